/*
 * Shows a menu of five scooter setting screens and forwards an "isStart" flag to whichever one the
 * user opens. The flag starts at 1 and may be replaced first by the launching intent's "isStart"
 * extra. After that, MQTT data broadcasts whose JSON carries message.isDeviceLock can update it.
 * The receiver is registered in onResume and unregistered in onPause, so updates arrive only while
 * this screen is resumed. Each navigation method reads the flag at the moment of the click.
 */
package com.dormetix.scooter.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.util.AppUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.HexUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ScooterSettingsActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView mBackImg;
    @BindView(R.id.rl_dashboard)
    RelativeLayout mDashboardLayout;
    @BindView(R.id.rl_lighting)
    RelativeLayout mLightingLayout;
    @BindView(R.id.rl_sound)
    RelativeLayout mSoundLayout;
    @BindView(R.id.rl_vcu)
    RelativeLayout mVcuLayout;
    @BindView(R.id.rl_theft)
    RelativeLayout mTheftLayout;

    /**
     * Defaults to 1 when no extra is given; overwritten by initVariable and parseResponse, and
     * copied unchanged as the "isStart" extra into every sub-screen intent.
     */
    private int isStart = 1;        //车辆启动状态标记

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // Bundle.getInt returns 0 when the key is absent, so a bundle that exists but lacks
            // "isStart" turns the default 1 into 0.
            isStart = bundle.getInt("isStart");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scooter_settings);

        ButterKnife.bind(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the flag is only refreshed while this activity
        // is in front; changes that arrive while a sub-screen is on top are not seen here.
        AppUtil.registerOwnReceiver(this, mUpdateReceiver, makeIntentFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this depends on the registration in onResume having taken effect.
        unregisterReceiver(mUpdateReceiver);
    }

    @OnClick({R.id.img_back, R.id.rl_dashboard, R.id.rl_lighting, R.id.rl_sound, R.id.rl_vcu, R.id.rl_theft})
    public void onViewClicked(View view) {

        // Clicks for which BtnClickUtil.IsFastClick() returns true are dropped without any action.
        if (!BtnClickUtil.IsFastClick()) {
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.rl_dashboard:
                    toDashboardSettings();
                    break;
                case R.id.rl_lighting:
                    toLightSettings();
                    break;
                case R.id.rl_sound:
                    toSoundSettings();
                    break;
                case R.id.rl_vcu:
                    toControllerSettings();
                    break;
                case R.id.rl_theft:
                    toTheftSettings();
                    break;
            }
        }
    }

    /**
     * 广播监听器
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Connection-state actions are filtered out first and ignored. Of the rest, only
            // DATA_RECEIVED changes state; the others are only logged, and the disconnect and
            // unsubscribe actions fall through with no effect.
            final String action = intent.getAction();
            //连接状态变化不做处理
            if (!"ACTION_MQTT_CONNECT_SUCCESS".equals(action) && !"ACTION_MQTT_CONNECT_FAILURE".equals(action)
                    && !"ACTION_MQTT_CONNECTION_LOST".equals(action)) {
                if ("ACTION_MQTT_SUBSCRIBE_FAILURE".equals(action)) {
                    Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_FAILURE");
                } else if ("ACTION_MQTT_SUBSCRIBE_SUCCESS".equals(action)) {
                    Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_SUCCESS");
                } else if ("ACTION_MQTT_DATA_RECEIVED".equals(action)) {
                    //获取返回数据
                    byte[] response = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                    if (response != null) {
                        // The raw byte payload is converted with HexUtil.asciiToString over its
                        // whole length, and the result is parsed as JSON; a missing extra is
                        // skipped.
                        parseResponse(HexUtil.asciiToString(response, response.length));
                    }
                } else if ("ACTION_MQTT_EXTRA_DATA".equals(action)) {
                    Log.e(TAG, "ACTION_MQTT_EXTRA_DATA");
                } else if ("ACTION_MQTT_PUBLISH_SUCCESS".equals(action)) {
                    Log.e(TAG, "ACTION_MQTT_PUBLISH_SUCCESS");
                } else if ("ACTION_MQTT_PUBLISH_FAILURE".equals(action)) {
                    Log.e(TAG, "ACTION_MQTT_PUBLISH_FAILURE");
                }
            }
        }
    };

    /**
     * 构建广播过滤器
     */
    private static IntentFilter makeIntentFilter() {
        // Lists every action the receiver can be woken for, including several that onReceive
        // deliberately ignores.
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
     * 解析服务器响应内容
     */
    private void parseResponse(String response) {
        // Expects a top-level object holding a "message" object. If the text is not JSON, or
        // "message" is missing or not an object, JSONException is caught and isStart keeps its old
        // value.
        Log.e(TAG, response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject object = jsonObject.getJSONObject("message");
            //车辆启动状态
            if (object.has("isDeviceLock")) {
                if (!object.isNull("isDeviceLock")) {
                    isStart = object.getInt("isDeviceLock");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**********************************跳转仪表设置***************************************************/
    private void toDashboardSettings(){
        // Each navigation method builds a fresh bundle, so the target screen always receives the
        // value isStart has at click time.
        Bundle bundle = new Bundle();
        bundle.putInt("isStart", isStart);
        Intent intent = new Intent(self, DashboardActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**********************************跳转灯光设置***************************************************/
    private void toLightSettings(){
        Bundle bundle = new Bundle();
        bundle.putInt("isStart", isStart);
        Intent intent = new Intent(self, LightingActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**********************************跳转声音设置***************************************************/
    private void toSoundSettings(){
        Bundle bundle = new Bundle();
        bundle.putInt("isStart", isStart);
        Intent intent = new Intent(self, SoundActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**********************************跳转控制器设置***************************************************/
    private void toControllerSettings(){
        Bundle bundle = new Bundle();
        bundle.putInt("isStart", isStart);
        Intent intent = new Intent(self, ControllerActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**********************************跳转防盗设置***************************************************/
    private void toTheftSettings(){
        Bundle bundle = new Bundle();
        bundle.putInt("isStart", isStart);
        Intent intent = new Intent(self, TheftActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
