/*
 * An Android screen that shows and edits three scooter controller settings: ABS level, start
 * acceleration and shift mode. All three live in one SettingBean, which the screen loads from
 * SettingsPresenter and shows as three rows of radio buttons with text labels. Radio taps change
 * only the local bean. Save asks for the lock state, and the values are sent through setController
 * only when the device lock equals 1. While the screen is resumed, Handler runnables bind
 * MqttClientService and call connect again whenever the static link flag is false, and a broadcast
 * receiver subscribes to a downlink topic once connected. JSON that arrives on that topic patches
 * the bean and redraws the affected rows. onPause unregisters the receiver, unbinds, and removes
 * every scheduled runnable.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SettingsView so the presenter can report progress, errors, loaded settings and lock
 * state back to this screen through the overrides below.
 */
public class ControllerActivity extends BaseActivity implements SettingsView {
    @BindView(R.id.tv_abs)
    TextView mAbsTv;
    @BindView(R.id.rb_soft)
    RadioButton mSoftRb;
    @BindView(R.id.rb_comfort)
    RadioButton mComfortRb;
    @BindView(R.id.rb_powerful)
    RadioButton mPowerfulRb;
    @BindView(R.id.rb_soft_reset)
    RadioButton mSoftResetRb;
    @BindView(R.id.rb_hard_reset)
    RadioButton mHardResetRb;
    @BindView(R.id.tv_shift_settings)
    TextView mShiftSettingsTv;
    @BindView(R.id.rb_hand)
    RadioButton mHandRb;
    @BindView(R.id.rb_automatic)
    RadioButton mAutomaticRb;
    @BindView(R.id.tv_start_acceleration)
    TextView mStartAccelerationTv;
    @BindView(R.id.layout_abs)
    LinearLayout mAbsLayout;
    @BindView(R.id.layout_shift_settings)
    LinearLayout mShiftSettingsLayout;
    @BindView(R.id.layout_start_acceleration)
    LinearLayout mStartAccelerationLayout;

    /**
     * Display labels for each setting: a stored code n (counted from 1) is shown as element n-1,
     * so controllerAbs 3 shows CONTROLLER_ABS.get(2).
     */
    public static final List<String> CONTROLLER_ABS = Arrays.asList("柔软", "舒适", "强劲");
    public static final List<String> CONTROLLER_SPEED = Arrays.asList("软启动", "硬启动");
    public static final List<String> CONTROLLER_SHIFT = Arrays.asList("手动", "自动");
    /**
     * Set true on ACTION_MQTT_CONNECT_SUCCESS and false on connect failure or connection lost.
     * Both reconnect runnables call connect only while it is false. Because it is static, its
     * value carries over to later instances of this activity.
     */
    private static boolean LINK_STATE_FLAG = false;

    private SettingsPresenter mSettingsPresenterImpl;
    /**
     * Working copy of the settings. Radio taps edit it, getAllSettings replaces it outright, and
     * parseResponse patches single fields. A value of -1 in a field hides that setting's row.
     */
    private ScooterSettings.SettingBean mSettingsBean = new ScooterSettings.SettingBean();

