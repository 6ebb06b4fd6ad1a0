/*
 * Shows and edits the scooter dashboard's display colour and backlight brightness, and keeps an
 * MQTT link open so pushed changes update the screen while it is visible. Settings arrive from the
 * presenter into mSettingsBean. The colour radio buttons and the brightness slider then edit that
 * bean. Save first asks the presenter for the lock state and submits the bean only when that check
 * passes. On resume the activity registers a broadcast receiver and starts timers that bind
 * MqttClientService and retry its connection. On pause it unregisters, unbinds, stops the service
 * and cancels those timers, and incoming MQTT payloads are parsed as JSON and patched into the
 * same bean.
 */
package com.dormetix.scooter.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaygoo.widget.RangeSeekBar;
import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.LockState;
import com.dormetix.scooter.bean.ScooterSettings;
import com.dormetix.scooter.mqtt.MqttClientService;
import com.dormetix.scooter.presenter.SettingsPresenter;
import com.dormetix.scooter.presenter.impl.SettingsPresenterImpl;
import com.dormetix.scooter.ui.view.SettingsView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.AppUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.NetUtil;
import com.dormetix.scooter.util.DialogUtil;
import com.dormetix.scooter.util.HexUtil;
import com.dormetix.scooter.widget.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 仪表盘设置
 */
public class DashboardActivity extends BaseActivity implements SettingsView {
    /**
     * 白
     */
    private static final int COLOR_WHITE = 0;
    /**
     * 主题
     */
    private static final int COLOR_THEME = 1;
    /**
     * 绿
     */
    private static final int COLOR_GREEN = 2;
    /**
     * 蓝
     */
    private static final int COLOR_BLUE = 3;

    /**
     * Preview image, swapped to match the selected or received colour.
     */
    @BindView(R.id.img_dashboard)
    ImageView mDashboardImg;
    /**
     * Whole colour row; hidden when the colour setting is -1.
     */
    @BindView(R.id.layout_color)
    LinearLayout mColorLayout;
    @BindView(R.id.rb_white)
    RadioButton mWhiteRb;
    @BindView(R.id.rb_theme)
    RadioButton mThemeRb;
    @BindView(R.id.rb_green)
    RadioButton mGreenRb;
    @BindView(R.id.rb_blue)
    RadioButton mBlueRb;
    /**
     * Whole brightness row; hidden when the brightness setting is -1.
     */
    @BindView(R.id.layout_brightness)
    LinearLayout mBrightnessLayout;
    @BindView(R.id.rsb_backlight_brightness)
    RangeSeekBar mBacklightBrightnessRsb;

    /**
     * Created in loadData, so it is null until then; bindPresenter and the click handlers return
     * or use whatever it holds at that moment.
     */
    private SettingsPresenter mSettingsPresenterImpl;
    /**
     * Starts as an empty bean so taps before the settings arrive have somewhere to write;
     * getAllSettings later replaces it. A value of -1 in either field is treated throughout as
     * "setting not available".
     */
    private ScooterSettings.SettingBean mSettingsBean = new ScooterSettings.SettingBean();


    /**
     * mqtt相关------------------------------
     */
    private static boolean LINK_STATE_FLAG = false;
    /**
     * Created on the main thread, so every runnable below runs there; unBindService removes the
     * three repeating ones.
     */
    private Handler mHandler = new Handler();
    /**
     * Result of the latest bindService call, checked so unbindService is only called after a bind
     * succeeded.
     */
    private boolean isBound = false;
    private MqttClientService mMqttClientService;

    /**
     * Scheduling the next run before doing the work keeps the 5-second cycle going whatever the
     * network check returns; each pass with a network connection calls bindService again.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            mHandler.postDelayed(this, 5 * 1000);
            if (NetUtil.getNetState(self)) {
                Intent intent = new Intent(self, MqttClientService.class);
                isBound = bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    };
    /**
     * One-shot reconnect, posted 5 s after a failure or lost connection; the flag is checked again
     * at run time, so a success broadcast arriving in between cancels the retry.
     */
    Runnable lostRunnable = new Runnable() {
        public void run() {
            if (!LINK_STATE_FLAG) {
                if (mMqttClientService != null) {
                    mMqttClientService.connect();
                }
            }
        }
    };

