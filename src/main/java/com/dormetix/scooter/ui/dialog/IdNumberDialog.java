/*
 * Dialog for editing an ID number: it prefills the input with the given content and, on OK, hands
 * the trimmed text to the listener only after ValidUtil.personIdValidation accepts it. An empty
 * entry just closes the dialog, and a rejected one shows a format toast and keeps the dialog open
 * for correction.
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
import com.dormetix.scooter.util.ValidUtil;
import com.dormetix.scooter.widget.ToastView;

/*** 身份证修改dialog*/
public class IdNumberDialog extends Dialog {
    @BindView(R.id.inputEt)
    EditText mInputEt;
    @BindView(R.id.cancelTv)
    TextView mCancelTv;
    @BindView(R.id.okTv)
    TextView mOkTv;

    private OnDialogClickListener mListener;
    private Context mContext;

    public IdNumberDialog(@NonNull Context context, String content, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        this.mContext = context;
        this.mListener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_idnumber, null);
        setContentView(view);
        // Binds through the dialog's window, so it has to come after setContentView.
        ButterKnife.bind(this);
        mInputEt.setText(content);
    }


    @OnClick({R.id.okTv, R.id.cancelTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.okTv:
                // Whitespace-only input counts as empty here and closes the dialog without calling
                // the listener.
                if (mInputEt.getText().toString().trim().isEmpty()) {
                    dismiss();
                } else {
                    // With a null listener a non-empty entry is neither validated nor dismissed,
                    // so OK does nothing.
                    if (mListener != null) {
                        // The same trimmed text that is validated is passed on; for example " 123
                        // " is checked and sent as "123".
                        if (ValidUtil.personIdValidation(mInputEt.getText().toString().trim())) {
                            mListener.OnOkTvClick(mInputEt.getText().toString().trim());
                            dismiss();
                        } else {
                            ToastView.ShowText(mContext, "身份证号格式不正确");
                        }

                    }
                }
                break;
            case R.id.cancelTv:
                dismiss();
                break;
        }
    }

    public interface OnDialogClickListener {
        void OnOkTvClick(String idNumber);
    }
}
