/*
 * Plain confirm dialog over the dialog_normal layout with caller-supplied message and button
 * labels. Cancel closes it; OK closes it and then calls the listener's only callback.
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

public class NormalDialog extends Dialog {
    @BindView(R.id.tv_content)
    TextView mContentTv;
    @BindView(R.id.tv_cancel)
    TextView mCancelTv;
    @BindView(R.id.tv_ok)
    TextView mOkTv;

    private OnDialogClickListener mListener;
    private Context mContext;

    public NormalDialog(@NonNull Context context, String content, String ok, String cancel, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        this.mContext = context;
        this.mListener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_normal, null);
        setContentView(view);
        // Binds through the dialog's window, so it must come after setContentView.
        ButterKnife.bind(this);
        mContentTv.setText(content);
        mOkTv.setText(ok);
        mCancelTv.setText(cancel);
    }


    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                if (mListener != null) {
                    // Here the dialog is dismissed before OnOkTvClick runs, the reverse order of
                    // FireDialog and InputDialog, so the callback already sees it closed.
                    dismiss();
                    mListener.OnOkTvClick();
                }
                break;
        }
    }

    public interface OnDialogClickListener {
        void OnOkTvClick();
    }
}
