/*
 * Runs a password-reset screen that gathers a phone number, verification code, new password and
 * its confirmation, and hands the work to ResetPasswordPresenter. Text watchers switch the verify
 * and submit buttons on and off by length thresholds on the trimmed fields. The presenter reads
 * the input back through the getters and reports through the view callbacks. A successful code
 * request starts a one-second Timer whose ticks go through mHandler to the main thread, which
 * counts down on the verify button, sharing time and bIfVerifing with the phone watcher. EventBus
 * is registered in initView and unregistered in dismissData, and a FinishEvent closes the screen.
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
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.event.FinishEvent;
import com.dormetix.scooter.presenter.ResetPasswordPresenter;
import com.dormetix.scooter.presenter.impl.ResetPasswordPresenterImpl;
import com.dormetix.scooter.ui.view.ResetPasswordView;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DialogUtil;
import com.dormetix.scooter.widget.ToastView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 重置密码
 */

public class ResetPasswordActivity extends BaseActivity implements ResetPasswordView {

    /**
     * Phone length in characters: reaching it enables the verify button, and input beyond it is
     * trimmed back.
     */
    private static final int NUM_TELEPHONE = 11;
    /**
     * Minimum trimmed length required of both the password and the confirmation before submit can
     * be enabled.
     */
    private static final int NUM_MIN_PASSWORD = 6;
    @BindView(R.id.et_phone)
    EditText mPhoneEt;
    @BindView(R.id.et_code)
    EditText mCodeEt;
    @BindView(R.id.et_password)
    EditText mPasswordEt;
    @BindView(R.id.et_confirm)
    EditText mConfirmEt;
    @BindView(R.id.img_back)
    ImageView mBackImg;
    @BindView(R.id.btn_verify)
    Button mVerifyBtn;
    @BindView(R.id.btn_submit)
    Button mSubmitBtn;

    private ResetPasswordPresenter mResetPasswordPresenterImpl;

    private Timer timer;

    private TimerTask timerTask;

    /**
     * Milliseconds left in the countdown, lowered by 1000 on each tick and set back to 60000 when
     * it goes below zero.
     */
    private long time = 60 * 1000;

    /**
     * True while a countdown runs; the phone watcher checks it so it does not re-enable the verify
     * button mid-countdown.
     */
    private boolean bIfVerifing = false;

