/*
 * Asks the user to confirm a one-step start of the vehicle. It reuses a general two-button layout
 * and fills in that layout's fixed texts after binding. Both buttons report to the caller's
 * listener and then close the dialog.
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

public class StartDialog extends Dialog {
    private Context mContext;
    private OnDialogClickListener mListener;

    public StartDialog(@NonNull Context context, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        this.mContext = context;
        this.mListener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_normal,null);
        setContentView(view);
        // Binding must come before the setText calls below, because the three text fields stay
        // null until ButterKnife fills them.
        ButterKnife.bind(this);
        mContentTv.setText("确定一键开启车辆（关闭防盗报警）？");
        mOkTv.setText("确定");
        mCancelTv.setText("取消");
    }

    @BindView(R.id.tv_content) TextView mContentTv;
    @BindView(R.id.tv_ok) TextView mOkTv;
    @BindView(R.id.tv_cancel) TextView mCancelTv;
    /**
     * Cancel also goes through the listener here, so the caller hears about both choices. With a
     * null listener, neither button closes the dialog.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                if(mListener != null){
                    mListener.OnCancelClick();
                    dismiss();
                }
                break;
            case R.id.tv_ok:
                if(mListener != null){
                    mListener.OnOkTvClick();
                    dismiss();
                }
                break;
        }
    }

    public interface OnDialogClickListener{
        void OnOkTvClick();
        void OnCancelClick();
    }
}
