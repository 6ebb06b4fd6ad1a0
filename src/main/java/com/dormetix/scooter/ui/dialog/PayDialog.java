/*
 * Payment choice dialog: the two payment buttons each call their own listener method and then
 * close the dialog, and the cancel button only closes it.
 */
package com.dormetix.scooter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;

public class PayDialog extends Dialog {
    @BindView(R.id.wechatBtn)
    Button wechatBtn;
    @BindView(R.id.alipayBtn)
    Button alipayBtn;
    @BindView(R.id.cancelBtn)
    Button cancelBtn;

    private Context mContext;
    private OnDialogClickListener mListener;

    public PayDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        this.mContext = context;
        this.mListener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay, null);
        setContentView(view);
        // Binding to the inflated view wires all three buttons to onViewClicked.
        ButterKnife.bind(this, view);
    }

    @OnClick({R.id.wechatBtn, R.id.alipayBtn, R.id.cancelBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wechatBtn:
                // Both payment buttons need a non-null listener to do anything, including closing
                // the dialog.
                if (mListener != null) {
                    mListener.OnWechatClick();
                    dismiss();
                }
                break;
            case R.id.alipayBtn:
                if (mListener != null) {
                    mListener.OnAlipayClick();
                    dismiss();
                }
                break;
            case R.id.cancelBtn:
                dismiss();
                break;
        }
    }

    public interface OnDialogClickListener {
        void OnWechatClick();

        void OnAlipayClick();
    }
}
