/*
 * Screen where a signed-in user changes their password. It shows the account phone from
 * App.userResult and keeps the submit button disabled until the current, new and confirm fields
 * each hold at least six non-blank characters. A submit click is handed to a
 * ChangePasswordPresenterImpl, which is built with this activity as its ChangePasswordView.
 * Through that view it can read the trimmed entries from the getters and report back through
 * showProgress, hideProgress, showErrorMsg, toLogin, lossAuthority and unbound.
 */
package com.dormetix.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.presenter.ChangePasswordPresenter;
import com.dormetix.scooter.presenter.impl.ChangePasswordPresenterImpl;
import com.dormetix.scooter.ui.view.ChangePasswordView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DialogUtil;
import com.dormetix.scooter.util.PrefUtil;
import com.dormetix.scooter.widget.ToastView;

/**
 * 修改密码
 */

public class ChangePasswordActivity extends BaseActivity implements ChangePasswordView {

    @BindView(R.id.tv_phone)
    TextView mPhoneTv;
    @BindView(R.id.et_current_password)
    EditText mCurrentPasswordEt;
    @BindView(R.id.et_password)
    EditText mPasswordEt;
    @BindView(R.id.et_confirm)
    EditText mConfirmEt;
    @BindView(R.id.btn_submit)
    Button mSubmitBtn;

    /**
     * Stays null until loadData assigns it, so bindPresenter returns null and a submit click would
     * throw if either ran before loadData.
     */
    private ChangePasswordPresenter mChangePasswordPresenterImpl;

    /**密码最小长度*/
    private static final int NUM_MIN_PASSWORD = 6;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);

        // App.userResult must already be set when this screen opens; a null there stops initView
        // with a NullPointerException.
        mPhoneTv.setText(App.userResult.getPhone());
        // The three watchers apply one rule: submit is enabled only while all three fields reach
        // NUM_MIN_PASSWORD after trimming. Whichever field changed last therefore decides the
        // button state.
        mCurrentPasswordEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp; // 当前输入的文本
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged fires before afterTextChanged for the same edit, so temp already
                // holds the field's new text when the check below reads it.
                temp = s;
            }
            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mCurrentPasswordEt.getSelectionStart();
                selectionEnd = mCurrentPasswordEt.getSelectionEnd();


                // All three fields are measured after trim(), the edited one from temp.
                // For example, if two fields hold "abc123" (6 chars), typing a 6th character in
                // the third enables submit, and deleting back to 5 disables it.
                if (temp.toString().trim().length() >= NUM_MIN_PASSWORD  && mConfirmEt.getText().toString().trim().length()>=NUM_MIN_PASSWORD
                        && mPasswordEt.getText().toString().trim().length()>=NUM_MIN_PASSWORD) {
                    mSubmitBtn.setEnabled(true);
                }else {
                    mSubmitBtn.setEnabled(false);
                }
            }
        });
        // Same check as the watcher above, with temp holding the new-password text and the other
        // two fields read live.
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp; // 当前输入的文本
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }
            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mPasswordEt.getSelectionStart();
                selectionEnd = mPasswordEt.getSelectionEnd();

                if (temp.toString().trim().length() >= NUM_MIN_PASSWORD  && mConfirmEt.getText().toString().trim().length()>=NUM_MIN_PASSWORD
                        && mCurrentPasswordEt.getText().toString().trim().length()>=NUM_MIN_PASSWORD) {
                    mSubmitBtn.setEnabled(true);
                }else {
                    mSubmitBtn.setEnabled(false);
                }
            }
        });

        // The confirm field counts here only by length; this class never compares it with the new
        // password.
        mConfirmEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp; // 当前输入的文本
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }
            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mConfirmEt.getSelectionStart();
                selectionEnd = mConfirmEt.getSelectionEnd();

                if (temp.toString().trim().length() >= NUM_MIN_PASSWORD  && mCurrentPasswordEt.getText().toString().trim().length()>=NUM_MIN_PASSWORD
                        && mPasswordEt.getText().toString().trim().length()>=NUM_MIN_PASSWORD) {
                    mSubmitBtn.setEnabled(true);
                }else {
                    mSubmitBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        mChangePasswordPresenterImpl = new ChangePasswordPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mChangePasswordPresenterImpl;
    }

    @Override
    protected void dismissData() {

    }

    @OnClick({R.id.img_back, R.id.btn_submit})
    public void onViewClicked(View view) {
        // Back and submit act only when BtnClickUtil.IsFastClick returns false; other clicks are
        // dropped without feedback.
        if (!BtnClickUtil.IsFastClick()){
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.btn_submit:
                    // No inputs are passed. The presenter holds this activity as its view and can
                    // read the fields through the getters below.
                    mChangePasswordPresenterImpl.toChangePassword();
                    break;
            }
        }
    }

    @Override
    public void showProgress() {
        DialogUtil.showLoadingDialog(self, getResources().getString(R.string.loading));
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    /**
     * All three getters trim, which matches the length checks in the watchers, so leading and
     * trailing spaces are not part of what the presenter reads.
     */
    @Override
    public String getCurrentPassword() {
        return mCurrentPasswordEt.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return mPasswordEt.getText().toString().trim();
    }

    @Override
    public String getConfirmPassword() {
        return mConfirmEt.getText().toString().trim();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self,msg);
    }

    @Override
    public void toLogin() {
        // The saved "token" preference is removed before App.exit() and before LoginActivity is
        // started, so it is already gone when the login screen opens.
        PrefUtil.remove(self, "token");
        App.exit();
        startActivity(new Intent(self, LoginActivity.class));
    }

    @Override
    public void lossAuthority() {
        // Shows the AlertUtil login dialog on this screen rather than navigating away directly,
        // unlike toLogin.
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(self);
    }
}