    /**
     * Independent 10-second watchdog that reconnects whenever a service is bound but the flag says
     * the link is down, so a retry happens even without a failure broadcast.
     */
    Runnable timerCheckRunnable = new Runnable() {
        public void run() {
            mHandler.postDelayed(this, 10 * 1000);
            if (mMqttClientService != null && !LINK_STATE_FLAG) {
                mMqttClientService.connect();
                Log.w("", "===========================" + "timerCheckRunnable");
            }
        }
    };


    /**
     * Sets LINK_STATE_FLAG from the service's broadcasts; only success, failure, loss and incoming
     * data change anything, and the other actions are just logged or ignored.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_MQTT_CONNECT_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_SUCCESS");
                LINK_STATE_FLAG = true;
                if (mMqttClientService != null) {
                    // Subscribes only after a successful connect, to the downlink topic suffixed
                    // with App.userResult.getChoose(); the service must already be bound for this
                    // to happen.
                    String topic = "columbia/lima/downlink/" + App.userResult.getChoose();
                    mMqttClientService.subscribe(topic, 2);
                }
            } else if ("ACTION_MQTT_CONNECT_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_FAILURE");
                LINK_STATE_FLAG = false;
                Log.e(TAG, "===========================ACTION_MQTT_CONNECT_FAILURE");
                mHandler.postDelayed(lostRunnable, 5 * 1000);
            } else if ("ACTION_MQTT_CONNECTION_LOST".equals(action)) {
                Log.e(TAG, "===========================ACTION_MQTT_CONNECTION_LOST");
                LINK_STATE_FLAG = false;
                mHandler.postDelayed(lostRunnable, 5 * 1000);
            } else if ("ACTION_MQTT_SUBSCRIBE_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_FAILURE");
            } else if ("ACTION_MQTT_SUBSCRIBE_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_SUCCESS");
            } else if ("ACTION_MQTT_DATA_RECEIVED".equals(action)) {
                // Payload bytes are turned into text by HexUtil and handed to parseResponse, which
                // patches mSettingsBean and refreshes the affected row.
                byte[] mqttData = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                parseResponse(HexUtil.asciiToString(mqttData, mqttData.length));
            } else if ("ACTION_MQTT_EXTRA_DATA".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_EXTRA_DATA");
            } else if ("ACTION_MQTT_PUBLISH_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_PUBLISH_SUCCESS");
            } else if ("ACTION_MQTT_PUBLISH_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_PUBLISH_FAILURE");
            }
        }
    };


    /**
     * Captures the service instance from its local binder; onServiceDisconnected nulls it so the
     * timers stop calling into a service that is gone.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e(TAG, "onServiceConnected");
            mMqttClientService = ((MqttClientService.LocalBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mMqttClientService = null;
        }
    };


    @Override
    protected void initVariable() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);
        // Only user drags write back; a setValue call from changeDashboardBrightness fires with
        // isFromUser false and is ignored. The float is truncated, so a thumb at 3.7 stores 3.
        mBacklightBrightnessRsb.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                if (isFromUser)
                    mSettingsBean.setMeterBrightness((int) min);
            }
        });
    }

    @Override
    protected void loadData() {
        // Both requests are issued together; getAllSettings answers through the getAllSettings
        // callback, which replaces the bean and refreshes the views.
        mSettingsPresenterImpl = new SettingsPresenterImpl(this);
        mSettingsPresenterImpl.getAllSettings();
        mSettingsPresenterImpl.getScooterSettings(1);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mSettingsPresenterImpl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered before the bind timer fires 100 ms later, so broadcasts from
        // the first connect attempt can reach it.
        AppUtil.registerOwnReceiver(this, mUpdateReceiver, makeIntentFilter());
        //设置一个延时（100ms）请求，让instance在请求前完成初始化
        mHandler.postDelayed(runnable, 100);
        // The watchdog starts 10 s in, after the first bind attempt has had time to connect.
        mHandler.postDelayed(timerCheckRunnable, 10 * 1000);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors the registration in onResume; unBindService also cancels the timers, so nothing
        // binds again while paused.
        unregisterReceiver(mUpdateReceiver);
        unBindService();
    }

    @Override
    protected void dismissData() {

    }

    @OnClick({R.id.img_back, R.id.tv_save, R.id.rb_white, R.id.rb_blue, R.id.rb_green, R.id.rb_theme})
    public void onViewClicked(View view) {
        // Radio buttons skip the fast-click guard so every colour tap registers; only back and
        // save are throttled by BtnClickUtil.
        if (!(view instanceof RadioButton) && BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.tv_save:
                // Save does not submit directly: it fetches the lock state, and the getLockState
                // callback decides whether to send the settings.
                mSettingsPresenterImpl.getLockState();
                break;

            case R.id.rb_white:
                mDashboardImg.setImageDrawable(getResources().getDrawable(R.drawable.yibiaopan_bai));
                // Only the local bean and preview change here; nothing is sent until Save.
                mSettingsBean.setMeterColor(COLOR_WHITE);
                break;

            case R.id.rb_blue:
                mDashboardImg.setImageDrawable(getResources().getDrawable(R.drawable.yibiaopan_lan));
                mSettingsBean.setMeterColor(COLOR_BLUE);
                break;

            case R.id.rb_green:
                mDashboardImg.setImageDrawable(getResources().getDrawable(R.drawable.yibiaopan_lv));
                mSettingsBean.setMeterColor(COLOR_GREEN);
                break;

            case R.id.rb_theme:
                mDashboardImg.setImageDrawable(getResources().getDrawable(R.drawable.yibiaopan_hong));
                mSettingsBean.setMeterColor(COLOR_THEME);
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress() {
        DialogUtil.showSubmittingDialog(self);
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissSubmittingDialog();
    }

    @Override
    public Context getCurContext() {
        return self;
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
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public void getLockState(LockState lockState) {
        // Submission requires getIsDeviceLock() == 1; otherwise a toast explains the requirement
        // and nothing is sent.
        if (lockState.getIsDeviceLock() == 1) {
            // Unset values get defaults before sending: a bean with colour -1 and brightness -1 is
            // submitted as colour 1 (COLOR_THEME) and brightness 1.
            if (mSettingsBean.getMeterColor() == -1) {
                mSettingsBean.setMeterColor(COLOR_THEME);
            }
            if (mSettingsBean.getMeterBrightness() == -1) {
                mSettingsBean.setMeterBrightness(1);
            }
            mSettingsPresenterImpl.setMeter(mSettingsBean.getMeterColor(), mSettingsBean.getMeterBrightness());
        } else {
            ToastView.ShowText(self, "开启一键启动才能进行车辆设置哦");
        }
    }

    @Override
    public void submitSuccess() {
        // Keeps the progress dialog up for 2 s after success before closing it; this runnable is
        // not among those that unBindService removes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, 2 * 1000);
    }

    @Override
    public void getAllSettings(ScooterSettings scooterSettings) {
        // Replaces the bean reference, so any colour or brightness picked before the settings
        // arrived is discarded.
        mSettingsBean = scooterSettings.getSetting();
        initDashboardSettings();
    }

    private void initDashboardSettings() {
        changeDashboardColor();
        changeDashboardBrightness();
    }

    private void changeDashboardColor() {
        // -1 hides the row; values outside 0–3 show the row but change neither the selection nor
        // the image.
        if (mSettingsBean.getMeterColor() == -1) {
            mColorLayout.setVisibility(View.GONE);
        } else {
            mColorLayout.setVisibility(View.VISIBLE);
            switch (mSettingsBean.getMeterColor()) {
                case COLOR_WHITE:
                    mWhiteRb.setChecked(true);
                    mDashboardImg.setImageDrawable(getResources().getDrawable(R.drawable.yibiaopan_bai));
                    break;

                case COLOR_THEME:
                    mThemeRb.setChecked(true);
                    mDashboardImg.setImageDrawable(getResources().getDrawable(R.drawable.yibiaopan_hong));
                    break;

                case COLOR_GREEN:
                    mGreenRb.setChecked(true);
                    mDashboardImg.setImageDrawable(getResources().getDrawable(R.drawable.yibiaopan_lv));
                    break;

                case COLOR_BLUE:
                    mBlueRb.setChecked(true);
                    mDashboardImg.setImageDrawable(getResources().getDrawable(R.drawable.yibiaopan_lan));
                    break;
                default:
                    break;
            }
        }
    }

    private void changeDashboardBrightness() {
        if (mSettingsBean.getMeterBrightness() == -1) {
            mBrightnessLayout.setVisibility(View.GONE);
        } else {
            mBrightnessLayout.setVisibility(View.VISIBLE);
            // Values outside the slider's range are not applied, so the row shows but the thumb
            // stays put; with a range of 1 to 5, a brightness of 8 leaves the old position.
            if (mSettingsBean.getMeterBrightness() >= mBacklightBrightnessRsb.getMin() && mSettingsBean.getMeterBrightness() <= mBacklightBrightnessRsb.getMax()) {
                mBacklightBrightnessRsb.setValue(mSettingsBean.getMeterBrightness());
            }
        }
    }

    /**
     * MQTT广播的过滤器
     */
    private static IntentFilter makeIntentFilter() {
        // Includes disconnect and unsubscribe actions that the receiver has no branch for, so
        // those arrive and do nothing.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_MQTT_CONNECT_FAILURE");
        intentFilter.addAction("ACTION_MQTT_CONNECT_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_CONNECTION_LOST");
        intentFilter.addAction("ACTION_MQTT_DATA_RECEIVED");
        intentFilter.addAction("ACTION_MQTT_DISCONNECT_FAILURE");
        intentFilter.addAction("ACTION_MQTT_DISCONNECT_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_EXTRA_DATA");
        intentFilter.addAction("ACTION_MQTT_PUBLISH_FAILURE");
        intentFilter.addAction("ACTION_MQTT_PUBLISH_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_SUBSCRIBE_FAILURE");
        intentFilter.addAction("ACTION_MQTT_SUBSCRIBE_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_UNSUBSCRIBE_FAILURE");
        intentFilter.addAction("ACTION_MQTT_UNSUBSCRIBE_SUCCESS");
        return intentFilter;
    }

