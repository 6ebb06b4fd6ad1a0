/*
 * Warning dialog over the dialog_remote_closed layout: OK reports OnOkTvClick and closes the
 * dialog, and cancel only closes it. Both buttons are bound to the click handler without any view
 * fields.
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

/*** 远程关闭警告dialog*/
public class RemoteClosedDialog extends Dialog {

    private OnDialogClickListener mListener;
    private Context mContext;

    public RemoteClosedDialog(@NonNull Context context, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        this.mContext = context;
        this.mListener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_remote_closed, null);
        setContentView(view);
        // Binding through the dialog's window only works after setContentView has installed the
        // layout.
        ButterKnife.bind(this);
    }


    @OnClick({R.id.cancelTv, R.id.okTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.okTv:
                // Dismiss sits inside the null check, so with a null listener OK leaves the dialog
                // open.
                if (mListener != null) {
                    mListener.OnOkTvClick();
                    dismiss();
                }
                break;
            case R.id.cancelTv:
                dismiss();
                break;
        }
    }

    public interface OnDialogClickListener {

        void OnOkTvClick();

    }
}
