/*
 * Dialog offering two photo sources: each button calls its listener method if one was given, and
 * every button closes the dialog.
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

public class PhotoDialog extends Dialog {
    @BindView(R.id.takePhotoBtn)
    Button takePhotoBtn;
    @BindView(R.id.albumBtn)
    Button albumBtn;
    @BindView(R.id.cancelBtn)
    Button cancelBtn;
    private Context mContext;
    private OnDialogClickListener mListener;

    public PhotoDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        this.mContext = context;
        this.mListener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_photo, null);
        setContentView(view);
        // Binding to the inflated view wires all three buttons to onViewClicked.
        ButterKnife.bind(this, view);
    }

    @OnClick({R.id.takePhotoBtn, R.id.albumBtn, R.id.cancelBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.takePhotoBtn:
                // Unlike the payment and map dialogs, dismiss runs even with a null listener, so
                // these buttons always close the dialog.
                if (mListener != null) {
                    mListener.OnTakePhotoClick();
                }
                dismiss();
                break;
            case R.id.albumBtn:
                if (mListener != null) {
                    mListener.OnAlbumClick();
                }
                dismiss();
                break;
            case R.id.cancelBtn:
                dismiss();
                break;
        }
    }

    public interface OnDialogClickListener {
        void OnTakePhotoClick();

        void OnAlbumClick();
    }
}
