/*
 * Shows a scooter's sound settings and lets the user edit them: a scene mode, four chosen tones
 * and two volume levels. Values come from the presenter's getAllSettings reply and are kept in one
 * SettingBean. The radio buttons, wheel dialogs and seek bars all edit that bean directly. Saving
 * first asks the presenter for the lock state, and setSound is sent only when the device reports
 * 1. While resumed, the screen binds to MqttClientService, subscribes to a per-user topic once
 * connected, and applies pushed JSON fields to the same bean and views; a -1 in any field hides
 * that row.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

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
import com.dormetix.scooter.ui.dialog.WheelDialog;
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

public class SoundActivity extends BaseActivity implements SettingsView {
    /**
     * These lists turn a 1-based index in the bean into a display name: index n shows entry n-1,
     * and a wheel position p is stored as p+1. For example, soundUnlock 2 shows the second entry
     * of SOUND_OPEN_SW.
     */
    public static final List<String> SOUND_OPEN_SW = Arrays.asList("Lima Starting Up", "Lima SUX", "Lima SUR");
    public static final List<String> SOUND_CLOSE_SW = Arrays.asList("Lima Shut Down", "Lima SDX", "Lima SDR");
    public static final List<String> SOUND_ALARM = Arrays.asList("Lima Warning Tone", "Lima WTX", "Lima WTR");
    public static final List<String> SOUND_CORNERING_LIGHTING = Arrays.asList("Lima Turn Tone", "Lima TTX", "Lima TTR");
    @BindView(R.id.rb_classic)
    RadioButton mClassicRb; //经典
    @BindView(R.id.rb_fashion)
    RadioButton mFashionRb; //时尚
    @BindView(R.id.rb_vintage)
    RadioButton mVintageRb; //复古
    @BindView(R.id.rsb_alarm_sound)
    RangeSeekBar mAlarmSoundRsb; //报警音音量
    @BindView(R.id.tv_open_sw)
    TextView mOpenSwTv; //解锁声
    @BindView(R.id.tv_closed_sw)
    TextView mClosedSwTv; //闭锁声
    @BindView(R.id.tv_alarm)
    TextView mAlarmTv; //报警声
    @BindView(R.id.tv_cornering_lighting)
    TextView mCorneringLightingTv; //转向灯声
    @BindView(R.id.rsb_notice_sound)
    RangeSeekBar mNoticeSoundRsb; //提示音量
    @BindView(R.id.ly_open_sw)
    LinearLayout mOpenSwLayout;
    @BindView(R.id.ly_closed_sw)
    LinearLayout mClosedSwLayout;
    @BindView(R.id.ly_alarm)
    LinearLayout mAlarmLayout;
    @BindView(R.id.ly_cornering_lighting)
    LinearLayout mCorneringLightingLayout;
    @BindView(R.id.layout_scene_mode)
    LinearLayout mSceneModeLayout;
    @BindView(R.id.layout_volume_settings)
    LinearLayout mVolumeSettingsLayout;
    @BindView(R.id.layout_alarm_volume)
    LinearLayout mAlarmVolumeLayout;
    @BindView(R.id.layout_notice_volume)
    LinearLayout mNoticeVolumeLayout;
    private SettingsPresenter mSettingsPresenterImpl;
    /**
     * This is the single copy of the settings being edited. It starts empty and is replaced by the
     * server's object in getAllSettings, so any edit made before that reply arrives is
     * overwritten.
     */
    private ScooterSettings.SettingBean mSettingsBean = new ScooterSettings.SettingBean();
    /**
     * Because this flag is static, every instance of this activity shares it. The broadcast
     * receiver sets and clears it, and lostRunnable and timerCheckRunnable read it to decide
     * whether to reconnect.
     */
    private static boolean LINK_STATE_FLAG = false;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected and unBindService. Each use
     * is guarded by a null check.
     */
    private MqttClientService mMqttClientService;
    /**
     * Runs the network-check, reconnect and timer runnables, plus the delayed hiding of the
     * submitting dialog.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the result of the latest bindService call, so unBindService calls unbindService only
     * after a bind reported success.
     */
    private boolean isBound = false;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // views in the inflated layout.
        setContentView(R.layout.activity_sound);
        ButterKnife.bind(this);
        mAlarmSoundRsb.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Only changes flagged as user-made are stored. The (int) cast truncates the thumb
                // reading, so 4.7 is stored as 4.
                if (isFromUser) {
                    mSettingsBean.setSoundAlarmVolume((int) min);
                }
            }
        });
        mNoticeSoundRsb.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                if (isFromUser) {
                    // Same rule as the alarm bar, but this bar writes the warn volume field of the
                    // bean.
                    mSettingsBean.setSoundWarnVolume((int) min);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The presenter is created here. Its getAllSettings reply comes back through the
        // getAllSettings callback, which redraws every sound row.
        mSettingsPresenterImpl = new SettingsPresenterImpl(this);
        mSettingsPresenterImpl.getAllSettings();
        mSettingsPresenterImpl.getScooterSettings(3);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mSettingsPresenterImpl;
    }

    @Override
    protected void dismissData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Receiver registration and the two runnables are undone in onPause. runnable first tries
        // to bind after 100 ms, and timerCheckRunnable first checks the connection after 10 s.
        AppUtil.registerOwnReceiver(this, mUpdateReceiver, makeIntentFilter());
        mHandler.postDelayed(runnable, 100);
        mHandler.postDelayed(timerCheckRunnable, 1000 * 10);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unBindService also stops the MQTT service and cancels the runnables, so each resume
        // starts binding again from the beginning.
        unregisterReceiver(mUpdateReceiver);
        unBindService();
    }

    @OnClick(value = {R.id.img_back, R.id.tv_save, R.id.rb_classic, R.id.rb_fashion,
            R.id.rb_vintage, R.id.ly_open_sw, R.id.ly_closed_sw, R.id.ly_alarm, R.id.ly_cornering_lighting})
    public void onViewClicked(View view) {
        // Repeat taps within the fast-click window are dropped, except on the scene mode radio
        // buttons, which always store the mode they show as checked.
        if (view instanceof RadioButton || !BtnClickUtil.IsFastClick()) {
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                // Saving does not send anything here. It requests the lock state, and the
                // getLockState callback decides whether setSound goes out.
                case R.id.tv_save:
                    mSettingsPresenterImpl.getLockState();
                    break;
                // Scene mode codes 1, 2 and 3 here match the cases that changeSceneMode uses to
                // check a radio button.
                case R.id.rb_classic:
                    mSettingsBean.setSoundSceneMode(1);
                    break;
                case R.id.rb_fashion:
                    mSettingsBean.setSoundSceneMode(2);
                    break;
                case R.id.rb_vintage:
                    mSettingsBean.setSoundSceneMode(3);
                    break;
                // Each of the four rows opens a bottom wheel dialog. The bean changes only when
                // the user confirms with OK, and nothing is sent until save.
                case R.id.ly_open_sw:
                    showOpenDialog();
                    break;
                case R.id.ly_closed_sw:
                    showCloseDialog();
                    break;
                case R.id.ly_alarm:
                    showAlarmDialog();
                    break;
                case R.id.ly_cornering_lighting:
                    showCorneringDialog();
                    break;
            }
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
        // The submitting dialog stays visible for 2000 ms after success and is then hidden.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, 2000);
    }

    @Override
    public void getAllSettings(ScooterSettings scooterSettings) {
        // The bean is replaced by the server's settings object, then every section's visibility
        // and value is redrawn from it.
        mSettingsBean = scooterSettings.getSetting();
        initSoundSettings();
    }

    @Override
    public void getLockState(LockState lockState) {
        // Only a lock state of 1 permits saving. Any other value shows a toast and sends nothing.
        if (lockState.getIsDeviceLock() == 1) {
            // Fields still at -1 get defaults before sending: 1 for the scene mode and each tone,
            // 0 for both volumes. For example, a soundAlarmVolume of -1 is sent as 0. The defaults
            // are written into the bean itself, so later saves reuse them, though hidden rows stay
            // hidden until the next redraw.
            if (mSettingsBean.getSoundSceneMode() == -1) {
                mSettingsBean.setSoundSceneMode(1);
            }
            if (mSettingsBean.getSoundUnlock() == -1) {
                mSettingsBean.setSoundUnlock(1);
            }
            if (mSettingsBean.getSoundLock() == -1) {
                mSettingsBean.setSoundLock(1);
            }
            if (mSettingsBean.getSoundAlarm() == -1) {
                mSettingsBean.setSoundAlarm(1);
            }
            if (mSettingsBean.getSoundTurnLight() == -1) {
                mSettingsBean.setSoundTurnLight(1);
            }
            if (mSettingsBean.getSoundAlarmVolume() == -1) {
                mSettingsBean.setSoundAlarmVolume(0);
            }
            if (mSettingsBean.getSoundWarnVolume() == -1) {
                mSettingsBean.setSoundWarnVolume(0);
            }
            // The arguments go in this order: scene mode, unlock, lock, alarm, turn light, alarm
            // volume, warn volume.
            mSettingsPresenterImpl.setSound(mSettingsBean.getSoundSceneMode(), mSettingsBean.getSoundUnlock(),
                    mSettingsBean.getSoundLock(), mSettingsBean.getSoundAlarm(), mSettingsBean.getSoundTurnLight(),
                    mSettingsBean.getSoundAlarmVolume(), mSettingsBean.getSoundWarnVolume());
        } else {
            ToastView.ShowText(self, "开启一键启动才能进行车辆设置哦");
        }
    }


    /**
     * Redraws every section from the current bean. Each helper hides its own row when its field is
     * -1.
     */
    private void initSoundSettings() {
        changeSceneMode();
        changeOpenSound();
        changeCloseSound();
        changeAlarmSound();
        changeTurnSound();
        changeVolume();
    }

    private void changeSceneMode() {
        // A value of -1 hides the whole section. A value outside 1 to 3 shows the section but
        // leaves whichever radio button was already checked.
        if (mSettingsBean.getSoundSceneMode() == -1) {
            mSceneModeLayout.setVisibility(View.GONE);
        } else {
            mSceneModeLayout.setVisibility(View.VISIBLE);
            switch (mSettingsBean.getSoundSceneMode()) {
                case 0x01:
                    mClassicRb.setChecked(true);
                    break;
                case 0x02:
                    mFashionRb.setChecked(true);
                    break;
                case 0x03:
                    mVintageRb.setChecked(true);
                    break;
            }
        }
    }

    private void changeOpenSound() {
        if (mSettingsBean.getSoundUnlock() == -1) {
            mOpenSwLayout.setVisibility(View.GONE);
        } else {
            mOpenSwLayout.setVisibility(View.VISIBLE);
            // The text is set only for indexes 1 to list size. With three entries, values 1 to 3
            // pick a name, while 0 or 4 show the row but keep its previous text.
            if (mSettingsBean.getSoundUnlock() > 0 && mSettingsBean.getSoundUnlock() < SOUND_OPEN_SW.size() + 1) {
                mOpenSwTv.setText(SOUND_OPEN_SW.get(mSettingsBean.getSoundUnlock() - 1));
            }
        }
    }

    private void changeCloseSound() {
        if (mSettingsBean.getSoundLock() == -1) {
            mClosedSwLayout.setVisibility(View.GONE);
        } else {
            mClosedSwLayout.setVisibility(View.VISIBLE);
            // Same visibility and range rule as the unlock row, applied to soundLock and
            // SOUND_CLOSE_SW.
            if (mSettingsBean.getSoundLock() > 0 && mSettingsBean.getSoundLock() < SOUND_CLOSE_SW.size() + 1) {
                mClosedSwTv.setText(SOUND_CLOSE_SW.get(mSettingsBean.getSoundLock() - 1));
            }
        }
    }

    private void changeAlarmSound() {
        if (mSettingsBean.getSoundAlarm() == -1) {
            mAlarmLayout.setVisibility(View.GONE);
        } else {
            mAlarmLayout.setVisibility(View.VISIBLE);
            // Same visibility and range rule as the unlock row, applied to soundAlarm and
            // SOUND_ALARM.
            if (mSettingsBean.getSoundAlarm() > 0 && mSettingsBean.getSoundAlarm() < SOUND_ALARM.size() + 1) {
                mAlarmTv.setText(SOUND_ALARM.get(mSettingsBean.getSoundAlarm() - 1));
            }
        }
    }

    private void changeTurnSound() {
        if (mSettingsBean.getSoundTurnLight() == -1) {
            mCorneringLightingLayout.setVisibility(View.GONE);
        } else {
            mCorneringLightingLayout.setVisibility(View.VISIBLE);
            // Same visibility and range rule as the unlock row, applied to soundTurnLight and
            // SOUND_CORNERING_LIGHTING.
            if (mSettingsBean.getSoundTurnLight() > 0 && mSettingsBean.getSoundTurnLight() < SOUND_CORNERING_LIGHTING.size() + 1) {
                mCorneringLightingTv.setText(SOUND_CORNERING_LIGHTING.get(mSettingsBean.getSoundTurnLight() - 1));
            }
        }
    }

    private void changeVolume() {
        // The whole volume section hides only when both volumes are -1. Otherwise each row decides
        // its own visibility in its helper.
        if (mSettingsBean.getSoundAlarmVolume() == -1 && mSettingsBean.getSoundWarnVolume() == -1) {
            mVolumeSettingsLayout.setVisibility(View.GONE);
        } else {
            mVolumeSettingsLayout.setVisibility(View.VISIBLE);
            changeAlarmVolume();
            changeNoticeVolume();
        }
    }

    private void changeAlarmVolume() {
        if (mSettingsBean.getSoundAlarmVolume() == -1) {
            mAlarmVolumeLayout.setVisibility(View.GONE);
        } else {
            mAlarmVolumeLayout.setVisibility(View.VISIBLE);
            // A value outside the bar's own min to max range leaves the thumb where it was instead
            // of moving it.
            if (mSettingsBean.getSoundAlarmVolume() >= mAlarmSoundRsb.getMin() &&
                    mSettingsBean.getSoundAlarmVolume() <= mAlarmSoundRsb.getMax()) {
                mAlarmSoundRsb.setValue(mSettingsBean.getSoundAlarmVolume());
            }
        }
    }

    private void changeNoticeVolume() {
        if (mSettingsBean.getSoundWarnVolume() == -1) {
            mNoticeVolumeLayout.setVisibility(View.GONE);
        } else {
            mNoticeVolumeLayout.setVisibility(View.VISIBLE);
            // Same range check as the alarm bar, applied to the warn volume and the notice bar.
            if (mSettingsBean.getSoundWarnVolume() >= mNoticeSoundRsb.getMin() &&
                    mSettingsBean.getSoundWarnVolume() <= mNoticeSoundRsb.getMax()) {
                mNoticeSoundRsb.setValue(mSettingsBean.getSoundWarnVolume());
            }
        }
    }


    public void showOpenDialog() {
        // On OK, the chosen wheel position is stored as position + 1 and the label is updated
        // directly; position 0 stores 1.
        WheelDialog wheelDialog = new WheelDialog(self, SOUND_OPEN_SW, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int position) {
                mSettingsBean.setSoundUnlock(position + 1);
                mOpenSwTv.setText(SOUND_OPEN_SW.get(position));
            }
        });
        wheelDialog.setCancelable(true);
        wheelDialog.setCanceledOnTouchOutside(true);
        // The window is adjusted before show(): bottom gravity, full screen width, wrapped height
        // and a y offset of -20, with the slide animation style.
        Window dialogWindow = wheelDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        wheelDialog.show();
    }

    /**
     * Same dialog layout as showOpenDialog, but it picks from SOUND_CLOSE_SW and stores soundLock.
     */
    public void showCloseDialog() {
        WheelDialog wheelDialog = new WheelDialog(self, SOUND_CLOSE_SW, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int position) {
                mSettingsBean.setSoundLock(position + 1);
                mClosedSwTv.setText(SOUND_CLOSE_SW.get(position));
            }
        });
        wheelDialog.setCancelable(true);
        wheelDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = wheelDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        wheelDialog.show();
    }

    /**
     * Same dialog layout as showOpenDialog, but it picks from SOUND_ALARM and stores soundAlarm.
     */
    public void showAlarmDialog() {
        WheelDialog wheelDialog = new WheelDialog(self, SOUND_ALARM, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int position) {
                mSettingsBean.setSoundAlarm(position + 1);
                mAlarmTv.setText(SOUND_ALARM.get(position));
            }
        });
        wheelDialog.setCancelable(true);
        wheelDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = wheelDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        wheelDialog.show();
    }

    /**
     * Same dialog layout as showOpenDialog, but it picks from SOUND_CORNERING_LIGHTING and stores
     * soundTurnLight.
     */
    public void showCorneringDialog() {
        WheelDialog wheelDialog = new WheelDialog(self, SOUND_CORNERING_LIGHTING, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int position) {
                mSettingsBean.setSoundTurnLight(position + 1);
                mCorneringLightingTv.setText(SOUND_CORNERING_LIGHTING.get(position));
            }
        });
        wheelDialog.setCancelable(true);
        wheelDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = wheelDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        wheelDialog.show();
    }

    /**
     * 检测网络的线程
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reschedules itself first, so it repeats every 5 s while resumed even
            // when there is no network. Each pass with network calls bindService again, and
            // isBound takes the latest result.
            mHandler.postDelayed(this, 5000);
            if (NetUtil.getNetState(self)) {
                Intent intent = new Intent(self, MqttClientService.class);
                isBound = bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
            }
        }
    };

    /**
     * mqtt连接失败等回调
     */
    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is checked again when this fires, so a success broadcast that arrives
            // during the 5 s delay stops the reconnect.
            if (!LINK_STATE_FLAG) {
                if (mMqttClientService != null) {
                    mMqttClientService.connect();
                }
            }
        }
    };
    Runnable timerCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Repeats every 10 s until unBindService removes it. It reconnects only when a service
            // is bound and the flag says disconnected.
            mHandler.postDelayed(timerCheckRunnable, 10 * 1000);
            if ((mMqttClientService != null) && !LINK_STATE_FLAG) {
                mMqttClientService.connect();
                Log.w("", "===========================timerCheckRunnable");
            }
        }
    };

    /**
     * 接收MQTT服务发的广播
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions arrive only if they are listed in makeIntentFilter. Registered actions with
            // no branch here, such as the disconnect and unsubscribe ones, are ignored.
            final String action = intent.getAction();
            if ("ACTION_MQTT_CONNECT_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_SUCCESS");
                LINK_STATE_FLAG = true;
                if (mMqttClientService != null) {
                    // The topic ends with the user's chosen value from App.userResult and is
                    // subscribed at MQTT QoS 2, which is exactly-once delivery.
                    String topic = "columbia/lima/downlink/" + App.userResult.getChoose();
                    mMqttClientService.subscribe(topic, 2);
                }
            } else if ("ACTION_MQTT_CONNECT_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_FAILURE");
                LINK_STATE_FLAG = false;
                Log.e(TAG, "===========================ACTION_MQTT_CONNECT_FAILURE");
                // One reconnect attempt is scheduled 5 s after a failure. Any further retries come
                // from timerCheckRunnable.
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
                byte[] bytes = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                // The payload bytes from the ACTION_MQTT_EXTRA_DATA extra are converted to text
                // and handed to parseResponse as JSON.
                String receiveString = HexUtil.asciiToString(bytes, bytes.length);
                parseResponse(receiveString);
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
     * Registered in onResume through AppUtil.registerOwnReceiver and unregistered in onPause.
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

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            Log.e(TAG, "onServiceConnected");
            // The cast requires that the service returns its LocalBinder, which is how the
            // activity gets a direct reference to the running service.
            MqttClientService.LocalBinder binder = (MqttClientService.LocalBinder) service;
            mMqttClientService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            mMqttClientService = null;
        }
    };

    /**
     * Expects a top-level object that holds a "message" object. Each key that is present and not
     * null overwrites its bean field and redraws only its own row, so a partial message leaves the
     * other fields alone. For example, {"message":{"soundLock":2}} shows the second close tone. A
     * JSONException is printed, and the keys applied before it stay applied.
     */
    private void parseResponse(String response) {
        Log.e(TAG, response);
        try {
            JSONObject jsonObject = new JSONObject(response).getJSONObject("message");
            if (jsonObject.has("soundSceneMode") && jsonObject.isNull("soundSceneMode") != true) {
                mSettingsBean.setSoundSceneMode(jsonObject.getInt("soundSceneMode"));
                changeSceneMode();
            }
            if (jsonObject.has("soundUnlock") && jsonObject.isNull("soundUnlock") != true) {
                mSettingsBean.setSoundUnlock(jsonObject.getInt("soundUnlock"));
                changeOpenSound();
            }
            if (jsonObject.has("soundLock") && jsonObject.isNull("soundLock") != true) {
                mSettingsBean.setSoundLock(jsonObject.getInt("soundLock"));
                changeCloseSound();
            }
            if (jsonObject.has("soundAlarm") && jsonObject.isNull("soundAlarm") != true) {
                mSettingsBean.setSoundAlarm(jsonObject.getInt("soundAlarm"));
                changeAlarmSound();
            }
            if (jsonObject.has("soundTurnLight") && jsonObject.isNull("soundTurnLight") != true) {
                mSettingsBean.setSoundTurnLight(jsonObject.getInt("soundTurnLight"));
                changeTurnSound();
            }
            if (jsonObject.has("soundAlarmVolume") && jsonObject.isNull("soundAlarmVolume") != true) {
                mSettingsBean.setSoundAlarmVolume(jsonObject.getInt("soundAlarmVolume"));
                changeAlarmVolume();
            }
            if (jsonObject.has("soundWarnVolume") && jsonObject.isNull("soundWarnVolume") != true) {
                mSettingsBean.setSoundWarnVolume(jsonObject.getInt("soundWarnVolume"));
                changeNoticeVolume();
            }
            // changeAlarmVolume and changeNoticeVolume only hide their own rows. The parent
            // section is hidden here when both volumes end up at -1, and shown otherwise.
            if (mSettingsBean.getSoundAlarmVolume() == -1 && mSettingsBean.getSoundWarnVolume() == -1) {
                mVolumeSettingsLayout.setVisibility(View.GONE);
            } else {
                mVolumeSettingsLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unbinds only when the last bind succeeded, stops the bound service, and cancels all three
     * runnables so none fires after pause. LINK_STATE_FLAG keeps its last value.
     */
    private void unBindService() {
        if (isBound) {
            unbindService(mServiceConnection);
            isBound = false;
        }
        if (mMqttClientService != null) {
            mMqttClientService.stopSelf();
            mMqttClientService = null;
        }
        mHandler.removeCallbacks(timerCheckRunnable);
        mHandler.removeCallbacks(lostRunnable);
        mHandler.removeCallbacks(runnable);
    }
}
