/*
 * Screen for moving an account to a new phone number. The user enters an 11-character number,
 * requests a verification code, then types the code and their password and submits through a
 * ChangePhonePresenterImpl. Text watchers on the three fields enable or disable the verify and
 * submit buttons. A successful code request starts a 60-second countdown in which a
 * java.util.Timer posts to mHandler once a second, so the button label is changed on the thread
 * that owns the views. bIfVerifing, time, t and tt are shared by the phone watcher, the countdown
 * and clearTimer, which dismissData also calls.
 */
package com.dormetix.scooter.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.dormetix.scooter.presenter.ChangePhonePresenter;
import com.dormetix.scooter.presenter.impl.ChangePhonePresenterImpl;
import com.dormetix.scooter.ui.view.ChangePhoneView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DialogUtil;
import com.dormetix.scooter.util.PrefUtil;
import com.dormetix.scooter.widget.ToastView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改联系方式
 */

public class ChangePhoneActivity extends BaseActivity implements ChangePhoneView {
    @BindView(R.id.tv_phone)
    TextView mPhoneTv;
    @BindView(R.id.et_new_phone)
    EditText mNewPhoneEt;
    @BindView(R.id.et_code)
    EditText mCodeEt;
    @BindView(R.id.btn_verify)
    Button mVerifyBtn;
    @BindView(R.id.et_password)
    EditText mPasswordEt;
    @BindView(R.id.btn_submit)
    Button mSubmitBtn;

    /**电话号码数字数*/
    private static final int NUM_TELEPHONE = 11;
    /**密码最小长度*/
    private static final int NUM_MIN_PASSWORD = 6;

    /**
     * Null until loadData builds it; bindPresenter and both presenter-bound clicks depend on
     * loadData having run.
     */
    private ChangePhonePresenter mChangePhonePresenterImpl;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);

        mPhoneTv.setText(App.userResult.getPhone());
        mNewPhoneEt.addTextChangedListener(new TextWatcher() {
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
                selectionStart = mNewPhoneEt.getSelectionStart();
                selectionEnd = mNewPhoneEt.getSelectionEnd();
                // Length is taken from the raw text without trim. At 11 or more characters, verify
                // is enabled unless a countdown is running, and submit is enabled if the code is
                // non-empty and the trimmed password has at least six characters. Shorter text
                // disables both buttons.
                if (temp.length() >= NUM_TELEPHONE) {
                    if (!bIfVerifing) {
                        mVerifyBtn.setEnabled(true);
                    }

                    if (mCodeEt.getText().toString().trim().length()>0 && mPasswordEt.getText().toString().trim().length()>=NUM_MIN_PASSWORD) {
                        mSubmitBtn.setEnabled(true);
                    }

                } else {
                    mVerifyBtn.setEnabled(false);
                    mSubmitBtn.setEnabled(false);
                }


                // Text past NUM_TELEPHONE is cut back by deleting the character just before the
                // cursor and re-setting the text. The setText call runs this watcher again on the
                // shortened text.
                if (temp.length() > NUM_TELEPHONE) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    mNewPhoneEt.setText(s);
                    mNewPhoneEt.setSelection(tempSelection);
                }
            }
        });

        mCodeEt.addTextChangedListener(new TextWatcher() {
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
                selectionStart = mCodeEt.getSelectionStart();
                selectionEnd = mCodeEt.getSelectionEnd();
                // Submit needs a non-empty code, a trimmed phone of at least 11 characters and a
                // trimmed password of at least 6. The code has no length limit here.
                if (temp.length() > 0 && mNewPhoneEt.getText().toString().trim().length()>=NUM_TELEPHONE && mPasswordEt.getText().toString().trim().length()>=NUM_MIN_PASSWORD) {
                    mSubmitBtn.setEnabled(true);
                }else {
                    mSubmitBtn.setEnabled(false);
                }
            }
        });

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
                // temp is measured without trim here, while the phone and code fields are trimmed.
                if (temp.length() >= NUM_MIN_PASSWORD  && mNewPhoneEt.getText().toString().trim().length()>=NUM_TELEPHONE && mCodeEt.getText().toString().trim().length()>0) {
                    mSubmitBtn.setEnabled(true);
                }else {
                    mSubmitBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        mChangePhonePresenterImpl = new ChangePhonePresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mChangePhonePresenterImpl;
    }

    @Override
    protected void dismissData() {
        // Cancels any countdown still running so its timer thread stops sending messages to
        // mHandler.
        clearTimer();
    }

    @OnClick({R.id.img_back, R.id.btn_verify, R.id.btn_submit})
    public void onViewClicked(View view) {
        if (!BtnClickUtil.IsFastClick()){
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.btn_submit:
                    mChangePhonePresenterImpl.toChangePhone();
                    break;
                case R.id.btn_verify:
                    // This only requests the code; the countdown begins later, when
                    // getVerifyCodeSuccess is called.
                    mChangePhonePresenterImpl.getVerifyCode();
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

    @Override
    public String getPassword() {
        return mPasswordEt.getText().toString().trim();
    }

    @Override
    public String getNewPhone() {
        return mNewPhoneEt.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return mCodeEt.getText().toString().trim();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self,msg);
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(self);
    }

    @Override
    public void toLogin() {
        PrefUtil.remove(self,"token");
        App.exit();
        startActivity(new Intent(self,LoginActivity.class));
    }

    @Override
    public void getVerifyCodeSuccess() {
        // initTimer must run first. clearTimer nulls t and tt after each countdown, so schedule
        // below needs the fresh pair that initTimer builds.
        initTimer();
        // Shows 60(s) straight away; the first tick at delay 0 shows 60 again before time starts
        // falling.
        mVerifyBtn.setText(String.valueOf(time/1000) + "(s)");
        mVerifyBtn.setEnabled(false);
        // Set while counting so the phone watcher does not re-enable the verify button
        // mid-countdown.
        bIfVerifing = true;
        //更新剩余时间
        t.schedule(tt,0, 1000);
    }

    /**
     * Both are created by initTimer and nulled by clearTimer. A cancelled java.util.Timer cannot
     * be scheduled again, so every countdown needs a new pair.
     */
    private TimerTask tt;
    private Timer t;
    /**
     * Remaining countdown in milliseconds, put back to 60000 when a countdown ends.
     */
    private long time = 60 * 1000;
    private boolean bIfVerifing = false;

    private void initTimer() {
        t = new Timer();
        tt = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread, so it only sends message 1 and
                // leaves all view changes to mHandler.
                mHandler.sendEmptyMessage(1);
            }
        };
    }

    private void clearTimer() {
        if(tt!=null){
            tt.cancel();
            tt= null;
        }
        if(t!=null){
            t.cancel();
            t = null;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The label shows time before it is decremented, so ticks read 60, 59 and on down to
            // 0. On the tick that shows 0, time drops to -1000, which ends the countdown after 61
            // ticks, about 60 seconds after the first.
            mVerifyBtn.setText(time/1000 + "(s)");
            time = time - 1000;
            if(time < 0){
                bIfVerifing = false;
                // When the countdown ends, verify is re-enabled only if the phone field still
                // holds at least 11 characters.
                mVerifyBtn.setEnabled(mNewPhoneEt.getText().length() >= NUM_TELEPHONE);
                mVerifyBtn.setText(getResources().getString(R.string.regain));
                clearTimer();
                time = 60 * 1000;
            }
        }
    };
}
