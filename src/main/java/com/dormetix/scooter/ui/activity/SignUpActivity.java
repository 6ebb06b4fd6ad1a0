/*
 * Registration form with phone, SMS code, password, confirmation and an agreement checkbox. Four
 * text watchers and the checkbox listener each re-check one rule before enabling submit: trimmed
 * phone at least 11 characters, code non-empty, both passwords at least 6, and the box ticked.
 * Verify and submit clicks go to SignUpPresenterImpl, which reads the fields through the
 * SignUpView getters and answers through getVerifyCodeSuccess, showErrorMsg and toBound. A
 * successful code request starts a Timer whose task posts to mHandler once a second to count down
 * on the verify button. A FinishEvent on EventBus closes the screen, and dismissData stops the
 * timer and unregisters.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.event.FinishEvent;
import com.dormetix.scooter.presenter.SignUpPresenter;
import com.dormetix.scooter.presenter.impl.SignUpPresenterImpl;
import com.dormetix.scooter.ui.view.SignUpView;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DialogUtil;
import com.dormetix.scooter.widget.ToastView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SignUpActivity extends BaseActivity implements SignUpView{

    @BindView(R.id.img_back)
    ImageView mBackImg;
    @BindView(R.id.et_phone)
    EditText mPhoneEt;
    @BindView(R.id.btn_verify)
    Button mVerifyBtn;
    @BindView(R.id.et_code)
    EditText mCodeEt;
    @BindView(R.id.et_password)
    EditText mPasswordEt;
    @BindView(R.id.et_confirm)
    EditText mConfirmEt;
    @BindView(R.id.cb_agreement)
    CheckBox mAgreementCb;
    @BindView(R.id.btn_submit)
    Button mSubmitBtn;

    /**
     * Created anew by initTimer on each successful code request and cancelled and nulled by
     * clearTimer.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Remaining countdown in milliseconds; mHandler shows it and then subtracts 1000, and resets
     * it to 60000 once it drops below zero.
     */
    private long time = 60 * 1000;
    /**
     * While true, the phone watcher does not re-enable the verify button, so a second code cannot
     * be requested mid-countdown.
     */
    private boolean bIfVerifing = false; //是否验证中
    private static final int NUM_VERIFICATION_CODE = 6;
    private static final int NUM_TELEPHONE = 11;
    private static final int NUM_MIN_PASSWORD = 6;
    private SignUpPresenter  mSignUpPresenterImpl;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign_up);

        ButterKnife.bind(this);
        // Registered here and unregistered in dismissData so that onEvent can receive FinishEvent.
        EventBus.getDefault().register(self);
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//监听前的文本
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // temp is whatever onTextChanged last passed in; afterTextChanged uses its length
                // to judge the field's text.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mPhoneEt.getSelectionStart();
                selectionEnd = mPhoneEt.getSelectionEnd();
                // At 11 or more characters verify is enabled unless a countdown is running. Submit
                // is only ever enabled in this branch, never disabled, so a stale enabled state
                // from another field is kept.
                if (temp.length() >= NUM_TELEPHONE) {
                    if(!bIfVerifing) {
                        mVerifyBtn.setEnabled(true);
                    }
                    if( mCodeEt.getText().toString().trim().length() > 0 &&
                            mPasswordEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD &&
                            mConfirmEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD && mAgreementCb.isChecked()){
                        mSubmitBtn.setEnabled(true);
                    }
                    // Over 11 characters, the character just before the cursor is deleted; for
                    // example, typing a 12th digit at the end puts the cursor at 12, so range 11
                    // to 12 is removed.
                    if (temp.length() > NUM_TELEPHONE) {
                        s.delete(selectionStart - 1, selectionEnd);
                        int tempSelection = selectionStart;
                        mPhoneEt.setText(s);
                        mPhoneEt.setSelection(tempSelection);
                    }
                } else {
                    // A phone shorter than 11 characters disables both buttons, whatever the other
                    // fields hold.
                    mVerifyBtn.setEnabled(false);
                    mSubmitBtn.setEnabled(false);
                }
            }
        });

        mCodeEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//监听前的文本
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
                // Same submit rule as the other watchers, with this field's own length taken from
                // temp instead of re-reading the EditText.
                if (temp.length()  > 0 &&
                        mPhoneEt.getText().toString().trim().length() >= NUM_TELEPHONE &&
                        mPasswordEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD &&
                        mConfirmEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD && mAgreementCb.isChecked()){
                    mSubmitBtn.setEnabled(true);
                }
                else
                {
                    mSubmitBtn.setEnabled(false);
                }
            }
        });

        mPasswordEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//监听前的文本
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
                if (temp.length()  >= NUM_MIN_PASSWORD &&
                        mPhoneEt.getText().toString().trim().length() >= NUM_TELEPHONE &&
                        mCodeEt.getText().toString().trim().length() > 0 &&
                        mConfirmEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD && mAgreementCb.isChecked()){
                    mSubmitBtn.setEnabled(true);
                }
                else
                {
                    mSubmitBtn.setEnabled(false);
                }
            }
        });

        mConfirmEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//监听前的文本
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
                if (temp.length()  >= NUM_MIN_PASSWORD &&
                        mPhoneEt.getText().toString().trim().length() >= NUM_TELEPHONE &&
                        mCodeEt.getText().toString().trim().length() > 0&&
                        mPasswordEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD && mAgreementCb.isChecked()){
                    mSubmitBtn.setEnabled(true);
                }
                else
                {
                    mSubmitBtn.setEnabled(false);
                }
            }
        });

        mAgreementCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses the isChecked argument, since this listener runs as the box changes and the
                // other fields are read fresh.
                if (isChecked  &&
                        mPhoneEt.getText().toString().trim().length() >= NUM_TELEPHONE &&
                        mCodeEt.getText().toString().trim().length() > 0 &&
                        mPasswordEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD &&
                        mConfirmEt.getText().toString().trim().length() >= NUM_MIN_PASSWORD){
                    mSubmitBtn.setEnabled(true);
                }
                else
                {
                    mSubmitBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        mSignUpPresenterImpl = new SignUpPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mSignUpPresenterImpl;
    }

    @Override
    protected void dismissData() {
        // Stopping the timer here keeps the background task from posting countdown messages after
        // the screen is dismissed.
        clearTimer();
        EventBus.getDefault().unregister(self);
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
    public String getPhone() {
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
    public void getVerifyCodeSuccess() {
        initTimer();
        // Shows "60(s)" at once, before the first timer tick arrives.
        mVerifyBtn.setText(String.valueOf(time / 1000) + "(s)");
        mVerifyBtn.setEnabled(false);
        bIfVerifing = true;
        // With delay 0 and period 1000, the first tick runs immediately. Ticks display 60, 59 and
        // so on down to 0, 61 in all, and after showing 0 the time becomes -1000, which ends the
        // countdown.
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public void toBound() {
        startActivity(new Intent(self, BoundActivity.class));
    }

    @OnClick({R.id.img_back, R.id.tv_agreement, R.id.btn_verify, R.id.btn_submit})
    public void onViewClicked(View view) {
        if (!BtnClickUtil.IsFastClick()) {
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.tv_agreement:
                    toWebView();
                    break;
                case R.id.btn_submit:
                    // The presenter reads the form through the getters above; the button's enabled
                    // state is the only check done in this class.
                    mSignUpPresenterImpl.toSignUp();
                    break;
                case R.id.btn_verify:
                    mSignUpPresenterImpl.getVerifyCode();
                    break;
            }
        }
    }

    @Override
    public void toWebView() {
        Bundle  bundle = new Bundle();
        // WebViewActivity receives the agreement title as "titleName" and 0 as "titleId".
        bundle.putString("titleName", getResources().getString(R.string.software_licensing_service_agreement));
        bundle.putInt("titleId",0);

        Intent intent = new Intent();
        intent.putExtras(bundle);

        intent.setClass(self, WebViewActivity.class);
        startActivity(intent);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Displays the current value before subtracting, which is why the first tick repeats
            // the 60 shown by getVerifyCodeSuccess.
            mVerifyBtn.setText(String.valueOf(time / 1000) + "(s)" );
            time -= 1000;
            if (time < 0) {
                // Verify is re-enabled only if the phone field still holds at least 11 characters;
                // otherwise it waits for the phone watcher.
                mVerifyBtn.setEnabled(mPhoneEt.getText().length() >= NUM_TELEPHONE);
                mVerifyBtn.setText(getResources().getString(R.string.regain)) ;
                bIfVerifing = false;
                clearTimer();
                time = 60*1000;
            }
        }
    };

    private void initTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's background thread, so it only posts a
                // message and leaves the view updates to mHandler.
                mHandler.sendEmptyMessage(1);
            }
        };
    }

    private void clearTimer() {
        // The null checks let clearTimer run when no countdown exists, as dismissData may call it
        // before any code was requested.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    @Subscribe
    public void onEvent(FinishEvent event) {
        // Any FinishEvent posted on the default bus closes this screen.
        if(event != null) {
          finish();
       }
    }
}
