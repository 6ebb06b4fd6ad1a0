/*
 * Choice dialog with two map buttons and a cancel button: each map button reports its own listener
 * callback and then closes the dialog, while cancel only closes it.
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

public class NavigationDialog extends Dialog {
    @BindView(R.id.miniMapBtn)
    Button mMiniMapBtn;
    @BindView(R.id.baiduMapBtn)
    Button mBaiduMapBtn;
    @BindView(R.id.cancelBtn)
    Button mCancelBtn;
    private Context mContext;
    private OnDialogClickListener mListener;

    public NavigationDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        this.mContext = context;
        this.mListener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_navigation, null);
        setContentView(view);
        // Binding to the inflated view makes the three buttons and their click handler available
        // right after construction.
        ButterKnife.bind(this, view);
    }

    @OnClick({R.id.miniMapBtn, R.id.baiduMapBtn, R.id.cancelBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.miniMapBtn:
                // A map choice reaches the listener and closes the dialog only when a listener was
                // given; otherwise that button does nothing.
                if (mListener != null) {
                    mListener.OnMiniMapClick();
                    dismiss();
                }
                break;
            case R.id.baiduMapBtn:
                if (mListener != null) {
                    mListener.OnBaiduMapClick();
                    dismiss();
                }
                break;
            case R.id.cancelBtn:
                dismiss();
                break;
        }
    }

    public interface OnDialogClickListener {
        void OnMiniMapClick();

        void OnBaiduMapClick();
    }
}
