/*
 * Generic text entry dialog whose title, prefilled text and button labels all come from the
 * constructor. OK sends the trimmed text to the listener and closes the dialog, or just closes it
 * when the input is blank; cancel only closes it.
 */
package com.dormetix.scooter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;

public class InputDialog extends Dialog {
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.inputEt)
    EditText inputEt;
    @BindView(R.id.cancelTv)
    TextView cancelTv;
    @BindView(R.id.okTv)
    TextView okTv;

    private OnDialogClickListener mListener;
    private Context mContext;

    /**
     * Argument order is title, initial input, OK label, cancel label; swapping the two label
     * strings swaps the button texts.
     */
    public InputDialog(@NonNull Context context, String title, String content, String ok, String cancel, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        this.mContext = context;
        this.mListener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_input, null);
        setContentView(view);
        // Binds through the dialog's window, so the views exist only after setContentView above.
        ButterKnife.bind(this);
        inputEt.setText(content);
        titleTv.setText(title);
        okTv.setText(ok);
        cancelTv.setText(cancel);
    }


    @OnClick({R.id.okTv, R.id.cancelTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.okTv:
                // The empty check uses the trimmed text, so whitespace-only input is treated as empty.
                if (inputEt.getText().toString().trim().isEmpty()) {
                    dismiss();
                } else {
                    // With a null listener and non-empty input, OK neither reports nor closes the
                    // dialog.
                    if (mListener != null) {
                        mListener.OnOkTvClick(inputEt.getText().toString().trim());
                        dismiss();
                    }
                }
                break;
            case R.id.cancelTv:
                dismiss();
                break;
        }
    }

    public interface OnDialogClickListener {
        void OnOkTvClick(String text);
    }
}
