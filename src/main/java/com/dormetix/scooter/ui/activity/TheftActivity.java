/*
 * Shows and edits the scooter's anti-theft alarm sensitivity, where the values 0, 1 and 2 map to
 * three radio buttons and three labels, and -1 hides the whole section. loadData asks
 * SettingsPresenterImpl for the stored settings, and the getAllSettings callback redraws the radio
 * group from them. Radio clicks change only the local mSettingsBean until the save button sends
 * the value through setSecurity. While the activity is resumed it binds MqttClientService,
 * subscribes to a per-user downlink topic, and retries the connection on failure. Incoming JSON
 * messages can overwrite the sensitivity shown on screen. onPause reverses all of this: it
 * unregisters the receiver, unbinds and stops the service, and cancels the pending runnables.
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

public class TheftActivity extends BaseActivity implements SettingsView {

    @BindView(R.id.rb_standard)
    RadioButton mStandardRb;
    @BindView(R.id.rb_donot_disturb)
    RadioButton mDonotDisturbRb;
    @BindView(R.id.rb_warn)
    RadioButton mWarnRb;
    @BindView(R.id.tv_alarm_sensitivity)
    TextView mAlarmSensitivityTv;
    @BindView(R.id.layout_alarm_sensitivity)
    LinearLayout mAlarmSensitivityLayout;

    private MqttClientService mMqttClientService;
    /**
     * The list index equals the sensitivity value, so get(0) labels value 0, get(2) labels value
     * 2, and so on; onClick and initSecuritySettings both rely on this.
     */
    public static final List<String> SECURITY_MODE = Arrays.asList("免打扰", "标准", "警戒");

    private SettingsPresenter mSettingsPresenterImpl;

    /**
     * Working copy of the settings: getAllSettings replaces it wholesale, then radio clicks and
     * MQTT pushes change its sensitivity, and save reads the value from it.
     */
    private ScooterSettings.SettingBean mSettingsBean = new ScooterSettings.SettingBean();

    /**
     * Every delayed task in this class is posted to this one handler, so unBindService can cancel
     * all of them with removeCallbacks.
     */
    private Handler mHandler = new Handler();

    /**
     * Holds whether the latest bindService call succeeded, so unbindService is only called after a
     * successful bind.
     */
    private boolean isBound = false;


    @Override
    protected void initVariable() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_theft);
        ButterKnife.bind(this);
    }

    @Override
    protected void loadData() {
        mSettingsPresenterImpl = new SettingsPresenterImpl(this);
        // The stored settings come back through the getAllSettings callback, which redraws the
        // sensitivity section.
        mSettingsPresenterImpl.getAllSettings();
        mSettingsPresenterImpl.getScooterSettings(5);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mSettingsPresenterImpl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and unregistered in onPause, so MQTT broadcasts are handled
        // only while the activity is in the foreground.
        AppUtil.registerOwnReceiver(this, mUpdateReceiver, makeIntentFilter());
        // The first bind attempt runs 100 ms after resume and then repeats every 5 s; the first
        // connection check runs at 10 s.
        mHandler.postDelayed(runnable, 100);
        mHandler.postDelayed(timerCheckRunnable, 10000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mUpdateReceiver);
        unBindService();
    }

    @Override
    protected void dismissData() {
    }


    @OnClick({R.id.img_back, R.id.tv_save})
    public void onViewClicked(View view) {
        // Ignores rapid repeated taps so back and save each act once per burst.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_save:
                // -1 means no value is set, so save falls back to 1; for example, saving while the
                // section is hidden sends 1.
                if (mSettingsBean.getSecurityAlarmSensitivity() == -1) {
                    mSettingsBean.setSecurityAlarmSensitivity(1);
                }
                mSettingsPresenterImpl.setSecurity(mSettingsBean.getSecurityAlarmSensitivity());
                break;
        }
    }

    @OnClick({R.id.rb_donot_disturb, R.id.rb_standard, R.id.rb_warn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_donot_disturb:
                // Changes only the local bean and the label; nothing reaches the server until
                // save.
                mSettingsBean.setSecurityAlarmSensitivity(0);
                mAlarmSensitivityTv.setText(SECURITY_MODE.get(0));
                break;
            case R.id.rb_standard:
                mSettingsBean.setSecurityAlarmSensitivity(1);
                mAlarmSensitivityTv.setText(SECURITY_MODE.get(1));
                break;
            case R.id.rb_warn:
                mSettingsBean.setSecurityAlarmSensitivity(2);
                mAlarmSensitivityTv.setText(SECURITY_MODE.get(2));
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
        // Keeps the submitting dialog up for 2 s after success, then hides it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, 2000);

    }

    @Override
    public void getAllSettings(ScooterSettings scooterSettings) {
        // Replaces the whole bean, so any unsaved radio choice is discarded.
        mSettingsBean = scooterSettings.getSetting();
        initSecuritySettings();
    }

    @Override
    public void getLockState(LockState lockState) {

    }

    /**
     * -1 hides the section; any value other than -1 and 0 to 2 leaves the section visible without
     * changing the radio buttons or the label.
     */
    private void initSecuritySettings() {
        if (mSettingsBean.getSecurityAlarmSensitivity() == -1) {
            mAlarmSensitivityLayout.setVisibility(View.GONE);
        } else {
            mAlarmSensitivityLayout.setVisibility(View.VISIBLE);
            switch (mSettingsBean.getSecurityAlarmSensitivity()) {
                case 0:
                    mDonotDisturbRb.setChecked(true);
                    mAlarmSensitivityTv.setText(SECURITY_MODE.get(0));
                    break;
                case 1:
                    mStandardRb.setChecked(true);
                    mAlarmSensitivityTv.setText(SECURITY_MODE.get(1));
                    break;
                case 2:
                    mWarnRb.setChecked(true);
                    mAlarmSensitivityTv.setText(SECURITY_MODE.get(2));
                    break;
            }
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules before doing anything else, so an offline pass skips binding and simply
            // tries again in 5 s.
            mHandler.postDelayed(this, 5000);
            if (NetUtil.getNetState(self)) {
                Intent service = new Intent(self, MqttClientService.class);
                // Each online pass calls bindService again, and isBound reflects only the result
                // of the latest call.
                isBound = bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    };

    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the reconnect if a connect-success broadcast arrived during the 5 s delay.
            if (!LINK_STATE_FLAG) {
                if (mMqttClientService != null) {
                    mMqttClientService.connect();
                }
            }
        }
    };
    /**
     * Static, so the value is shared by every instance of this activity. Only a connect-success
     * broadcast sets it true; a failure or a lost connection sets it false.
     */
    private static boolean LINK_STATE_FLAG = false;

    Runnable timerCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs every 10 s and calls connect only when the service is bound and no successful
            // connection has been flagged.
            mHandler.postDelayed(timerCheckRunnable, 10000);
            if (mMqttClientService != null && !LINK_STATE_FLAG) {
                mMqttClientService.connect();
                Log.w("", "===========================timerCheckRunnable");
            }
        }
    };

    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("ACTION_MQTT_CONNECT_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_SUCCESS");
                LINK_STATE_FLAG = true;
                if (mMqttClientService != null) {
                    // The topic ends with the choice from App.userResult and is subscribed at QoS
                    // 2; the subscription is made only once the service reference exists.
                    String topic = "columbia/lima/downlink/" + App.userResult.getChoose();
                    mMqttClientService.subscribe(topic, 2);
                }
            } else if ("ACTION_MQTT_CONNECT_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_FAILURE");
                LINK_STATE_FLAG = false;
                Log.e(TAG, "===========================ACTION_MQTT_CONNECT_FAILURE");
                // Schedules one reconnect attempt through lostRunnable 5 s later.
                mHandler.postDelayed(lostRunnable, 5000);
            } else if ("ACTION_MQTT_CONNECTION_LOST".equals(action)) {
                Log.e(TAG, "===========================ACTION_MQTT_CONNECTION_LOST");
                LINK_STATE_FLAG = false;
                mHandler.postDelayed(lostRunnable, 5000);
            } else if ("ACTION_MQTT_SUBSCRIBE_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_FAILURE");
            } else if ("ACTION_MQTT_SUBSCRIBE_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_SUCCESS");
            } else if ("ACTION_MQTT_DATA_RECEIVED".equals(action)) {
                // The payload is bytes, converted to text by HexUtil.asciiToString before JSON
                // parsing; a null payload is ignored.
                byte[] data = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                if (data != null) {
                    parseResponse(HexUtil.asciiToString(data, data.length));
                }
            } else if ("ACTION_MQTT_EXTRA_DATA".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_EXTRA_DATA");
            } else if ("ACTION_MQTT_PUBLISH_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_PUBLISH_SUCCESS");
            } else if ("ACTION_MQTT_PUBLISH_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_PUBLISH_FAILURE");
            }
        }
    };


    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            Log.e(TAG, "onServiceConnected");
            // Gets the service object directly from its LocalBinder, so the runnables and the
            // receiver can call connect and subscribe on it.
            mMqttClientService = ((MqttClientService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Cleared so the runnables and the receiver skip calls while the service is gone.
            mMqttClientService = null;
        }
    };

    /**
     * Lists thirteen actions. The DISCONNECT and UNSUBSCRIBE actions are received but match no
     * branch in onReceive, so nothing happens for them.
     */
    private static IntentFilter makeIntentFilter() {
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


    private void parseResponse(String jsonString) {
        Log.e(TAG, jsonString);
        try {
            // Expects a top-level object with a "message" object; for example,
            // {"message":{"securityAlarmSensitivity":2}} sets the bean to 2 and checks the warn
            // button. A missing "message" throws a JSONException, which is caught and printed.
            JSONObject message = new JSONObject(jsonString).getJSONObject("message");
            // A null sensitivity value is skipped, so the current selection stays as it is.
            if (message.has("securityAlarmSensitivity") && !message.isNull("securityAlarmSensitivity")) {
                mSettingsBean.setSecurityAlarmSensitivity(message.getInt("securityAlarmSensitivity"));
                initSecuritySettings();
            }
            if (message.has("isDeviceLock")) {
                message.isNull("isDeviceLock");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void unBindService() {
        // Unbinds only after a successful bind, then clears the flag so a second pause does not
        // unbind again.
        if (isBound) {
            unbindService(mServiceConnection);
            isBound = false;
        }
        if (mMqttClientService != null) {
            // Stops the service as well and drops the reference, so no runnable that is still
            // queued can call it.
            mMqttClientService.stopSelf();
            mMqttClientService = null;
        }
        // Removes all three connection tasks; without this, runnable would keep rebinding every 5
        // s after the activity is paused.
        mHandler.removeCallbacks(timerCheckRunnable);
        mHandler.removeCallbacks(lostRunnable);
        mHandler.removeCallbacks(runnable);
    }
}
