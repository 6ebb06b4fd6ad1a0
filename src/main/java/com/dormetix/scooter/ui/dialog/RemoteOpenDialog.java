/*
 * Shows a confirm dialog from a fixed layout with an ok text and a cancel text. Ok hands control
 * to the caller's listener, and cancel only closes the dialog.
 */
package com.dormetix.scooter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;

public class RemoteOpenDialog extends Dialog {
    private Context mContext;
    private OnDialogClickListener mListener;

    public RemoteOpenDialog(@NonNull Context context, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        this.mContext = context;
        this.mListener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_remote_open,null);
        setContentView(view);
        ButterKnife.bind(this);
    }

    /**
     * Both texts share this one handler and are told apart by view id. With no listener, an ok tap
     * does nothing and the dialog stays open, while cancel closes it either way.
     */
    @OnClick({R.id.okTv, R.id.cancelTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.okTv:
                if(mListener != null){
                    mListener.OnOkTvClick();
                    dismiss();
                }
                break;
            case R.id.cancelTv:
                dismiss();
                break;
        }
    }

    public interface OnDialogClickListener{
        void OnOkTvClick();
    }
}
