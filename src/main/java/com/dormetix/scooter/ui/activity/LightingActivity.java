/*
 * Shows and edits a scooter's lighting settings: atmosphere light mode and colour, automatic light
 * sensing, an off-delay switch with its time, and brake light mode. One shared settings bean holds
 * the state. It is filled by the presenter's getAllSettings callback or by MQTT messages, changed
 * by each control's listener, and sent through setLight only after a save click makes the
 * presenter report the lock state. A value of -1 in a bean field hides that field's row, and it is
 * replaced by a default before saving. While the screen is resumed, handler timers keep an MQTT
 * service bound and reconnecting, and a broadcast receiver turns service events into a
 * subscription and parsed setting updates; onPause undoes both.
 */
package com.dormetix.scooter.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaygoo.widget.RangeSeekBar;
import com.kyleduo.switchbutton.SwitchButton;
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
import com.dormetix.scooter.util.ColorUtil;
import com.dormetix.scooter.util.NetUtil;
import com.dormetix.scooter.util.DialogUtil;
import com.dormetix.scooter.util.HexUtil;
import com.dormetix.scooter.widget.ColorPicker;
import com.dormetix.scooter.widget.OnSeekColorListener;
import com.dormetix.scooter.widget.ToastView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LightingActivity extends BaseActivity implements SettingsView {
    @BindView(R.id.img_back)
    ImageView mBackImg;
    @BindView(R.id.color_picker_view)
    ColorPicker mColorPickerView;
    @BindView(R.id.sb_automatic_lighting)
    SwitchButton mAutomaticLightingSb;
    @BindView(R.id.sb_off_delay)
    SwitchButton mOffDelaySb;
    @BindView(R.id.layout_automatic_lighting)
    RelativeLayout mAutomaticLightingLayout;
    @BindView(R.id.layout_off_delay)
    RelativeLayout mOffDelayLayout;
    @BindView(R.id.rsb_delay_time)
    RangeSeekBar mDelayTimeRsb;
    @BindView(R.id.tv_save)
    TextView mSaveTv;
    @BindView(R.id.ly_delay_time)
    LinearLayout mDelayTimeLayout;
    @BindView(R.id.layout_atmosphere_color)
    LinearLayout mAtmosphereColorLayout;
    @BindView(R.id.tv_atmosphere)
    TextView mAtmosphereTv;
    @BindView(R.id.ly_atmosphere)
    LinearLayout mAtmosphereLayout;
    @BindView(R.id.ly_brake)
    LinearLayout mBrakeLayout;
    @BindView(R.id.tv_brake)
    TextView mBrakeTv;
    /**
     * Values written into the bean by the automatic-light and off-delay switches;
     * changeAutomaticLight and changeOffDelay compare against them when reading the bean back.
     */
    private static final int OFF = 0;
    private static final int ON = 1;
    /**
     * Holds the settings being edited: listeners write to it and the change methods read it into
     * the views. getAllSettings replaces the whole object, so edits made before that callback
     * arrives are dropped.
     */
    private ScooterSettings.SettingBean mSettingsBean=new ScooterSettings.SettingBean();
    private SettingsPresenter mSettingsPresenterImpl;
    /**
     * Created with the activity, so it posts to the main thread; it runs the save-progress delay
     * and all the MQTT timers below.
     */
    private Handler mHandler = new Handler();

    /**
     * A mode's index in this list is the number stored in the bean, so the list order must match
     * the stored values; showAtmosphereDialog and changeAtmosphereLight both index it.
     */
    private static final List<String> LIGHT_ATMOSPHERE = Arrays.asList("默认", "单色常亮", "单色呼吸灯", "7色渐变循环");
    /**
     * Same rule for the brake light: the index is the stored brake mode.
     */
    private static final List<String> LIGHT_BRAKE = Arrays.asList("长亮", "闪烁");


    @Override
    protected void initVariable() {

    }

    /**
     * Binds the views and attaches listeners that only copy user input into mSettingsBean; nothing
     * reaches the scooter until save.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lighting);
        ButterKnife.bind(this);

        //关闭延迟开关
        mOffDelaySb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The time row is shown only while the switch is on, so the delay time can be
                // edited only when it applies.
                if (isChecked) {
                    mDelayTimeLayout.setVisibility(View.VISIBLE);
                    mSettingsBean.setLightOffDelay(ON);

                } else {
                    mDelayTimeLayout.setVisibility(View.GONE);
                    mSettingsBean.setLightOffDelay(OFF);
                }
            }
        });

        //氛围灯调色板
        mColorPickerView.setOnSeekColorListener(new OnSeekColorListener() {
            @Override
            public void onSeekColorListener(int color) {
                // The hex text is stored as is. getLockState later drops its first two characters
                // before sending, and changeAtmosphereLightColor puts a '#' in front to parse it.
                String colorStr = ColorUtil.toHexFromColor(color);
                mSettingsBean.setLightAtmosphereColor(colorStr);
            }
        });

        //自动感应光开启状态设置
        mAutomaticLightingSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mSettingsBean.setLightAutomatic(ON);
                } else {
                    mSettingsBean.setLightAutomatic(OFF);
                }
            }
        });

        //关闭引导延迟时间
        mDelayTimeRsb.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {

                // Only user drags are stored, so moves flagged as not from the user, such as the
                // setValue calls in changeOffDelayTime, do not write back into the bean.
                if (isFromUser) {
                    // Slider positions 0 to 3 map to delay times 1, 2, 4 and 8, the inverse of
                    // changeOffDelayTime. For example, min 2.0 casts to 2 and stores 4. Any other
                    // position stores nothing.
                    switch ((int) min) {
                        case 0:
                            mSettingsBean.setLightOffDelayTime(1);
                            break;
                        case 1:
                            mSettingsBean.setLightOffDelayTime(2);
                            break;
                        case 2:
                            mSettingsBean.setLightOffDelayTime(4);
                            break;
                        case 3:
                            mSettingsBean.setLightOffDelayTime(8);
                            break;
                    }
                }
            }
        });


    }

    @Override
    protected void loadData() {
        // The presenter is created here, so bindPresenter returns null until loadData has run; the
        // getAllSettings callback later fills the bean and the views.
        mSettingsPresenterImpl = new SettingsPresenterImpl(this);
        mSettingsPresenterImpl.getAllSettings();
        mSettingsPresenterImpl.getScooterSettings(2);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mSettingsPresenterImpl;
    }

    @Override
    protected void dismissData() {

    }

    @OnClick({R.id.img_back, R.id.tv_save, R.id.ly_atmosphere, R.id.ly_brake})
    public void onViewClicked(View view) {
        // Clicks that BtnClickUtil.IsFastClick reports as too quick are dropped, which keeps a
        // double tap from saving twice or opening two dialogs.
        if (!BtnClickUtil.IsFastClick()) {
            switch (view.getId()) {
                //返回
                case R.id.img_back:
                    finish();
                    break;
                //保存设置
                case R.id.tv_save:
                    // Saving does not send anything directly. It asks for the lock state, and the
                    // getLockState callback makes the actual setLight call.
                    mSettingsPresenterImpl.getLockState();
                    break;
                //氛围灯
                case R.id.ly_atmosphere:
                    showAtmosphereDialog();
                    break;
                //刹车灯
                case R.id.ly_brake:
                    showBrakeDialog();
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
        // After a successful submit, the progress dialog stays up for another 2 s before it
        // closes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, 2000);
    }

    @Override
    public void getAllSettings(ScooterSettings scooterSettings) {
        // Replaces the bean with the server's copy, then refreshes every lighting row from it.
        mSettingsBean=scooterSettings.getSetting();
        initLightSettings();
    }
    //刷新所有灯光设置
    private void initLightSettings() {
        // changeOffDelay also moves the delay slider through changeOffDelayTime, so a separate
        // time refresh is not needed here.
        changeAtmosphereLight();
        changeAtmosphereLightColor();
        changeAutomaticLight();
        changeOffDelay();
        changeBrakeLight();
    }

    @Override
    public void getLockState(LockState lockState) {
        // Settings are sent only when isDeviceLock equals 1; any other value shows a toast and
        // leaves the bean unchanged.
        if(lockState.getIsDeviceLock() == 1) {
            // Fields still at -1, whose rows are hidden, get defaults so that setLight never
            // receives -1: mode 1, colour FFFFFFFF, both switches OFF, delay time 1, brake mode 1.
            // The defaults are written into the bean and stay there.
            if(mSettingsBean.getLightAtmosphere() == -1) {
                mSettingsBean.setLightAtmosphere(1);
            }
            if("-1".equals(mSettingsBean.getLightAtmosphereColor())) {
                mSettingsBean.setLightAtmosphereColor("FFFFFFFF");
            }
            if(mSettingsBean.getLightAutomatic() == -1) {
                mSettingsBean.setLightAutomatic(OFF);
            }
            if(mSettingsBean.getLightOffDelay() == -1) {
                mSettingsBean.setLightOffDelay(OFF);
            }
            if(mSettingsBean.getLightOffDelayTime() == -1) {
                mSettingsBean.setLightOffDelayTime(1);
            }
            if(mSettingsBean.getLightBrake() == -1) {
                mSettingsBean.setLightBrake(1);
            }
            // The colour's first two characters are cut off before sending, so FFFFFFFF becomes
            // FFFFFF. A null colour, or one shorter than two characters, sends ffffff instead.
            mSettingsPresenterImpl.setLight(mSettingsBean.getLightAtmosphere(), mSettingsBean.getLightAtmosphereColor()!=null&&mSettingsBean.getLightAtmosphereColor().length()>=2?mSettingsBean.getLightAtmosphereColor().substring(2):"ffffff",
                    mSettingsBean.getLightAutomatic(), mSettingsBean.getLightOffDelay(), mSettingsBean.getLightOffDelayTime(), mSettingsBean.getLightBrake());
        }
        else {
            ToastView.ShowText(self, "开启一键启动才能进行车辆设置哦");
        }
    }

    /**
     * 氛围灯选择对话框
     */
    public void showAtmosphereDialog() {
        // The chosen wheel position becomes the stored mode and the shown label at once; nothing
        // is sent until save.
        final WheelDialog dialog = new WheelDialog(self, LIGHT_ATMOSPHERE, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int position) {
                mSettingsBean.setLightAtmosphere(position);
                mAtmosphereTv.setText(LIGHT_ATMOSPHERE.get(position));
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Places the dialog at the bottom of the screen at full screen width, with its height
        // wrapping the content; y of -20 offsets it from that bottom edge.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();

    }

    /**
     * 刹车灯选择对话框
     */
    public void showBrakeDialog() {
        final WheelDialog dialog = new WheelDialog(self, LIGHT_BRAKE, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int position) {
                // The chosen position is stored directly as the brake mode and also indexes
                // LIGHT_BRAKE for the label.
                mSettingsBean.setLightBrake(position);
                mBrakeTv.setText(LIGHT_BRAKE.get(position));
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();

    }

    /**mqtt连接
     *
     */
    private MqttClientService mMqttClientService;
    /**
     * Set from bindService's result so that unBindService unbinds only a connection that was
     * actually requested.
     */
    private boolean isBound = false;
    /**
     * Reschedules itself every 5 s before doing anything else. Then, whenever NetUtil reports a
     * network, it binds the MQTT service again, and each pass overwrites isBound with the latest
     * result.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, 5000);
            //每过5s检测下网络情况
            if (NetUtil.getNetState(self)) {
                Intent serviceIntent = new Intent(self, MqttClientService.class);
                //重新绑定服务
                isBound = bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    };
    /**
     * Static, so the connected state outlives this activity instance. Only the receiver sets it,
     * and both reconnect runnables read it.
     */
    private static boolean LINK_STATE_FLAG = false;
    /**
     * One-shot retry posted 5 s after a connect failure or a lost connection. It connects only if
     * no success has been received since then and the service is still bound.
     */
    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            if (LINK_STATE_FLAG == false) {
                if (mMqttClientService != null) {
                    mMqttClientService.connect();
                }
            }
        }
    };
    /**
     * Reconnects every 10 s while the link is down. Because it reschedules before checking, the
     * cycle keeps going even while the service is not bound yet.
     */
    Runnable timerCheckRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, 10000);
            if (mMqttClientService != null) {
                if (LINK_STATE_FLAG==false) {
                    mMqttClientService.connect();
                    Log.w("", "===========================timerCheckRunnable");
                }
            }
        }
    };

    /**
     * The service reference is valid only between onServiceConnected and onServiceDisconnected or
     * unBindService, so every user checks it for null.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e(TAG, "onServiceConnected");
            // The service must return its LocalBinder from onBind; any other binder would throw
            // ClassCastException at this cast.
            mMqttClientService = ((MqttClientService.LocalBinder) (iBinder)).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mMqttClientService = null;
        }
    };

    @Override
    protected void onResume() {
        // Registers the receiver, starts binding after 100 ms and starts the 10 s reconnect check.
        // onPause must undo all of these, because the runnables keep reposting themselves.
        super.onResume();
        AppUtil.registerOwnReceiver(this, mUpdateReceiver, makeIntentFilter());
        mHandler.postDelayed(runnable, 100);
        mHandler.postDelayed(timerCheckRunnable, 10000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so MQTT events stop reaching a paused screen.
        unregisterReceiver(mUpdateReceiver);
        unBindService();
    }

    //取消掉定时器和绑定掉服务
    private void unBindService() {
        // Unbinds, stops the service and clears the reference, then removes all three timers so
        // that none of them keeps rebinding or reconnecting while the screen is paused.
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

    /**
     * Branches on the broadcast action. Some registered actions, such as the disconnect and
     * unsubscribe ones, match no branch and are ignored.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //mqtt连接成功后
            if ("ACTION_MQTT_CONNECT_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_SUCCESS");
                // Marks the link as up so that the retry runnables stop reconnecting. If the
                // service is bound, it then subscribes at level 2 to the downlink topic ending in
                // App.userResult.getChoose().
                LINK_STATE_FLAG = true;
                if (mMqttClientService != null) {
                    String topic = "columbia/lima/downlink/" + App.userResult.getChoose();
                    mMqttClientService.subscribe(topic, 2);
                }
            }
            //mqtt连接失败后
            else if ("ACTION_MQTT_CONNECT_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_FAILURE");
                // Marks the link as down so that both the one-shot retry and the periodic check
                // will try to reconnect.
                LINK_STATE_FLAG = false;
                Log.e(TAG, "===========================ACTION_MQTT_CONNECT_FAILURE");
                //连接失败5秒重试
                mHandler.postDelayed(lostRunnable, 5000);
            }
            //连接丢失 重新检测
            else if ("ACTION_MQTT_CONNECTION_LOST".equals(action)) {
                Log.e(TAG, "===========================ACTION_MQTT_CONNECTION_LOST");
                // Same handling as a connect failure: the link is marked down and a retry is
                // posted 5 s later.
                LINK_STATE_FLAG = false;
                //连接丢失5秒重试
                mHandler.postDelayed(lostRunnable, 5000);
            }
            //订阅失败
            else if ("ACTION_MQTT_SUBSCRIBE_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_FAILURE");
            }
            //订阅成功
            else if ("ACTION_MQTT_SUBSCRIBE_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_SUCCESS");
            }
            //接收传回来的数据
            else if ("ACTION_MQTT_DATA_RECEIVED".equals(action)) {
                byte[] dress = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                // A missing payload is ignored. Otherwise HexUtil.asciiToString turns the bytes
                // into text, which is then parsed as JSON settings.
                if (dress == null) {
                    return;
                }
                String ascii = HexUtil.asciiToString(dress, dress.length);
                //调用解析方法加载数据
                parseResponse(ascii);
            }
            //服务器返回数据
            else if ("ACTION_MQTT_EXTRA_DATA".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_EXTRA_DATA");
            }
            //发送数据成功
            else if ("ACTION_MQTT_PUBLISH_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_PUBLISH_SUCCESS");
            } else if ("ACTION_MQTT_PUBLISH_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_PUBLISH_FAILURE");
            }
        }
    };
    private static IntentFilter makeIntentFilter() {
        // Collects the 13 actions the receiver listens for. They must match the action strings the
        // MQTT service broadcasts, and any action the receiver handles must also be listed here.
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

    /**
     * 解析订阅返回的数据
     */
    private void parseResponse(String ascii) {
        // Expects an object whose message member holds any subset of the six light keys. Each key
        // that is present and not null overwrites its bean field and refreshes only that row.
        // Malformed text, a missing message or a wrongly typed value throws JSONException, which
        // is logged; fields applied before the failure stay applied.
        Log.e(TAG, ascii);
        try {
            JSONObject jsonObject = new JSONObject(ascii);
            JSONObject jsonObject1 = jsonObject.getJSONObject("message");

            if (jsonObject1.has("lightAtmosphere") && !jsonObject1.isNull("lightAtmosphere")) {
                mSettingsBean.setLightAtmosphere(jsonObject1.getInt("lightAtmosphere"));
                changeAtmosphereLight();
            }

            if (jsonObject1.has("lightAtmosphereColor") && !jsonObject1.isNull("lightAtmosphereColor")) {

                // The colour is stored without checking; if Color.parseColor rejects it later,
                // changeAtmosphereLightColor catches the error.
                mSettingsBean.setLightAtmosphereColor(jsonObject1.getString("lightAtmosphereColor"));
                changeAtmosphereLightColor();
            }
            if (jsonObject1.has("lightAutomatic") && !jsonObject1.isNull("lightAutomatic")) {
                mSettingsBean.setLightAutomatic(jsonObject1.getInt("lightAutomatic"));
                changeAutomaticLight();
            }

            if (jsonObject1.has("lightOffDelay") && !jsonObject1.isNull("lightOffDelay")) {
                mSettingsBean.setLightOffDelay(jsonObject1.getInt("lightOffDelay"));
                changeOffDelay();
            }
            if (jsonObject1.has("lightOffDelayTime") && !jsonObject1.isNull("lightOffDelayTime")) {
                mSettingsBean.setLightOffDelayTime(jsonObject1.getInt("lightOffDelayTime"));
                // changeOffDelay above already syncs the slider, but this key can also arrive on
                // its own.
                changeOffDelayTime();
            }
            if (jsonObject1.has("lightBrake") && !jsonObject1.isNull("lightBrake")) {
                mSettingsBean.setLightBrake(jsonObject1.getInt("lightBrake"));
                changeBrakeLight();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 改变氛围灯布局
     */
    private void changeAtmosphereLight() {

        // -1 hides the row. A mode outside the list's index range still shows the row but keeps
        // the old label.
        if (mSettingsBean.getLightAtmosphere() == -1) {
            mAtmosphereLayout.setVisibility(View.GONE);
        } else {
            mAtmosphereLayout.setVisibility(View.VISIBLE);
            if (mSettingsBean.getLightAtmosphere() >= 0 && mSettingsBean.getLightAtmosphere() <= LIGHT_ATMOSPHERE.size() - 1) {
                mAtmosphereTv.setText(LIGHT_ATMOSPHERE.get(mSettingsBean.getLightAtmosphere()));
            }

        }
    }

    /**
     * 改变氛围灯颜色
     */
    private void changeAtmosphereLightColor() {
        // A null colour shows the row without moving the picker, while -1 hides the row.
        if (mSettingsBean.getLightAtmosphereColor() == null) {
            mAtmosphereColorLayout.setVisibility(View.VISIBLE);
        } else {
            if("-1".equals(mSettingsBean.getLightAtmosphereColor())) {
                mAtmosphereColorLayout.setVisibility(View.GONE);
            }
            else {
                mAtmosphereColorLayout.setVisibility(View.VISIBLE);
                try {
                    // Color.parseColor accepts #RRGGBB or #AARRGGBB, so a stored value is read as
                    // six or eight hex digits without the '#'. Any other text throws
                    // IllegalArgumentException, which is logged, and the picker keeps its colour.
                    mColorPickerView.setColor(Color.parseColor("#" + mSettingsBean.getLightAtmosphereColor()));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 改变自动感应光开启状态
     */
    private void changeAutomaticLight() {
        // -1 hides the row; any other value shows it.
        if (mSettingsBean.getLightAutomatic() == -1) {
            mAutomaticLightingLayout.setVisibility(View.GONE);
        } else {
            mAutomaticLightingLayout.setVisibility(View.VISIBLE);
            // Values other than OFF and ON leave the switch in its current state.
            if (mSettingsBean.getLightAutomatic() == OFF) {
                mAutomaticLightingSb.setChecked(false);
            } else if (mSettingsBean.getLightAutomatic() == ON) {
                mAutomaticLightingSb.setChecked(true);
            }
        }
    }

    /**
     * 关闭引导设置布局
     */
    private void changeOffDelay() {
        // -1 hides both the switch row and the time row. OFF or ON sets the switch, shows or hides
        // the time row and syncs the slider; any other value only shows the switch row.
        if (mSettingsBean.getLightOffDelay() == -1) {
            mOffDelayLayout.setVisibility(View.GONE);
            mDelayTimeLayout.setVisibility(View.GONE);
        } else {
            mOffDelayLayout.setVisibility(View.VISIBLE);
            if (mSettingsBean.getLightOffDelay() == OFF) {
                mDelayTimeLayout.setVisibility(View.GONE);
                mOffDelaySb.setChecked(false);
                changeOffDelayTime();
            } else if (mSettingsBean.getLightOffDelay() == ON) {
                mDelayTimeLayout.setVisibility(View.VISIBLE);
                changeOffDelayTime();
                mOffDelaySb.setChecked(true);
            }
        }

    }

    /**
     * 改变关闭引导延迟时间
     */
    private void changeOffDelayTime() {
        // Reverses the slider listener's mapping: delay 1, 2, 4 or 8 moves the slider to position
        // 0, 1, 2 or 3, so 8 gives 3. Any other value leaves the slider where it is.
        switch (mSettingsBean.getLightOffDelayTime()) {
            case 1:
                mDelayTimeRsb.setValue(0);
                break;
            case 2:
                mDelayTimeRsb.setValue(1);
                break;
            case 4:
                mDelayTimeRsb.setValue(2);
                break;
            case 8:
                mDelayTimeRsb.setValue(3);
                break;
        }
    }

    /**
     * 改变刹车灯
     */
    private void changeBrakeLight() {
        // Same rules as changeAtmosphereLight: -1 hides the row, and an out-of-range mode keeps
        // the old label.
        if (mSettingsBean.getLightBrake() == -1) {
            mBrakeLayout.setVisibility(View.GONE);
        } else {
            mBrakeLayout.setVisibility(View.VISIBLE);
            if (mSettingsBean.getLightBrake() >= 0 && mSettingsBean.getLightBrake() <= LIGHT_BRAKE.size() - 1) {
                mBrakeTv.setText(LIGHT_BRAKE.get(mSettingsBean.getLightBrake()));
            }

        }
    }
}
