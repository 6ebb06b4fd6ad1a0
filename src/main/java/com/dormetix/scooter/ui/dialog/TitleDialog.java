/*
 * Confirm dialog with a title, where the caller supplies all four texts and an ok listener. The
 * texts are set right after binding. setContent can change the message later, and show resizes the
 * window once it is on screen.
 */
package com.dormetix.scooter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;

public class TitleDialog extends Dialog {
    private Context mContext;
    private OnDialogClickListener mListener;

    public TitleDialog(@NonNull Context context,String title, String content,String okTxt,String cancelTxt, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        this.mContext = context;
        this.mListener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_title,null);
        setContentView(view);
        ButterKnife.bind(this);
        mContentTv.setText(content);
        mOkTv.setText(okTxt);
        mCancelTv.setText(cancelTxt);
        mTitleTv.setText(title);
    }

    /**
     * The constructor has already bound the views, so the message view is ready by the time any
     * caller holds the object.
     */
    public void setContent(String content){
        mContentTv.setText(content);
    }

    @BindView(R.id.tv_title) TextView mTitleTv;
    @BindView(R.id.tv_content) TextView mContentTv;
    @BindView(R.id.tv_ok) TextView mOkTv;
    @BindView(R.id.tv_cancel) TextView mCancelTv;
    /**
     * Cancel closes at once without calling back. Ok calls the listener and then closes, but only
     * when a listener was given.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                    dismiss();
                break;
            case R.id.tv_ok:
                if(mListener != null){
                    mListener.OnOkTvClick();
                    dismiss();
                }
                break;
        }
    }

    /**
     * Sizing comes after super.show, once the window exists and is showing. The width is 80% of
     * the display, so a display 1080 px wide gives (int) 864.0 = 864 px, and the height follows
     * the content.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        params.width = (int) (display.getWidth() * 0.8);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public interface OnDialogClickListener{
        void OnOkTvClick();
    }
}
