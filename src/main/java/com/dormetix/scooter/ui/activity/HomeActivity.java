/*
 * Hosts the four main tabs and keeps an MQTT link alive while the screen is in the foreground.
 * Selecting a tab swaps among four long-lived fragments in one container by hiding and showing
 * them, so each fragment keeps its state. On resume, one repeating handler task binds
 * MqttClientService whenever the network is up, and a second retries connect every ten seconds
 * while the shared link flag is false. A broadcast receiver tracks connection results, subscribes
 * after a successful connect and forwards received payloads as MqttEvent over EventBus. On pause
 * the receiver is removed, the service is unbound and stopped, and all scheduled tasks are
 * cancelled, so the cycle starts fresh at the next resume.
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
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ikidou.fragmentBackHandler.BackHandlerHelper;
import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.base.BleBaseActivity;
import com.dormetix.scooter.event.MqttEvent;
import com.dormetix.scooter.mqtt.MqttClientService;
import com.dormetix.scooter.ui.fragment.InformationFragment;
import com.dormetix.scooter.ui.fragment.MeFragment;
import com.dormetix.scooter.ui.fragment.ScooterFragment;
import com.dormetix.scooter.ui.fragment.ServiceFragment;
import com.dormetix.scooter.util.AppUtil;
import com.dormetix.scooter.util.NetUtil;
import com.dormetix.scooter.util.HexUtil;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;

public class HomeActivity extends BleBaseActivity {

    @BindView(R.id.tablayout)
    TabLayout mTablayout;

    /**
     * Tab positions, which double as indexes into TAB_IMGS, TAB_TITLES and TAB_FRAGMENT, so the
     * three arrays must keep the same order.
     */
    private static final int TAB_SCOOTER = 0;
    private static final int TAB_SERVICE = 1;
    private static final int TAB_INFORMATION = 2;
    private static final int TAB_ME = 3;
    private final int[] TAB_IMGS = {
            R.drawable.tab_scooter, R.drawable.tab_service, R.drawable.tab_information, R.drawable.tab_me
    };

    private final int[] TAB_TITLES = {
            R.string.scooter, R.string.service, R.string.information, R.string.me
    };

    /**
     * One instance per tab, created with the activity and reused for its lifetime; showFragment
     * compares against these exact instances.
     */
    private final Fragment[] TAB_FRAGMENT = {
            new ScooterFragment(), new ServiceFragment(), new InformationFragment(), new MeFragment()
    };

    /**
     * Placeholder that is never added, so the first showFragment call has a non-null fragment to
     * hide and never treats the first real tab as already current.
     */
    private Fragment mCurrentFragment = new Fragment();

    private MqttClientService mMqttClientService;
    private Handler mHandler = new Handler();
    /**
     * Static, so every HomeActivity instance shares it. It becomes true on a connect-success
     * broadcast and false on failure or lost connection, and both retry tasks reconnect only while
     * it is false.
     */
    private static boolean LINK_STATE_FLAG = false;

    @Override
    protected void initVariable() {
        // The push extras are kept in fields; initView checks content after the tabs are built
        // and, when it is present, forwards both values. A missing isUrl reads as 0.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            isUrl = bundle.getInt("isUrl");
            content = bundle.getString("content");
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);

        ButterKnife.bind(this);

        // TabLayout selects the first tab it is given, and the listener is attached only
        // afterwards, so that initial selection fires no callback.
        setTabs(mTablayout, getLayoutInflater(), TAB_TITLES, TAB_IMGS);

        if (savedInstanceState != null) {
            restoreTabs(TAB_FRAGMENT);
        }

        // Only selection changes swap fragments; reselecting the current tab or leaving one does
        // nothing.
        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case TAB_SCOOTER:
                        showFragment(TAB_FRAGMENT[TAB_SCOOTER]);
                        break;

                    case TAB_SERVICE:
                        showFragment(TAB_FRAGMENT[TAB_SERVICE]);
                        break;
                    case TAB_INFORMATION:
                        showFragment(TAB_FRAGMENT[TAB_INFORMATION]);
                        break;

                    case TAB_ME:
                        showFragment(TAB_FRAGMENT[TAB_ME]);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Shown directly because the initial tab selection happened before the listener existed.
        showFragment(TAB_FRAGMENT[TAB_SCOOTER]);

        if(content!=null) {
            toPushDetail();
        }
    }

    /**
     * Hides the current fragment and shows the requested one in a single transaction. A fragment
     * is added to R.id.container, tagged with its class name, only the first time; after that it
     * is just shown, so its views survive tab switches. Asking for the already current fragment
     * does nothing.
     */
    private void showFragment(Fragment fragment) {
        if (mCurrentFragment != fragment) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.hide(mCurrentFragment);
            mCurrentFragment = fragment;

            if(!fragment.isAdded()) {
                fragmentTransaction.add(R.id.container,fragment,fragment.getClass().getName()).show(fragment).commit();
            }else{
                fragmentTransaction.show(fragment).commit();
            }
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts the binding loop after 100 ms and the reconnect check after 10 s; onPause cancels
        // both, so each resume starts one copy of each.
        mHandler.postDelayed(runnable, 100);
        mHandler.postDelayed(timerCheckRunnable, 10000);
        // Paired with the unregister in onPause, so MQTT broadcasts are handled only while the
        // activity is in the foreground.
        AppUtil.registerOwnReceiver(this, mUpdateReceiver, makeIntentFilter());
    }

    @Override
    public void onPause() {
        super.onPause();

        unregisterReceiver(mUpdateReceiver);
        unBindService();
    }

    @Override
    protected void dismissData() {

    }


    /**
     * Builds each tab from layout_tab_home with its title and icon; the loop runs over tabImgs, so
     * tabTitlees needs at least as many entries.
     */
    private void setTabs(TabLayout tabLayout, LayoutInflater inflater, int[] tabTitlees, int[] tabImgs) {
        for (int i = 0; i < tabImgs.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = inflater.inflate(R.layout.layout_tab_home, null);
            tab.setCustomView(view);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_tab);
            tvTitle.setText(tabTitlees[i]);
            ImageView imgTab = (ImageView) view.findViewById(R.id.img_tab);
            imgTab.setImageResource(tabImgs[i]);
            tabLayout.addTab(tab);
        }
    }

    /**
     * Repeats every 5 s, rescheduling itself first. It then binds MqttClientService with
     * BIND_AUTO_CREATE whenever NetUtil reports a network, so the service is created once the
     * network is back. isBound holds the result of the last bind call.
     */
    Runnable runnable = new Runnable() {

        @Override

        public void run() {
            //handler自带方法实现定时器

            mHandler.postDelayed(this, 5000);
            if (NetUtil.getNetState(self)) {
                Intent serviceIntent = new Intent(self, MqttClientService.class);
                isBound = bindService(serviceIntent, mServiceConnection, BIND_AUTO_CREATE);
            }
        }
    };

    /**
     * One-shot retry posted 5 s after a connect failure or lost connection; it checks the flag
     * again when it runs, so a link that recovered meanwhile is left alone.
     */
    Runnable lostRunnable = new Runnable() {

        @Override

        public void run() {
            if (!LINK_STATE_FLAG) {
                if (mMqttClientService != null) {
                    mMqttClientService.connect();
                }
            }
        }
    };
    /**
     * Repeats every 10 s: while a service is bound but the link flag is false, it asks the service
     * to connect again.
     */
    Runnable timerCheckRunnable = new Runnable() {

        @Override

        public void run() {
            mHandler.postDelayed(this, 10000);
            if (mMqttClientService != null) {
                if (!LINK_STATE_FLAG) {
                    mMqttClientService.connect();
                    Log.w("", "===========================timerCheckRunnable");
                }
            }
        }
    };

    private boolean isBound = false;
    /**
     * 服务连接
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName componentname, IBinder iBinder) {
            Log.e(TAG, "onServiceConnected");
            // The binder is the service's LocalBinder and yields the service object directly;
            // until this runs, mMqttClientService is null and the retry tasks do nothing.
            mMqttClientService = ((MqttClientService.LocalBinder) iBinder).getService();
        }

        public void onServiceDisconnected(ComponentName componentname) {
            mMqttClientService = null;
        }
    };

    /**
     * Unbinds only if a bind succeeded, stops the service itself rather than only dropping the
     * binding, and removes all three handler tasks so none of them rebinds or reconnects while
     * paused.
     */
    private void unBindService() {
        if (isBound) {
            this.unbindService(mServiceConnection);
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
     * Dispatches on the action string; filter actions without a branch here, such as the
     * disconnect and unsubscribe ones, are received and ignored.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();

            // 下列Action涵义如其名所指，不在赘述
            if ("ACTION_MQTT_CONNECT_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_SUCCESS");
                LINK_STATE_FLAG = true;
                if (mMqttClientService != null) {
                    //User本身选择了Scooter对应的ID作为Topic的下三级以接受车发送的下行消息
                    String topic = "columbia/lima/downlink/" + App.userResult.getChoose();
                    // QoS 2 is MQTT's exactly-once level; if the service is not bound yet when
                    // success arrives, this connection gets no subscription.
                    mMqttClientService.subscribe(topic, 2);
                }
            } else if ("ACTION_MQTT_CONNECT_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_FAILURE");
                LINK_STATE_FLAG = false;
                Log.e(TAG, "===========================ACTION_MQTT_CONNECT_FAILURE");
                // Schedules one delayed reconnect; the ten-second check keeps retrying as long as
                // the flag stays false.
                mHandler.postDelayed(lostRunnable, 5000);
            } else if ("ACTION_MQTT_CONNECTION_LOST".equals(action)) {
                //当连接丢失时，重置LINK_STATE_FLAG为false，在五秒后重连
                Log.e(TAG, "===========================ACTION_MQTT_CONNECTION_LOST");
                LINK_STATE_FLAG = false;
                mHandler.postDelayed(lostRunnable, 5000);
            } else if ("ACTION_MQTT_SUBSCRIBE_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_FAILURE");

            } else if ("ACTION_MQTT_SUBSCRIBE_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_SUCCESS");

            } else if ("ACTION_MQTT_DATA_RECEIVED".equals(action)) {
                //recevice data
                byte[] data = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                MqttEvent mqttEvent = new MqttEvent();
                // The whole byte array is turned into a string with HexUtil.asciiToString and
                // published as an MqttEvent, which is how other subscribers receive downlink
                // messages.
                mqttEvent.data = HexUtil.asciiToString(data, data.length);
                EventBus.getDefault().post(mqttEvent);
                Log.e(TAG, HexUtil.asciiToString(data, data.length));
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
     * Thirteen actions; the receiver acts on connect success, connect failure, lost connection and
     * received data, and only logs or skips the rest.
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

    /**
     * Returns null before the bind completes and after onPause.
     */
    public MqttClientService getMqttClientService() {
        return mMqttClientService;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Also hands the result to UMShareAPI so that library receives results of activities it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // BackHandlerHelper first offers the press to the fragments, and the default back
        // behaviour runs only if none of them handles it.
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    private int isUrl;
    private String content;

    /**
     * Passes both push extras unchanged to PushDetailActivity.
     */
    private void toPushDetail(){
        Bundle bundle = new Bundle();
        bundle.putInt("isUrl",isUrl);
        bundle.putString("content",content);
        Intent intent = new Intent();
        intent.setClass(self,PushDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