    private MqttClientService mMqttClientService;
    private Handler mHandler = new Handler();
    /**
     * Holds the result of the latest bindService call so that unBindService calls unbindService
     * only when a bind was requested.
     */
    private boolean isBound = false;

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Reposts itself before doing any work, so it repeats every 5000 ms from onResume
            // until unBindService removes it. Each run binds again only while NetUtil reports a
            // network, and overwrites isBound with that call's result.
            mHandler.postDelayed(this, 5000);
            if (NetUtil.getNetState(self)) {
                Intent serviceIntent = new Intent(self, MqttClientService.class);
                isBound = bindService(serviceIntent, mServiceConnection, BIND_AUTO_CREATE);
            }
        }
    };

    Runnable lostRunnable = new Runnable() {

        @Override
        public void run() {

            // A one-shot task posted 5 s after a failure or lost connection. The flag is checked
            // again when it runs, so a success that arrives during the delay skips the reconnect.
            if (!LINK_STATE_FLAG && mMqttClientService != null) {
                mMqttClientService.connect();
            }
        }
    };


    Runnable timerCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Periodic fallback: the first run comes 10 s after onResume, then one every 10 s, and
            // it calls connect only while the service is bound and the link flag is false.
            mHandler.postDelayed(this, 10000);
            if (mMqttClientService != null && !LINK_STATE_FLAG) {
                mMqttClientService.connect();
                Log.w("", "" + "===========================timerCheckRunnable");
            }

        }
    };

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_controller_settings);
        ButterKnife.bind(this);
    }

    @Override
    protected void loadData() {
        // The presenter is created here, and bindPresenter returns this same field. Stored
        // settings come back through getAllSettings. The argument 4 is passed through to the
        // presenter as is.
        mSettingsPresenterImpl = new SettingsPresenterImpl(this);
        mSettingsPresenterImpl.getAllSettings();
        mSettingsPresenterImpl.getScooterSettings(4);
    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return mSettingsPresenterImpl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtil.registerOwnReceiver(this, mUpdateReceiver, makeIntentFilter());
        // The bind runnable starts after 100 ms so the service is requested almost at once, while
        // the connection check waits a full period.
        mHandler.postDelayed(runnable, 100);
        mHandler.postDelayed(timerCheckRunnable, 10000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is active only while the screen
        // is in the foreground.
        unregisterReceiver(mUpdateReceiver);
        unBindService();
    }

    @OnClick({R.id.img_back, R.id.tv_save})
    public void onViewClicked(View view) {
        // Taps that follow too closely on an earlier one, as judged by BtnClickUtil, are dropped,
        // which keeps Save from firing twice.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_save:
                // Save does not send the settings here. It requests the lock state, and the send
                // happens in the getLockState callback.
                mSettingsPresenterImpl.getLockState();
                break;
            case R.id.rb_soft:
                mSettingsBean.setControllerAbs(1);
                mAbsTv.setText(CONTROLLER_ABS.get(0));
                break;
            case R.id.rb_comfort:
                mSettingsBean.setControllerAbs(2);
                mAbsTv.setText(CONTROLLER_ABS.get(1));
                break;
            case R.id.rb_powerful:
                mSettingsBean.setControllerAbs(3);
                mAbsTv.setText(CONTROLLER_ABS.get(2));
                break;
            case R.id.rb_soft_reset:
                mSettingsBean.setControllerSpeedUp(1);
                mStartAccelerationTv.setText(CONTROLLER_SPEED.get(0));
                break;
            case R.id.rb_hard_reset:
                mSettingsBean.setControllerSpeedUp(2);
                mStartAccelerationTv.setText(CONTROLLER_SPEED.get(1));
                break;
            case R.id.rb_hand:
                mSettingsBean.setControllerShift(1);
                mShiftSettingsTv.setText(CONTROLLER_SHIFT.get(0));
                break;
            case R.id.rb_automatic:
                mSettingsBean.setControllerShift(2);
                mShiftSettingsTv.setText(CONTROLLER_SHIFT.get(1));
                break;
        }
    }

    /**
     * Radio taps write the chosen code into the bean and update the row label. The codes are ABS 1
     * to 3, start 1 to 2 and shift 1 to 2. Nothing reaches the scooter until Save.
     */
    @OnClick({R.id.rb_soft, R.id.rb_comfort, R.id.rb_powerful,
            R.id.rb_soft_reset, R.id.rb_hard_reset,
            R.id.rb_hand, R.id.rb_automatic})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rb_soft:
                mSettingsBean.setControllerAbs(1);
                mAbsTv.setText(CONTROLLER_ABS.get(0));
                break;
            case R.id.rb_comfort:
                mSettingsBean.setControllerAbs(2);
                mAbsTv.setText(CONTROLLER_ABS.get(1));
                break;
            case R.id.rb_powerful:
                mSettingsBean.setControllerAbs(3);
                mAbsTv.setText(CONTROLLER_ABS.get(2));
                break;
            case R.id.rb_soft_reset:
                mSettingsBean.setControllerSpeedUp(1);
                mStartAccelerationTv.setText(CONTROLLER_SPEED.get(0));
                break;
            case R.id.rb_hard_reset:
                mSettingsBean.setControllerSpeedUp(2);
                mStartAccelerationTv.setText(CONTROLLER_SPEED.get(1));
                break;
            case R.id.rb_hand:
                mSettingsBean.setControllerShift(1);
                mShiftSettingsTv.setText(CONTROLLER_SHIFT.get(0));
                break;
            case R.id.rb_automatic:
                mSettingsBean.setControllerShift(2);
                mShiftSettingsTv.setText(CONTROLLER_SHIFT.get(1));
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
    public void submitSuccess() {
        // After a successful submit, the progress dialog stays up for another 2000 ms before it is
        // hidden.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();

            }
        }, 2 * 1000);
    }

    @Override
    public void getAllSettings(ScooterSettings scooterSettings) {
        // Replaces the whole bean with the server copy, which drops any unsaved taps, then redraws
        // all three rows from it.
        mSettingsBean = scooterSettings.getSetting();
        initControllerSettings();
    }

    @Override
    public void getLockState(LockState lockState) {
        // Settings are sent only when isDeviceLock is 1; any other value shows a toast instead.
        // Fields still at -1 (hidden rows) are sent as 1, so a bean of (-1, 2, -1) goes out as (1,
        // 2, 1).
        if (lockState.getIsDeviceLock() == 1) {
            if (mSettingsBean.getControllerAbs() == -1) {
                mSettingsBean.setControllerAbs(1);
            }
            if (mSettingsBean.getControllerSpeedUp() == -1) {
                mSettingsBean.setControllerSpeedUp(1);
            }
            if (mSettingsBean.getControllerShift() == -1) {
                mSettingsBean.setControllerShift(1);
            }
            mSettingsPresenterImpl.setController(mSettingsBean.getControllerAbs(),
                    mSettingsBean.getControllerSpeedUp(),
                    mSettingsBean.getControllerShift());
        } else {
            ToastView.ShowText(self, "开启一键启动才能进行车辆设置哦");
        }
    }

    // 初始化控制器设置显示
    private void initControllerSettings() {
        changeAbsController();
        changeSpeedController();
        changeShiftController();
    }

    private void changeAbsController() {
        // A value of -1 hides the row. Values 1 to 3 check the matching radio button and set its
        // label. Any other value shows the row but leaves the previous check and label in place.
        if (mSettingsBean.getControllerAbs() == -1) {
            mAbsLayout.setVisibility(View.GONE);
        } else {
            mAbsLayout.setVisibility(View.VISIBLE);
            switch (mSettingsBean.getControllerAbs()) {
                case 1:
                    mSoftRb.setChecked(true);
                    mAbsTv.setText(CONTROLLER_ABS.get(0));
                    break;
                case 2:
                    mComfortRb.setChecked(true);
                    mAbsTv.setText(CONTROLLER_ABS.get(1));
                    break;
                case 3:
                    mPowerfulRb.setChecked(true);
                    mAbsTv.setText(CONTROLLER_ABS.get(2));
                    break;
            }
        }
    }

    private void changeSpeedController() {
        // Same pattern as the ABS row, with only codes 1 and 2 recognised.
        if (mSettingsBean.getControllerSpeedUp() == -1) {
            mStartAccelerationLayout.setVisibility(View.GONE);
        } else {
            mStartAccelerationLayout.setVisibility(View.VISIBLE);
            switch (mSettingsBean.getControllerSpeedUp()) {
                case 1:
                    mSoftResetRb.setChecked(true);
                    mStartAccelerationTv.setText(CONTROLLER_SPEED.get(0));
                    break;
                case 2:
                    mHardResetRb.setChecked(true);
                    mStartAccelerationTv.setText(CONTROLLER_SPEED.get(1));
                    break;

            }
        }
    }


    private void changeShiftController() {
        // Same pattern, with code 1 checking mHandRb and code 2 checking mAutomaticRb.
        if (mSettingsBean.getControllerShift() == -1) {
            mShiftSettingsLayout.setVisibility(View.GONE);
        } else {
            mShiftSettingsLayout.setVisibility(View.VISIBLE);
            switch (mSettingsBean.getControllerShift()) {
                case 1:
                    mHandRb.setChecked(true);
                    mShiftSettingsTv.setText(CONTROLLER_SHIFT.get(0));
                    break;
                case 2:
                    mAutomaticRb.setChecked(true);
                    mShiftSettingsTv.setText(CONTROLLER_SHIFT.get(1));
                    break;

            }
        }
    }

    /**
     * The binder is cast to MqttClientService.LocalBinder to get the service instance that the
     * runnables and receiver use. It is cleared on disconnect so their null checks skip it.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.e(TAG, "onServiceConnected");
            mMqttClientService = ((MqttClientService.LocalBinder) service).getService();
        }

        public void onServiceDisconnected(ComponentName className) {
            mMqttClientService = null;
        }
    };

    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if ("ACTION_MQTT_CONNECT_SUCCESS"
                    .equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_SUCCESS");
                // Marks the link as up, which stops both reconnect runnables from calling connect.
                LINK_STATE_FLAG = true;
                // Subscribes with QoS 2 to the downlink prefix plus App.userResult.getChoose().
                // This happens only if the service is already bound; a success broadcast that
                // arrives before binding subscribes to nothing.
                if (null != mMqttClientService) {
                    String topicDown = "columbia/lima/downlink/" + App.userResult.getChoose();
                    mMqttClientService.subscribe(topicDown, 2);
                }
            } else if ("ACTION_MQTT_CONNECT_FAILURE"
                    .equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_FAILURE");
                LINK_STATE_FLAG = false;
                Log.e(TAG, "===========================ACTION_MQTT_CONNECT_FAILURE");
                // Each failure posts another delayed reconnect, so repeated failures can queue
                // several, and each one still checks the flag before connecting.
                mHandler.postDelayed(lostRunnable, 5000);

            } else if ("ACTION_MQTT_CONNECTION_LOST"
                    .equals(action)) {
                Log.e(TAG, "===========================ACTION_MQTT_CONNECTION_LOST");
                LINK_STATE_FLAG = false;
                mHandler.postDelayed(lostRunnable, 5000);

            } else if ("ACTION_MQTT_SUBSCRIBE_FAILURE"
                    .equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_FAILURE");

            } else if ("ACTION_MQTT_SUBSCRIBE_SUCCESS"
                    .equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_SUCCESS");

            } else if ("ACTION_MQTT_DATA_RECEIVED"
                    .equals(action)) {

                // A missing payload is ignored. Otherwise the bytes are turned into text with
                // HexUtil.asciiToString over their full length and then parsed as JSON.
                final byte[] data = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                if (data == null) {
                    return;
                }
                String response = HexUtil.asciiToString(data, data.length);
                //解析发过来的消息
                parseResponse(response);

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
     * 意图过滤器可以让意图接收器接收到想要收到的对应的广播
     */
    private static IntentFilter makeIntentFilter() {
        // The filter also takes disconnect and unsubscribe actions that onReceive has no branch
        // for, so those broadcasts arrive and do nothing.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("ACTION_MQTT_CONNECT_FAILURE");
        intentFilter
                .addAction("ACTION_MQTT_CONNECT_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_CONNECTION_LOST");
        intentFilter.addAction("ACTION_MQTT_DATA_RECEIVED");
        intentFilter
                .addAction("ACTION_MQTT_DISCONNECT_FAILURE");
        intentFilter
                .addAction("ACTION_MQTT_DISCONNECT_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_EXTRA_DATA");

        intentFilter
                .addAction("ACTION_MQTT_PUBLISH_FAILURE");
        intentFilter
                .addAction("ACTION_MQTT_PUBLISH_SUCCESS");
        intentFilter
                .addAction("ACTION_MQTT_SUBSCRIBE_FAILURE");
        intentFilter
                .addAction("ACTION_MQTT_SUBSCRIBE_SUCCESS");
        intentFilter
                .addAction("ACTION_MQTT_UNSUBSCRIBE_FAILURE");
        intentFilter
                .addAction("ACTION_MQTT_UNSUBSCRIBE_SUCCESS");
        return intentFilter;
    }

    /**
     * Expects a JSON object holding a "message" object. Each of the three keys is applied only
     * when present and non-null, and only its own row is redrawn. For example,
     * {"message":{"controllerShift":2}} changes the shift row alone and checks mAutomaticRb.
     */
    private void parseResponse(String response) {

        Log.e(TAG, response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonChild = jsonObject.getJSONObject("message");

            if (jsonChild.has("controllerAbs") && !jsonChild.isNull("controllerAbs")) {
                mSettingsBean.setControllerAbs(jsonChild.getInt("controllerAbs"));
                changeAbsController();
            }

            if (jsonChild.has("controllerSpeedUp") && !jsonChild.isNull("controllerSpeedUp")) {
                mSettingsBean.setControllerSpeedUp(jsonChild.getInt("controllerSpeedUp"));
                changeSpeedController();
            }

            if (jsonChild.has("controllerShift") && !jsonChild.isNull("controllerShift")) {
                mSettingsBean.setControllerShift(jsonChild.getInt("controllerShift"));
                changeShiftController();
            }

        } catch (JSONException e) {
            // Bad JSON, a missing "message" or a non-integer value ends parsing here. Fields
            // applied before the failing key stay applied.
            e.printStackTrace();
        }
    }

    /**
     * 解绑MqttClientService并移除定时任务
     */
    private void unBindService() {
        // Unbinds only when a bind was recorded, then resets the flag so a later pause does not
        // unbind twice.
        if (isBound) {
            unbindService(mServiceConnection);
            isBound = false;
        }
        if (mMqttClientService != null) {
            // Stops the service and drops the reference, so runnables still in the queue and later
            // broadcasts find it null and skip connect and subscribe.
            mMqttClientService.stopSelf();
            mMqttClientService = null;
        }

        // Removes all three runnables, including a pending one-shot reconnect, so none fires while
        // the screen is paused. onResume posts the periodic ones again.
        mHandler.removeCallbacks(timerCheckRunnable);
        mHandler.removeCallbacks(lostRunnable);
        mHandler.removeCallbacks(runnable);
    }
}