    /**
     * Built during activity construction on the main thread, so handleMessage runs there and may
     * touch views, which the Timer thread cannot.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Worked trace: the tick that shows 1(s) leaves time at 0, and the next one sets 0(s),
            // drops time to -1000, then replaces the text with the regain string.
            mVerifyBtn.setText(time / 1000 + "(s)");
            time -= 1000;
            if (time < 0) {
                bIfVerifing = false;
                // After the countdown, verify comes back only if the phone field still holds at
                // least eleven characters.
                mVerifyBtn.setEnabled(mPhoneEt.getText().length() >= NUM_TELEPHONE);
                mVerifyBtn.setText(getResources().getString(R.string.regain));
                clearTimer();
                time = 1000 * 60;
            }
        }
    };


    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reset_password);
        // Must follow setContentView, because binding looks up the ids in the layout just set.
        ButterKnife.bind(this);

        // 注册EventBus
        EventBus.getDefault().register(self);

        // Created here, so bindPresenter returns null if it is called before initView.
        mResetPasswordPresenterImpl = new ResetPasswordPresenterImpl(this);

        mPhoneEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Keeps the text so afterTextChanged can check its length.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mPhoneEt.getSelectionStart();
                selectionEnd = mPhoneEt.getSelectionEnd();
                // With a full-length phone, verify is enabled unless a countdown is running, and
                // submit is enabled when the other three fields also qualify.
                if (temp.length() >= NUM_TELEPHONE) {
                    if (!bIfVerifing) {
                        mVerifyBtn.setEnabled(true);
                    }
                    if (mCodeEt.getText().toString().trim().length() > 0 && mPasswordEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD
                            && mConfirmEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD) {
                        mSubmitBtn.setEnabled(true);
                    }
                    // For input past eleven characters, this removes the character before the
                    // cursor plus any selected span; typing a twelfth digit at the end with the
                    // cursor at 12 deletes 11 to 12, leaving eleven.
                    if (temp.length() > NUM_TELEPHONE) {
                        s.delete(selectionStart - 1, selectionEnd);
                        int tempSelection = selectionStart;
                        mPhoneEt.setText(s);
                        mPhoneEt.setSelection(tempSelection);
                    }
                } else {
                    // A short phone turns off both buttons whatever the other fields hold.
                    mVerifyBtn.setEnabled(false);
                    mSubmitBtn.setEnabled(false);
                }
            }
        });

        mCodeEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mCodeEt.getSelectionStart();
                selectionEnd = mCodeEt.getSelectionEnd();
                // Submit is worked out again on each edit and needs all four fields to qualify;
                // password and confirmation are only length-checked here.
                if (temp.length() > 0 && mPhoneEt.getText().toString().trim().length() >= NUM_TELEPHONE && mPasswordEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD
                        && mConfirmEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD) {
                    mSubmitBtn.setEnabled(true);
                } else {
                    mSubmitBtn.setEnabled(false);
                }

            }
        });

        mPasswordEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mPasswordEt.getSelectionStart();
                selectionEnd = mPasswordEt.getSelectionEnd();
                // Same rule as the code watcher, with this field held to the minimum password
                // length.
                if (temp.length() >= NUM_MIN_PASSWORD && mPhoneEt.getText().toString().trim().length() >= NUM_TELEPHONE && mCodeEt.getText().toString().trim().length() > 0
                        && mConfirmEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD) {
                    mSubmitBtn.setEnabled(true);
                } else {
                    mSubmitBtn.setEnabled(false);
                }

            }
        });

        mConfirmEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mConfirmEt.getSelectionStart();
                selectionEnd = mConfirmEt.getSelectionEnd();
                // Mirrors the password watcher, with the roles of password and confirmation
                // swapped.
                if (temp.length() >= NUM_MIN_PASSWORD && mPhoneEt.getText().toString().trim().length() >= NUM_TELEPHONE && mCodeEt.getText().toString().trim().length() > 0
                        && mPasswordEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD) {
                    mSubmitBtn.setEnabled(true);
                } else {
                    mSubmitBtn.setEnabled(false);
                }
            }
        });

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return mResetPasswordPresenterImpl;
    }

    @Override
    protected void dismissData() {
        // Stopping the timer first means no more ticks reach mHandler once the screen is being
        // torn down.
        clearTimer();
        // 反注册EventBus
        EventBus.getDefault().unregister(self);
    }

    @OnClick({R.id.img_back, R.id.btn_submit, R.id.btn_verify})
    public void onViewClicked(View view) {
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:      // 返回
                finish();
                break;
            case R.id.btn_submit:   // 重置密码
                // The presenter pulls the field values back through getPhone, getVerifyCode,
                // getPassword and getConfirmPassword.
                mResetPasswordPresenterImpl.toResetPassword();
                break;
            case R.id.btn_verify:   // 获取验证码
                mResetPasswordPresenterImpl.getVerifyCode();
                break;
            default:
                break;
        }
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public String getPhone() {
        // Values are trimmed here, matching the trimmed lengths the watchers test.
        return mPhoneEt.getText().toString().trim();
    }

    @Override
    public String getVerifyCode() {
        return mCodeEt.getText().toString().trim();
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
    public void showProgress() {
        DialogUtil.showLoadingDialog(self, getResources().getString(R.string.loading));
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public void getVerifyCodeSuccess() {
        // A fresh Timer and task are needed for each countdown, because clearTimer cancels the old
        // ones and a cancelled Timer or TimerTask cannot be scheduled again.
        initTimer();
        mVerifyBtn.setText(String.valueOf(time / 1000) + "(s)");
        mVerifyBtn.setEnabled(false);
        bIfVerifing = true;
        // Zero delay makes the first tick fire at once, so 60(s) is shown again and time drops to
        // 59000.
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void showErrorMsg(String message) {
        ToastView.ShowText(self, message);
    }

    @Override
    public void toBound() {
        // Starts BoundActivity and leaves this screen in place underneath it.
        startActivity(new Intent(self, BoundActivity.class));
    }

    @Override
    public void toHome() {
        startActivity(new Intent(self, HomeActivity.class));

        // 发送关闭掉自身的消息
        EventBus.getDefault().post(new FinishEvent());
    }

    /**
     * @Description: 初始化定时器任务，
     */
    private void initTimer() {
        // Timer runs its tasks on its own background thread, which is why run only posts a
        // message.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The message code is not read by mHandler, which treats each message as one tick.
                mHandler.sendEmptyMessage(1);
            }
        };
    }

    /**
     * @Description: 清除定时器任务
     */
    private void clearTimer() {
        // The null checks let this run when no countdown was started, as happens when dismissData
        // calls it.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 接收消息，关闭自身
     */
    @Subscribe
    public void onEvent(FinishEvent event) {
        // Any non-null FinishEvent closes this screen, including the one posted from toHome.
        if (event != null) {
            finish();
        }
    }

}
