/*
 * Shows the push-message settings screen: a master switch and four category switches, each
 * category switch sending its own on/off choice to the presenter as setPush(key, 1 or 0). loadData
 * creates the PushPresenterImpl and asks it for the saved settings, which come back through
 * showPushSettings and are applied without firing any listener, so loading never triggers setPush.
 * The category listeners keep the master switch in step with the categories, and the master
 * listener drives every category so each reports its own change.
 */
package com.dormetix.scooter.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.PushSettings;
import com.dormetix.scooter.presenter.PushPresenter;
import com.dormetix.scooter.presenter.impl.PushPresenterImpl;
import com.dormetix.scooter.ui.view.PushView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.widget.ToastView;

public class MessageSettingActivity extends BaseActivity implements PushView{

    /**
     * The master switch has no push key of its own; its state only summarises the four category
     * switches below it.
     */
    @BindView(R.id.sb_accept_message)
    SwitchButton mAcceptMessageSb;
    @BindView(R.id.sb_scooter)
    SwitchButton mScooterSb;
    @BindView(R.id.sb_notice)
    SwitchButton mNoticeSb;
    @BindView(R.id.sb_activity)
    SwitchButton mActivitySb;
    @BindView(R.id.sb_other)
    SwitchButton mOtherSb;

    /**
     * Created in loadData, not initView, yet read by every category listener and by bindPresenter.
     */
    private PushPresenter mPushPresenterImpl;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_settings);
        ButterKnife.bind(this);

        mAcceptMessageSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked (not the NoEvent form) is used on purpose, so each category's
                // listener runs and sends its own setPush call; the master never calls the
                // presenter directly.
                if (isChecked) {
                    mActivitySb.setChecked(true);
                    mNoticeSb.setChecked(true);
                    mOtherSb.setChecked(true);
                    mScooterSb.setChecked(true);
                } else {
                    mActivitySb.setChecked(false);
                    mNoticeSb.setChecked(false);
                    mOtherSb.setChecked(false);
                    mScooterSb.setChecked(false);
                }
            }
        });
        // The scooter switch is stored under the key "dvc"; the other three use "notify",
        // "activity" and "other".
        mScooterSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // setCheckedNoEvent keeps the master listener from firing, which would
                    // otherwise force the other three categories on as well.
                    mAcceptMessageSb.setCheckedNoEvent(true);
                    mPushPresenterImpl.setPush("dvc", 1);
                } else {
                    // The master goes off only when this was the last category on; with notice
                    // still checked, turning scooter off leaves the master on.
                    if (!mActivitySb.isChecked() && !mNoticeSb.isChecked()
                            && !mOtherSb.isChecked()) {
                        mAcceptMessageSb.setCheckedNoEvent(false);
                    }
                    mPushPresenterImpl.setPush("dvc", 0);
                }
            }
        });
        mNoticeSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mAcceptMessageSb.setCheckedNoEvent(true);
                    mPushPresenterImpl.setPush("notify", 1);
                } else {
                    if (!mActivitySb.isChecked() && !mScooterSb.isChecked()
                            && !mOtherSb.isChecked()) {
                        mAcceptMessageSb.setCheckedNoEvent(false);
                    }
                    mPushPresenterImpl.setPush("notify", 0);
                }
            }
        });
        mActivitySb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mAcceptMessageSb.setCheckedNoEvent(true);
                    mPushPresenterImpl.setPush("activity", 1);
                } else {
                    if (!mScooterSb.isChecked() && !mNoticeSb.isChecked()
                            && !mOtherSb.isChecked()) {
                        mAcceptMessageSb.setCheckedNoEvent(false);
                    }
                    mPushPresenterImpl.setPush("activity", 0);
                }
            }
        });
        mOtherSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mAcceptMessageSb.setCheckedNoEvent(true);
                    mPushPresenterImpl.setPush("other", 1);
                } else {
                    if (!mActivitySb.isChecked() && !mScooterSb.isChecked()
                            && !mNoticeSb.isChecked()) {
                        mAcceptMessageSb.setCheckedNoEvent(false);
                    }
                    mPushPresenterImpl.setPush("other", 0);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The fetched settings are expected back through showPushSettings, which fills in all five
        // switches.
        mPushPresenterImpl = new PushPresenterImpl(this);
        mPushPresenterImpl.getPushSettings();
    }

    @Override
    protected BasePresenter bindPresenter() {
        // Returns whatever the field holds at call time, so the result depends on loadData having
        // already run.
        return mPushPresenterImpl;
    }

    @Override
    protected void dismissData() {

    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        // Ignores a back tap that comes too soon after the previous one, so repeated taps do not
        // finish the screen twice.
        if (!BtnClickUtil.IsFastClick()) {
            finish();
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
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
    public void showPushSettings(PushSettings pushSettings) {
        // The NoEvent setters matter here: firing the listeners would send every loaded value
        // straight back through setPush.
        if (pushSettings.getDvc() == 1) {
            mScooterSb.setCheckedNoEvent(true);
        } else {
            mScooterSb.setCheckedNoEvent(false);
        }
        if (pushSettings.getNotify() == 1) {
            mNoticeSb.setCheckedNoEvent(true);
        } else {
            mNoticeSb.setCheckedNoEvent(false);
        }
        if (pushSettings.getActivity() == 1) {
            mActivitySb.setCheckedNoEvent(true);
        } else {
            mActivitySb.setCheckedNoEvent(false);
        }
        if (pushSettings.getOther() == 1) {
            mOtherSb.setCheckedNoEvent(true);
        } else {
            mOtherSb.setCheckedNoEvent(false);
        }
        // The master is on when any category equals 1; for dvc 0, notify 1, activity 0, other 0 it
        // is on, and only all-zero values turn it off.
        if (pushSettings.getDvc() == 1 || pushSettings.getNotify() == 1
                || pushSettings.getActivity() == 1 || pushSettings.getOther() == 1) {
            mAcceptMessageSb.setCheckedNoEvent(true);
        } else {
            mAcceptMessageSb.setCheckedNoEvent(false);
        }
    }
}