    private void parseResponse(String string) {
        Log.e(TAG, string);
        try {
            // Expects an object with a nested "message" object. Malformed text or a missing
            // "message" throws JSONException, which is only printed, leaving the settings
            // untouched. Each key is applied only when present and non-null, so
            // {"message":{"meterColor":2}} switches to green and leaves brightness alone.
            JSONObject mqttObject = new JSONObject(string);
            JSONObject messageObject = mqttObject.getJSONObject("message");
            if (messageObject.has("meterColor") && !messageObject.isNull("meterColor")) {
                mSettingsBean.setMeterColor(messageObject.getInt("meterColor"));
                changeDashboardColor();
            }
            if (messageObject.has("meterBrightness") && !messageObject.isNull("meterBrightness")) {
                mSettingsBean.setMeterBrightness(messageObject.getInt("meterBrightness"));
                changeDashboardBrightness();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void unBindService() {
        // Each step is guarded, so a call when nothing is bound only cancels the timers.
        if (isBound) {
            unbindService(mServiceConnection);
            isBound = false;
        }
        if (mMqttClientService != null) {
            // Stops the service as well as unbinding, so the MQTT connection is not kept across a
            // pause; onResume starts it again through the bind timer.
            mMqttClientService.stopSelf();
            mMqttClientService = null;
        }
        mHandler.removeCallbacks(timerCheckRunnable);
        mHandler.removeCallbacks(lostRunnable);
        mHandler.removeCallbacks(runnable);
    }
}
