/*
 * Two-button dialog over the dialog_child_account layout: the cancel button only closes it, and
 * the bound button calls the listener's OnUnboundClick and then closes it.
 */
package com.dormetix.scooter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;

public class ChildAccountDialog extends Dialog {
    private Context mContext;
    private OnDialogClickListener mListener;

    public ChildAccountDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        this.mContext = context;
        this.mListener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_child_account, null);
        setContentView(view);
        ButterKnife.bind(this, view);
    }

    @OnClick({R.id.cancelBtn, R.id.btn_bound})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancelBtn:
                dismiss();
                break;
            case R.id.btn_bound:
                // With a null listener the bound button does nothing, not even dismiss, so the
                // dialog stays open.
                if (mListener != null) {
                    mListener.OnUnboundClick();
                    dismiss();
                }
                break;
        }
    }

    public interface OnDialogClickListener {
        void OnUnboundClick();

        void OnChangeMarkClick();
    }
}
