/*
 * Login screen acting as the view side of a LoginPresenter: the presenter reads the trimmed phone
 * and password through getPhone and getPassword, drives the loading dialog and error toasts, and
 * then calls one of the navigation methods. The account and password fields are prefilled from
 * preferences, and emptying the account field also empties the password. The activity registers
 * itself on the default EventBus in initView and unregisters in dismissData, and a successful
 * login posts a FinishEvent that closes this activity through its own subscriber.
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
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.event.FinishEvent;
import com.dormetix.scooter.presenter.LoginPresenter;
import com.dormetix.scooter.presenter.impl.LoginPresenterImpl;
import com.dormetix.scooter.ui.view.LoginView;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DialogUtil;
import com.dormetix.scooter.util.PrefUtil;
import com.dormetix.scooter.widget.ToastView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity implements LoginView {
    /**
     * Created in initView and returned by bindPresenter, so it is null until initView has run.
     */
    private LoginPresenter mLoginPresenterImpl;
    @BindView(R.id.et_account)
    EditText mAccountEt;
    @BindView(R.id.et_password)
    EditText mPasswordEt;
    @BindView(R.id.btn_login)
    Button mLoginBtn;
    @BindView(R.id.tv_sign_up)
    TextView mSignUpTv;
    @BindView(R.id.tv_forgot)
    TextView mResetPasswordTv;

    @Override
    protected void initVariable() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //修改状态栏
        setAllowChangeStatusBarColor(false);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        //注册eventbus
        EventBus.getDefault().register(self);
        mLoginPresenterImpl = new LoginPresenterImpl(this);
        mAccountEt.addTextChangedListener(new TextWatcher() {
            // Holds the account text from the latest change; afterTextChanged reads it, which
            // works because onTextChanged always runs first for the same edit.
            private CharSequence temp;  //变化后的文本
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
                /** 得到光标开始和结束位置 */
                selectionStart = mAccountEt.getSelectionStart();//选择的起点
                selectionEnd = mAccountEt.getSelectionEnd();//选择的终点。

                // Emptying the account, for example by deleting its last character, also clears
                // the password so a saved password is not left under a blank account.
                if (temp.length() == 0) {   //当删完时，清空密码
                    mPasswordEt.setText("");
                }
            }
        });
        // The password is filled after the account because setting the account text goes through
        // the watcher above, which would clear the password if the stored phone were empty.
        mAccountEt.setText(PrefUtil.getString(self, "phone", ""));
        mPasswordEt.setText(PrefUtil.getString(self, "password", ""));
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return mLoginPresenterImpl;
    }

    @OnClick({R.id.btn_visitor, R.id.btn_login, R.id.tv_forgot, R.id.tv_sign_up})
    public void onViewClicked(View view) {
        // Drops a click that BtnClickUtil judges too soon after the previous one, so a double tap
        // does not start two logins or open a screen twice.
        if (BtnClickUtil.IsFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.btn_visitor:
                mLoginPresenterImpl.toLoginByVisitor();
                break;
            case R.id.btn_login:
                mLoginPresenterImpl.toLogin();
                break;
            case R.id.tv_forgot:
                toForgot();
                break;
            case R.id.tv_sign_up:
                toSignUp();
                break;
        }
    }

    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(self);
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public String getPhone() {
        // Trimmed so leading or trailing spaces typed by the user are not passed to the presenter.
        return mAccountEt.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return mPasswordEt.getText().toString().trim();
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
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public void toHome() {
        // Resets the stored connect flag to 0 before entering the home screen.
        PrefUtil.putInt(this, "connect", 0);
        startActivity(new Intent(self, HomeActivity.class));
        // Received by onEvent below, which finishes this activity so the login screen is not left
        // behind the home screen.
        EventBus.getDefault().post(new FinishEvent());
    }

    @Override
    public void toHomeVisitor() {
        PrefUtil.putInt(this, "connect", 0);
        startActivity(new Intent(self, HomeActivity.class));
        EventBus.getDefault().post(new FinishEvent());
    }

    @Override
    public void toBound() {
        // Opens the bind screen without finishing, so going back returns to login.
        startActivity(new Intent(self, BoundActivity.class));
    }

    @Override
    public void toBoundVisitor() {
        // A visitor gets only a message instead of the bind screen.
        ToastView.ShowText(this, getResources().getString(R.string.visitor_vehicle_none));
    }

    @Override
    public void toForgot() {
        startActivity(new Intent(self, ResetPasswordActivity.class));
    }

    @Override
    public void toSignUp() {
        startActivity(new Intent(self, SignUpActivity.class));
    }

    @Subscribe
    public void onEvent(FinishEvent info) {
        if (info != null) {
            finish();
        }
    }
}
