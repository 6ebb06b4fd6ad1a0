/*
 * Confirmation dialog reusing the dialog_normal layout with fixed confirm and cancel texts. Both
 * buttons report to the listener, OnOkTvClick or OnCancelClick, and then close the dialog.
 */
package com.dormetix.scooter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;

/*** 确定开启防盗报警dialog*/
public class FireDialog extends Dialog {

    @BindView(R.id.tv_content)
    TextView mContentTv;
    @BindView(R.id.tv_cancel)
    TextView mCancelTv;
    @BindView(R.id.tv_ok)
    TextView mOkTv;

    private OnDialogClickListener mListener;
    private Context mContext;

    public FireDialog(@NonNull Context context, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        this.mContext = context;
        this.mListener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_normal, null);
        setContentView(view);
        // Binding against the dialog itself resolves views from its window, so it must follow
        // setContentView or the bound fields stay null.
        ButterKnife.bind(this);
        // These fixed texts replace whatever dialog_normal shows by default.
        mContentTv.setText("确定开启防盗报警（关闭车辆）？");
        mOkTv.setText("确定");
        mCancelTv.setText("取消");
    }


    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Dismiss sits inside the null check, so with a null listener neither button
                // closes the dialog.
                if (mListener != null) {
                    mListener.OnCancelClick();
                    dismiss();
                }
                break;
            case R.id.tv_ok:
                if (mListener != null) {
                    mListener.OnOkTvClick();
                    dismiss();
                }
                break;
        }
    }

    public interface OnDialogClickListener {
        void OnOkTvClick();

        void OnCancelClick();
    }
}
