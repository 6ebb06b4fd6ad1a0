/*
 * Runs the scooter home screen. It builds a pull-to-zoom page of cards, asks ScooterPresenterImpl
 * for the condition, scooter list, daily riding totals and messages, and draws the answers from
 * the shared mConditionBean. Alarm, one-touch start and seat commands go one of two ways, chosen
 * by the "connect" preference. A value of 0 sends them to the presenter over the network; 1 writes
 * them as BLE orders through HomeActivity. EventBus events feed in live changes: MQTT JSON patches
 * single bean fields, plate events show or hide cards, and a disconnect event stops the BLE
 * service. The map, the geocoder and the BLE callbacks all read the same bean, which showCondition
 * replaces wholesale.
 */
package com.dormetix.scooter.ui.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.kyleduo.switchbutton.SwitchButton;
import com.dormetix.scooter.R;
import com.dormetix.scooter.adapter.HomeMessageAdapter;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.application.UILApplication;
import com.dormetix.scooter.base.BaseFragment;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.base.BleBaseActivity;
import com.dormetix.scooter.bean.ConditionBean;
import com.dormetix.scooter.bean.DayRidingStatistics;
import com.dormetix.scooter.bean.HomeMessageBean;
import com.dormetix.scooter.bean.ScooterBean;
import com.dormetix.scooter.constant.BleCst;
import com.dormetix.scooter.constant.PlateCst;
import com.dormetix.scooter.event.DisconnectEvent;
import com.dormetix.scooter.event.MqttEvent;
import com.dormetix.scooter.event.PlateEvent;
import com.dormetix.scooter.mqtt.MqttClientService;
import com.dormetix.scooter.presenter.ScooterPresenter;
import com.dormetix.scooter.presenter.impl.ScooterPresenterImpl;
import com.dormetix.scooter.protocol.LMprotocol;
import com.dormetix.scooter.service.BluetoothLeService;
import com.dormetix.scooter.ui.activity.BatteryActivity;
import com.dormetix.scooter.ui.activity.BoundActivity;
import com.dormetix.scooter.ui.activity.ConnectSettingsActivity;
import com.dormetix.scooter.ui.activity.HomeActivity;
import com.dormetix.scooter.ui.activity.LocationActivity;
import com.dormetix.scooter.ui.activity.MessageActivity;
import com.dormetix.scooter.ui.activity.OutletsActivity;
import com.dormetix.scooter.ui.activity.PlateActivity;
import com.dormetix.scooter.ui.activity.RidingDataActivity;
import com.dormetix.scooter.ui.activity.RouteRecordActivity;
import com.dormetix.scooter.ui.activity.ScooterSettingsActivity;
import com.dormetix.scooter.ui.activity.TutorialActivity;
import com.dormetix.scooter.ui.dialog.NormalDialog;
import com.dormetix.scooter.ui.dialog.TitleDialog;
import com.dormetix.scooter.ui.popup.SwitchPopup;
import com.dormetix.scooter.ui.view.ScooterConditionView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DateUtil;
import com.dormetix.scooter.util.DialogUtil;
import com.dormetix.scooter.util.HexUtil;
import com.dormetix.scooter.util.NetUtil;
import com.dormetix.scooter.util.PrefUtil;
import com.dormetix.scooter.util.ScreenUtil;
import com.dormetix.scooter.util.VisitorUtil;
import com.dormetix.scooter.util.fastble.utils.LogUtil;
import com.dormetix.scooter.widget.CustomLinearLayoutManager;
import com.dormetix.scooter.widget.RecycleViewDivider;
import com.dormetix.scooter.widget.ToastView;
import com.senthink.pulltozoomview.PullToZoomScrollViewEx;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the presenter's view through ScooterConditionView, as the listener for reverse-geocode
 * results, and as the receiver of EasyPermissions results for the Bluetooth and location
 * permission request.
 */
public class ScooterFragment extends BaseFragment implements ScooterConditionView, GeocodeSearch.OnGeocodeSearchListener, EasyPermissions.PermissionCallbacks{
    /**
     * These header and content views are not injected. initHeadView and initContentView look them
     * up by id, and only after initScrollView has installed the layouts, so they stay null until
     * initView has run those steps.
     */
    LinearLayout mSwitchLayout;
    TextView mSwitchTv;
    ImageView mSwitchImg;
    ImageView mBluetoothImg;
    View mShadowView;
    ImageView mMessageRl;
    View mCircleView;
    TextView mRemainderRangeUnit;
    TextView mRemainderRangeTv;
    TextView mBatteryLevelTv;
    TextView mBatteryLevelUnit;
    ImageView mBatteryImg;
    ImageView mPicImg;
    LinearLayout mBatteryLayout;

   /**
    * Number of the nine toggleable cards now visible. initPlate counts it up once from the saved
    * preferences, and the PlateEvent handler then moves it by one per event.
    */
   private int mPlateNum = 0;
    /**
     * The only annotated view. The header, zoom and content layouts are inflated and set into it
     * in initScrollView, and every other view is found inside those layouts.
     */
    @BindView(R.id.pullScrollview)
    PullToZoomScrollViewEx mPullScrollView;


    RecyclerView mMessageRv;
    SwitchButton mTheftSb;
    TextView mTheftTv;
    RelativeLayout mTheftAlarmLayout;
    SwitchButton mStartSb;
    TextView mStartTv;
    RelativeLayout mStartLayout;
    Button mSeatBtn;
    RelativeLayout mSeatLayout;

    TextureMapView mMapView;
    FrameLayout mMapLayout;
    RelativeLayout mLocationLayout;
    TextView mAddressTv;
    ImageView mGPSImg;
    ImageView mGSMImg;
    ImageView mRemoteStatusImg;

    RelativeLayout mScooterSettingsLayout;

    RelativeLayout mRouteLayout;
    RelativeLayout mDataLayout;
    TextView mRideRangeTv;
    TextView mRideTimeTv;
    TextView mTimeTv;
    RelativeLayout mTutorialLayout;
    RelativeLayout mNearbyOutletsLayout;
    LinearLayout mPlateLayout;
    TextView mPlateNumTv;


    /**
     * Set in initView from getActivity(). It is the same host that onAttach stores in activity,
     * and all BLE calls (connect, disconnect, write orders, scan) go through this reference.
     */
    private HomeActivity homeActivity;

    //添加mqtt
    private MqttClientService mMqttClientService;

    private AMap aMap;
    private Marker mScooterMarker;
    private ScooterPresenter mScooterConditionPresenterImpl;
    private BitmapDescriptor bitmapDescriptor;
    private GeocodeSearch geocodeSearch;

    /**
     * Set in onAttach, so it exists before initView runs. It serves as the Context for views,
     * dialogs, toasts and preference reads.
     */
    private HomeActivity activity;

    /**
     * Starts as an empty bean so that click handlers and loadData can read it before the first
     * condition arrives. showCondition replaces it, and MQTT events and BLE callbacks change
     * single fields in place.
     */
    private ConditionBean mConditionBean = new ConditionBean();

    /**
     * Bound to the looper of the thread that builds the fragment. It carries the 10 s command
     * timeouts, the 15 s scan limit, the 1 s delay before pairing and scan-result handling.
     */
    private Handler mHandler = new Handler();

    private List<HomeMessageBean> mMessageList = new ArrayList<>();
    private HomeMessageAdapter mAdapter;

    /**
     * Values of isCharge. showBatteryImg treats only 1 as charging and any other value as not
     * charging.
     */
    private static final int BATTERY_CHARGING = 1;
    private static final int BATTERY_DISCHARGE = 0;
    /**
     * Values of batteryType. BATTERY_LITHIUM and BATTERY_CHARGING are both 1 but are compared
     * against different bean fields.
     */
    private static final int BATTERY_LEAD_ACID = 2;
    private static final int BATTERY_LITHIUM = 1;
    private static final int BATTERY_OFFLINE = 0;

    private static final int RESULT_OK = 1070;
    /**
     * Request codes for the screens this fragment opens. Only REQUEST_ENABLE_BT, REQUEST_LOCATION
     * and REQUEST_CONNECTING_SETTING get their own branch in onActivityResult. Every other code
     * falls to the full refresh plus reconnect.
     */
    private static final int REQUEST_MESSAGE = 1001;
    private static final int REQUEST_BOUND = 1002;
    private static final int REQUEST_BATTERY = 1003;
    private static final int REQUEST_LOCATION = 1004;
    private static final int REQUEST_SETTING = 1005;
    private static final int REQUEST_ROUTE = 1006;
    private static final int REQUEST_DATA = 1007;
    private static final int REQUEST_OUTLETS = 1008;
    private static final int REQUEST_TUTORIAL = 1009;
    private static final int REQUEST_PLATE = 1010;




    /**
     * Request code for the system prompt that turns Bluetooth on, launched from showOpenBleDialog.
     * A cancel shows a toast; any other result starts a scan.
     */
    private static final int REQUEST_ENABLE_BT = 1;//蓝牙设置界面

    /**
     * Used when the Bluetooth icon opens connection settings. On return the fragment drops a live
     * BLE link if network mode was chosen.
     */
    private final static int REQUEST_CONNECTING_SETTING = 14;


    /**
     * Filled only by initBluetoothAdapter from the system BluetoothManager. scanRunnable checks it
     * for null before stopping the scan.
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * True from scanLeDevice(true) until scanLeDevice(false) or scanRunnable clears it. It keeps
     * initBluetoothAdapter from starting a second scan, and the disconnect and pairing paths from
     * stopping one that is not running.
     */
    private boolean mScanning;
    private NormalDialog disConnectDialog;

    /**
     * Set from the local binder in onServiceConnected and cleared in onServiceDisconnected. The
     * scan callback binds the service when this is null and only calls connect when it is set.
     */
    private BluetoothLeService mBluetoothLeService;
    private LMprotocol lMprotocol;

    /**
     * Holds the return value of bindService. unBindService calls unbindService only while it is
     * true and then resets it, so a second unbind does nothing.
     */
    private boolean isBound = false;

    private TitleDialog openBleDialog;

    private TitleDialog bleDisconnectDialog;

    private TitleDialog netDialog;

    public static final int REQUEST_BLUETOOTH_PERM = 101;
    /**
     * Set when the Bluetooth permission request is denied, so that onResume stops asking on every
     * resume. loadData, onHiddenChanged and the dialog buttons do not read it and can still ask.
     */
    private boolean blePermDenied = false;


    /**
     * Timeout for a pending alarm command. After 10 s it redraws the switch from mConditionBean,
     * which puts the switch back if no new state arrived. showAlarmStatus removes it, so a reply
     * before then cancels it.
     */
    Runnable alarmRunnable = new Runnable() {
        @Override
        public void run() {
            showAlarmStatus();
        }
    };
    /**
     * Timeout for a pending start command, built like alarmRunnable. showStartStatus both runs on
     * timeout and cancels it when a reply arrives earlier.
     */
    Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            showStartStatus();
        }
    };
    private TitleDialog connectFailedDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scooter;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registers before any view setup, so MQTT, plate and disconnect events reach the
        // fragment. dismissData unregisters it.
        EventBus.getDefault().register(this);
        // Runs before initScrollView, which sizes the header from ScreenUtil.screenWidth and
        // ScreenUtil.dp2px.
        ScreenUtil.GetInfo(activity);



        // The order matters. initScrollView installs the layouts that initHeadView and
        // initContentView search, and initPlate, initRecyclerView and initMapView then use the
        // views those two found.
        initScrollView();
        initHeadView();
        initContentView();
        initPlate();
        initRecyclerView();
        // initMapView fetches the AMap from mMapView, and the map view must then get onCreate with
        // the saved state. onResume, onPause, onSaveInstanceState and dismissData forward the rest
        // of the lifecycle to it.
        initMapView();
        mMapView.onCreate(savedInstanceState);
        // Must be assigned before initBleOperation, which does nothing while homeActivity is null.
        homeActivity = (HomeActivity) getActivity();
        initBleOperation();


    }



    @Override
    protected void loadData() {
        // The presenter is created here. Each request reports back through the
        // ScooterConditionView methods, such as showCondition, showScooterList,
        // showDayRidingStatistics, showMessageList and haveNewMessage.
        mScooterConditionPresenterImpl = new ScooterPresenterImpl(this);
        mScooterConditionPresenterImpl.getScooterCondition();
        mScooterConditionPresenterImpl.getScooterList();
        mScooterConditionPresenterImpl.getDayRidingStatistics();
        mScooterConditionPresenterImpl.getHomeMessage();
        mScooterConditionPresenterImpl.haveNewMessage();

        // Connects automatically only in Bluetooth mode (connect 1) and only when all BLE
        // permissions are held. connectByMac is skipped while the bean holds no MAC.
        if (PrefUtil.getInt(activity, "connect", 0) == 1) {
            if (hasBlePermission()) {
                if (!homeActivity.isConnected(mConditionBean.getBluetoothMac()) && mConditionBean.getBluetoothMac()!= null) {
                    homeActivity.connectByMac();
                }
            } else {
                initPermission();
            }
        }
    }



    @Override
    protected BasePresenter bindPresenter() {
        return mScooterConditionPresenterImpl;
    }


    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();

        // Unlike loadData, this also shows the enable prompt when Bluetooth is off, and it skips
        // the whole check while the fragment is hidden. Once blePermDenied is set, it no longer
        // asks for permission.
        if (PrefUtil.getInt(activity, "connect", 0) == 1 && !isHidden()) {
            if (hasBlePermission()) {
                if (mConditionBean != null) {
                    if (!homeActivity.getBleEnable()) {
                        showOpenBleDialog();
                    } else if (!homeActivity.isConnected(mConditionBean.getBluetoothMac()) && mConditionBean.getBluetoothMac() != null) {
                        homeActivity.connectByMac();
                    }
                }
            } else if (!blePermDenied) {
                initPermission();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, this reruns all five presenter queries and the
        // Bluetooth-mode reconnect. While the fragment is hidden, onResume leaves the connect
        // check out.
        if (!hidden) {
            mScooterConditionPresenterImpl.getScooterCondition();
            mScooterConditionPresenterImpl.getDayRidingStatistics();
            mScooterConditionPresenterImpl.getScooterList();
            mScooterConditionPresenterImpl.getHomeMessage();
            mScooterConditionPresenterImpl.haveNewMessage();

            if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                if (hasBlePermission()) {
                    if (!homeActivity.isConnected(mConditionBean.getBluetoothMac()) && mConditionBean.getBluetoothMac()!= null) {
                        homeActivity.connectByMac();
                    }
                } else {
                    initPermission();
                }
            }

        }
    }

    @Override
    protected void dismissData() {
        // Disconnects BLE, destroys the map view and drops aMap, and stops EventBus delivery. It
        // also removes alarmRunnable, startRunnable and scanRunnable so their view updates cannot
        // run after teardown.
        homeActivity.disconnect();
        mMapView.onDestroy();
        aMap = null;
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacks(alarmRunnable);
        mHandler.removeCallbacks(startRunnable);
        mHandler.removeCallbacks(scanRunnable);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view keeps its own state inside the fragment's bundle; onCreate in initView
        // reads it back.
        mMapView.onSaveInstanceState(outState);
    }


    public void initRecyclerView() {
        // Scrolling is turned off on the list's layout manager so the list sits inside the
        // pull-to-zoom scroll view. Items are separated by 10 dp white dividers.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        layoutManager.setScrollEnabled(false);
        mMessageRv.setLayoutManager(layoutManager);
        mMessageRv.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL,
                ScreenUtil.dp2px(10), getResources().getColor(R.color.white)));
        // The adapter starts with the empty mMessageList. showMessageList and clearHomeMessageList
        // change its contents only through the adapter's setList and clearList.
        mAdapter = new HomeMessageAdapter(mMessageList, activity);
        mMessageRv.setAdapter(mAdapter);
    }

    private void initScrollView() {
        // 1. 设置 HeaderView
        View headView = LayoutInflater.from(activity).inflate(R.layout.layout_scooter_head, null, false);

        // 2. 设置 ZoomView
        View zoomView = LayoutInflater.from(activity).inflate(R.layout.layout_scooter_zoom, null, false);

        // 3. 设置 ScrollViewContent
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_scooter_content, null, false);

        mPullScrollView.setHeaderView(headView);
        mPullScrollView.setZoomView(zoomView);
        mPullScrollView.setScrollContentView(contentView);

        // The header is as wide as the screen and 354 dp tall.
        LinearLayout.LayoutParams headLayoutParams = new LinearLayout.LayoutParams(
                ScreenUtil.screenWidth, ScreenUtil.dp2px(354));
        mPullScrollView.setHeaderLayoutParams(headLayoutParams);

        mPullScrollView.setScrollViewListener(new PullToZoomScrollViewEx.ScrollViewListener() {
            @Override
            public void onScrollChanged(float y) {
                // 滚动超过阈值时显示阴影
                if (y > 10) {
                    mShadowView.setVisibility(View.VISIBLE);
                } else {
                    mShadowView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initHeadView() {
        // 切换车辆
        mSwitchLayout = (LinearLayout) mPullScrollView.getHeaderView().findViewById(R.id.layout_switch);
        mSwitchTv = (TextView) mPullScrollView.getHeaderView().findViewById(R.id.tv_switch);
        mSwitchImg = (ImageView) mPullScrollView.getHeaderView().findViewById(R.id.img_switch);
        mBluetoothImg = (ImageView) mPullScrollView.getHeaderView().findViewById(R.id.img_bluetooth);

        mShadowView = mPullScrollView.getHeaderView().findViewById(R.id.shadow);

        // 消息
        mMessageRl = (ImageView) mPullScrollView.getHeaderView().findViewById(R.id.img_message);
        mCircleView = mPullScrollView.getHeaderView().findViewById(R.id.title_message_red_point);

        // 标题栏
        mRemainderRangeUnit = (TextView) mPullScrollView.getHeaderView().findViewById(R.id.unit_remainder_range);
        mRemainderRangeTv = (TextView) mPullScrollView.getHeaderView().findViewById(R.id.tv_remainder_range);
        mBatteryLevelTv = (TextView) mPullScrollView.getHeaderView().findViewById(R.id.tv_battery_level);
        mBatteryLevelUnit = (TextView) mPullScrollView.getHeaderView().findViewById(R.id.unit_battery_level);
        mBatteryImg = (ImageView) mPullScrollView.getHeaderView().findViewById(R.id.mBatteryImg);
        mPicImg = (ImageView) mPullScrollView.getHeaderView().findViewById(R.id.img_pic);
        mBatteryLayout = (LinearLayout) mPullScrollView.getHeaderView().findViewById(R.id.layout_battery);

        // Each header click ignores quick repeat taps through BtnClickUtil.IsFastClick. When
        // App.userResult.getIsTiyan() is true, it goes to VisitorUtil.toLogin instead of the
        // action. The content-card clicks below follow the same pattern.
        mSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BtnClickUtil.IsFastClick()) {
                    if (App.userResult.getIsTiyan()) {
                        VisitorUtil.toLogin(activity);
                    } else {
                        // The switch popup opens only when App.mScooterList has at least one
                        // entry. showScooterList fills that list and clearScooterList empties it.
                        if (App.mScooterList.size() > 0) {
                            showSwitchPopup();
                        }
                    }
                }
            }
        });

        mMessageRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BtnClickUtil.IsFastClick()) {
                    if (App.userResult.getIsTiyan()) {
                        VisitorUtil.toLogin(activity);
                    } else {
                        startActivityForResult(new Intent(activity, MessageActivity.class), REQUEST_MESSAGE);
                    }
                }
            }
        });


        mBatteryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BtnClickUtil.IsFastClick()) {
                    if (App.userResult.getIsTiyan()) {
                        VisitorUtil.toLogin(activity);
                    } else {
                        startActivityForResult(new Intent(activity, BatteryActivity.class), REQUEST_BATTERY);
                    }
                }
            }
        });
    }

    private void initContentView() {
        // 消息文本显示
        mMessageRv = (RecyclerView) mPullScrollView.getRootView().findViewById(R.id.rv_message);


        // 防盗
        mTheftSb = (SwitchButton) mPullScrollView.getRootView().findViewById(R.id.sb_theft);
        mTheftTv = (TextView) mPullScrollView.getRootView().findViewById(R.id.tv_theft);
        mTheftAlarmLayout = (RelativeLayout) mPullScrollView.getRootView().findViewById(R.id.rl_theft);

        // 一键启动
        mStartSb = (SwitchButton) mPullScrollView.getRootView().findViewById(R.id.sb_start);
        mStartTv = (TextView) mPullScrollView.getRootView().findViewById(R.id.tv_start);
        mStartLayout = (RelativeLayout) mPullScrollView.getRootView().findViewById(R.id.rl_start);

        mSeatBtn = (Button) mPullScrollView.getRootView().findViewById(R.id.btn_seat);
        mSeatLayout = (RelativeLayout) mPullScrollView.getRootView().findViewById(R.id.rl_seat);

        // 车辆位置

        mMapView = (TextureMapView) mPullScrollView.getRootView().findViewById(R.id.map);
        mMapLayout = (FrameLayout) mPullScrollView.getRootView().findViewById(R.id.fl_location);
        mLocationLayout = (RelativeLayout) mPullScrollView.getRootView().findViewById(R.id.rl_location);
        mAddressTv = (TextView) mPullScrollView.getRootView().findViewById(R.id.tv_address);
        mGPSImg = (ImageView) mPullScrollView.getRootView().findViewById(R.id.img_gps);
        mGSMImg = (ImageView) mPullScrollView.getRootView().findViewById(R.id.img_gsm);
        mRemoteStatusImg = (ImageView) mPullScrollView.getRootView().findViewById(R.id.img_remote_status);

        // 车辆设置
        mScooterSettingsLayout = (RelativeLayout) mPullScrollView.getRootView().findViewById(R.id.rl_scooter_settings);

        // 车辆服务

        mRouteLayout = (RelativeLayout) mPullScrollView.getRootView().findViewById(R.id.rl_track);
        mDataLayout = (RelativeLayout) mPullScrollView.getRootView().findViewById(R.id.rl_data);
        mRideRangeTv = (TextView) mPullScrollView.getRootView().findViewById(R.id.tv_ride_range);
        mRideTimeTv = (TextView) mPullScrollView.getRootView().findViewById(R.id.tv_ride_time);
        mTimeTv = (TextView) mPullScrollView.getRootView().findViewById(R.id.tv_time);

        mTutorialLayout = (RelativeLayout) mPullScrollView.getRootView().findViewById(R.id.rl_tutorial);
        mNearbyOutletsLayout = (RelativeLayout) mPullScrollView.getRootView().findViewById(R.id.rl_outlets);
        mPlateLayout = (LinearLayout) mPullScrollView.getRootView().findViewById(R.id.layout_plate);
        mPlateNumTv = (TextView) mPullScrollView.getRootView().findViewById(R.id.tv_plate_num);

        // The date label is filled once when the view is built and is not updated afterwards.
        mTimeTv.setText(DateUtil.getCurrentDay());

        // Passes the current isDeviceLock value as the "isStart" extra. The settings screen
        // therefore gets the start state from the last condition, MQTT update or BLE reply.
        mScooterSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BtnClickUtil.IsFastClick()) {
                    if (App.userResult.getIsTiyan()) {
                        VisitorUtil.toLogin(activity);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("isStart", mConditionBean.getIsDeviceLock());
                        Intent intent = new Intent(activity, ScooterSettingsActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_SETTING);
                    }
                }
            }
        });

        mLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BtnClickUtil.IsFastClick()) {
                    if (App.userResult.getIsTiyan()) {
                        VisitorUtil.toLogin(activity);
                    } else {
                        // Drops the BLE link to the scooter before opening the location screen.
                        // The REQUEST_LOCATION branch in onActivityResult only refreshes data and
                        // does not reconnect.
                        if (homeActivity.isConnected(mConditionBean.getBluetoothMac())) {
                            homeActivity.disconnect();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("location", mConditionBean);
                        Intent intent = new Intent(activity, LocationActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_LOCATION);
                    }
                }
            }
        });

        mRouteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BtnClickUtil.IsFastClick()) {
                    if (App.userResult.getIsTiyan()) {
                        VisitorUtil.toLogin(activity);
                    } else {
                        startActivityForResult(new Intent(activity, RouteRecordActivity.class), REQUEST_ROUTE);
                    }
                }
            }
        });

        // Unlike the other cards, this opens connection settings with no fast-click or visitor
        // check. On return, a switch to network mode (connect 0) disconnects a live BLE link.
        mBluetoothImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(activity, ConnectSettingsActivity.class), REQUEST_CONNECTING_SETTING);
            }
        });

        mDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BtnClickUtil.IsFastClick()) {
                    if (App.userResult.getIsTiyan()) {
                        VisitorUtil.toLogin(activity);
                    } else {
                        startActivityForResult(new Intent(activity, RidingDataActivity.class), REQUEST_DATA);
                    }
                }
            }
        });

        mNearbyOutletsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BtnClickUtil.IsFastClick()) {
                    if (App.userResult.getIsTiyan()) {
                        VisitorUtil.toLogin(activity);
                    } else {
                        startActivityForResult(new Intent(activity, OutletsActivity.class), REQUEST_OUTLETS);
                    }
                }
            }
        });

        mTutorialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BtnClickUtil.IsFastClick()) {
                    if (App.userResult.getIsTiyan()) {
                        VisitorUtil.toLogin(activity);
                    } else {
                        startActivityForResult(new Intent(activity, TutorialActivity.class), REQUEST_TUTORIAL);
                    }
                }
            }
        });

        mPlateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BtnClickUtil.IsFastClick()) {
                    if (App.userResult.getIsTiyan()) {
                        VisitorUtil.toLogin(activity);
                    } else {
                        startActivityForResult(new Intent(activity, PlateActivity.class), REQUEST_PLATE);
                    }
                }
            }
        });


        // Runs after the switch has already flipped. Turning start on is refused while isAlarm is
        // 1: the switch is flipped back without firing this listener again, and a toast is shown.
        // Otherwise the "connect" preference picks the channel. A value of 0 sends setScooterLock
        // through the presenter and needs the network; 1 writes an LMprotocol start order and
        // needs a live BLE link to the bean's MAC.
        mStartSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                } else {
                    boolean mNetState = NetUtil.getNetState(activity);
                    if (isChecked) {
                        if (mConditionBean.getIsAlarm() == 1) {
                            mStartSb.toggleImmediatelyNoEvent();
                            ToastView.ShowText(activity, "请先关闭防盗报警");
                        } else {

                            // Network path. With no network, the dialog opens and showStartStatus
                            // puts the switch back to the bean's state. With network, the switch
                            // is disabled with a pending label, and startRunnable re-enables it
                            // after 10 s unless a state update arrives first.
                            if (PrefUtil.getInt(activity, "connect", 0) == 0) {
                                if (!mNetState) {
                                    showNetDisconnectDialog();
                                    showStartStatus();
                                } else {
                                    mScooterConditionPresenterImpl.setScooterLock(1);
                                    mStartTv.setText(activity.getResources().getString(R.string.locking));
                                    mStartSb.setEnabled(false);
                                    mHandler.postDelayed(startRunnable, 10000);
                                }
                            } else {
                                // BLE path. The switch is locked and the order is written. When
                                // the phone is offline, checkFDLockState also asks the scooter for
                                // its lock state 300 ms later. Without a link, the reconnect
                                // dialog opens and the switch is restored.
                                if (homeActivity.isConnected(mConditionBean.getBluetoothMac())) {
                                    mStartTv.setText(activity.getResources().getString(R.string.locking));
                                    mStartSb.setEnabled(false);
                                    mHandler.postDelayed(startRunnable, 10000);
                                    homeActivity.writeBleOrder(homeActivity.lMprotocol.setStart(1));
                                    if (!mNetState) {
                                        checkFDLockState();
                                    }
                                } else {
                                    showDisconnectDialog();
                                    showStartStatus();
                                }
                            }
                        }
                    } else {
                        // Turning start off has no alarm precondition. Otherwise it mirrors the on
                        // branch with the value 0 and the closing label.
                        if (PrefUtil.getInt(activity, "connect", 0) == 0) {
                            if (!mNetState) {
                                showNetDisconnectDialog();
                                showStartStatus();
                            } else {
                                mScooterConditionPresenterImpl.setScooterLock(0);
                                mStartTv.setText(activity.getResources().getString(R.string.closing));
                                mStartSb.setEnabled(false);
                                mHandler.postDelayed(startRunnable, 10000);
                            }
                        } else {
                            if (homeActivity.isConnected(mConditionBean.getBluetoothMac())) {
                                homeActivity.writeBleOrder(homeActivity.lMprotocol.setStart(0));
                                mStartTv.setText(activity.getResources().getString(R.string.closing));
                                mStartSb.setEnabled(false);
                                mHandler.postDelayed(startRunnable, 10000);
                                if (!mNetState) {
                                    checkFDLockState();
                                }
                            } else {
                                showDisconnectDialog();
                                showStartStatus();
                            }
                        }
                    }
                }
            }
        });


        // Mirrors the start switch with the roles swapped: arming the alarm is refused while
        // isDeviceLock is 1. Unlike the start switch, its BLE path does not follow up with
        // checkFDLockState when offline.
        mTheftSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                } else {
                    boolean mNetState = NetUtil.getNetState(activity);
                    if (isChecked) {
                        if (mConditionBean.getIsDeviceLock() == 1) {
                            mTheftSb.toggleImmediatelyNoEvent();
                            ToastView.ShowText(activity, "请先关闭一键启动");
                        } else {

                            if (PrefUtil.getInt(activity, "connect", 0) == 0) {
                                if (!mNetState) {
                                    showNetDisconnectDialog();
                                    showAlarmStatus();
                                } else {
                                    mScooterConditionPresenterImpl.setAlarmLock(1);
                                    mTheftTv.setText(activity.getResources().getString(R.string.locking));
                                    mTheftSb.setEnabled(false);
                                    mHandler.postDelayed(alarmRunnable, 10000);
                                }
                            } else {
                                if (homeActivity.isConnected(mConditionBean.getBluetoothMac())) {
                                    homeActivity.writeBleOrder(homeActivity.lMprotocol.setAlarm(1));
                                    mTheftTv.setText(activity.getResources().getString(R.string.locking));
                                    mTheftSb.setEnabled(false);
                                    mHandler.postDelayed(alarmRunnable, 10000);
                                } else {
                                    showDisconnectDialog();
                                    showAlarmStatus();
                                }
                            }
                        }
                    } else {
                        if (PrefUtil.getInt(activity, "connect", 0) == 0) {
                            if (!mNetState) {
                                showNetDisconnectDialog();
                                showAlarmStatus();
                            } else {
                                mScooterConditionPresenterImpl.setAlarmLock(0);
                                mTheftTv.setText(activity.getResources().getString(R.string.unlocking));
                                mTheftSb.setEnabled(false);
                                mHandler.postDelayed(alarmRunnable, 10000);
                            }
                        } else {
                            if (homeActivity.isConnected(mConditionBean.getBluetoothMac())) {
                                homeActivity.writeBleOrder(homeActivity.lMprotocol.setAlarm(0));
                                mTheftTv.setText(activity.getResources().getString(R.string.unlocking));
                                mTheftSb.setEnabled(false);
                                mHandler.postDelayed(alarmRunnable, 10000);
                            } else {
                                showDisconnectDialog();
                                showAlarmStatus();
                            }
                        }
                    }
                }
            }
        });

        // The seat is a one-shot command with no switch state. Unlike the switches, it sets no
        // pending label or timeout; it only picks the channel from the "connect" preference in the
        // same way.
        mSeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BtnClickUtil.IsFastClick()) {
                    boolean mNetState = NetUtil.getNetState(activity);
                    if (App.userResult.getIsTiyan()) {
                        VisitorUtil.toLogin(activity);
                    } else {
                        if (PrefUtil.getInt(activity, "connect", 0) == 0) {
                            if (!mNetState) {
                                showNetDisconnectDialog();
                            } else {
                                mScooterConditionPresenterImpl.setSeatLock();
                            }
                        } else {
                            if (homeActivity.isConnected(mConditionBean.getBluetoothMac())) {
                                homeActivity.writeBleOrder(homeActivity.lMprotocol.setSeat());
                                if (!mNetState) {
                                    checkFDLockState();
                                }
                            } else {
                                showDisconnectDialog();
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Emits once after 300 ms, with onNext delivered on the main thread, and then writes
     * LMprotocol's lock-state query through HomeActivity. Errors and completion are ignored, and
     * the subscription is not kept.
     */
    private void checkFDLockState() {
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        LogUtil.e("查询防盗报警状态");
                        homeActivity.writeBleOrder(homeActivity.lMprotocol.getLockState());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Each card is shown by default (the preference default is true), and each visible card adds
     * one to mPlateNum. With no saved preferences the label reads (9/9). With alarm and seat
     * turned off, 7 cards remain and it reads (7/9). mPlateNum is not reset here, so this relies
     * on being called once per view.
     */
    private void initPlate() {
        if (PrefUtil.getBoolean(activity, PlateCst.PLATE_ALARM_STR, true)) {
            mTheftAlarmLayout.setVisibility(View.VISIBLE);
            mPlateNum++;
        } else {
            mTheftAlarmLayout.setVisibility(View.GONE);
        }
        if (PrefUtil.getBoolean(activity, PlateCst.PLATE_START_STR, true)) {
            mStartLayout.setVisibility(View.VISIBLE);
            mPlateNum++;
        } else {
            mStartLayout.setVisibility(View.GONE);
        }
        if (PrefUtil.getBoolean(activity, PlateCst.PLATE_SEAT_STR, true)) {
            mSeatLayout.setVisibility(View.VISIBLE);
            mPlateNum++;
        } else {
            mSeatLayout.setVisibility(View.GONE);
        }
        // The map card's visibility also sets the settings card's margins. The top margin is 0
        // when the map is shown and 10 dp when it is hidden, with 10 dp left and right either way.
        // The cast requires the settings card's parent to be a LinearLayout.
        if (PrefUtil.getBoolean(activity, PlateCst.PLATE_MAP_STR, true)) {
            mMapLayout.setVisibility(View.VISIBLE);
            mPlateNum++;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScooterSettingsLayout.getLayoutParams();
            layoutParams.setMargins(ScreenUtil.dp2px(10), 0, ScreenUtil.dp2px(10), 0);
            mScooterSettingsLayout.setLayoutParams(layoutParams);
        } else {
            mMapLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScooterSettingsLayout.getLayoutParams();
            layoutParams.setMargins(ScreenUtil.dp2px(10), ScreenUtil.dp2px(10), ScreenUtil.dp2px(10), 0);
            mScooterSettingsLayout.setLayoutParams(layoutParams);
        }
        if (PrefUtil.getBoolean(activity, PlateCst.PLATE_TRACK_STR, true)) {
            mRouteLayout.setVisibility(View.VISIBLE);
            mPlateNum++;
        } else {
            mRouteLayout.setVisibility(View.GONE);
        }
        if (PrefUtil.getBoolean(activity, PlateCst.PLATE_DATA_STR, true)) {
            mDataLayout.setVisibility(View.VISIBLE);
            mPlateNum++;
        } else {
            mDataLayout.setVisibility(View.GONE);
        }
        if (PrefUtil.getBoolean(activity, PlateCst.PLATE_SETTINGS_STR, true)) {
            mScooterSettingsLayout.setVisibility(View.VISIBLE);
            mPlateNum++;
        } else {
            mScooterSettingsLayout.setVisibility(View.GONE);
        }
        if (PrefUtil.getBoolean(activity, PlateCst.PLATE_TUTORIAL_STR, true)) {
            mTutorialLayout.setVisibility(View.VISIBLE);
            mPlateNum++;
        } else {
            mTutorialLayout.setVisibility(View.GONE);
        }
        if (PrefUtil.getBoolean(activity, PlateCst.PLATE_OUTLETS_STR, true)) {
            mNearbyOutletsLayout.setVisibility(View.VISIBLE);
            mPlateNum++;
        } else {
            mNearbyOutletsLayout.setVisibility(View.GONE);
        }

        // The label always divides by 9, the number of cards handled above.
        mPlateNumTv.setText("(" + mPlateNum + "/9)");
    }

    private void initMapView() {
        // The AMap is fetched only while aMap is null. dismissData clears it, so a fresh view
        // setup fetches it again.
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setScaleControlsEnabled(false);
            mUiSettings.setLogoBottomMargin(-50);
        }
        // Reverse-geocode results come back to onRegeocodeSearched. The marker icon is decoded
        // once here and reused for every marker that showScooterLocation adds.
        geocodeSearch = new GeocodeSearch(activity);
        geocodeSearch.setOnGeocodeSearchListener(this);
        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_cheliang));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the enable-Bluetooth prompt. A cancel shows a toast; any other result code
        // starts a scan through HomeActivity, or first asks for permission if it is missing.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_CANCELED) {
                ToastView.ShowText(activity, getResources().getString(R.string.ble_not_open));
            } else {
                if (hasBlePermission()) {
                    homeActivity.startScan();
                } else {
                    initPermission();
                }
            }
        } else if (requestCode ==REQUEST_LOCATION) {
            // Returning from the location screen only refreshes the data. The BLE link that was
            // dropped before opening that screen is not restored here.
            mScooterConditionPresenterImpl.getScooterCondition();
            mScooterConditionPresenterImpl.getDayRidingStatistics();
            mScooterConditionPresenterImpl.getScooterList();
            mScooterConditionPresenterImpl.getHomeMessage();
            mScooterConditionPresenterImpl.haveNewMessage();
        } else if (requestCode ==REQUEST_CONNECTING_SETTING) {
            // Leaving connection settings in network mode drops a live BLE link to the scooter
            // before the refresh.
            if (PrefUtil.getInt(activity, "connect", 0) == 0 && homeActivity.isConnected(mConditionBean.getBluetoothMac())) {
                homeActivity.disconnect();
            }
            mScooterConditionPresenterImpl.getScooterCondition();
            mScooterConditionPresenterImpl.getDayRidingStatistics();
            mScooterConditionPresenterImpl.getScooterList();
            mScooterConditionPresenterImpl.getHomeMessage();
            mScooterConditionPresenterImpl.haveNewMessage();
        } else {
            // Every other request code ends up here, whatever the result code. That covers the
            // message, battery, settings, route, data, outlets, tutorial, plate and bind screens.
            // It refreshes everything and reconnects in Bluetooth mode when the MAC is known but
            // not connected.
            mScooterConditionPresenterImpl.getScooterCondition();
            mScooterConditionPresenterImpl.getDayRidingStatistics();
            mScooterConditionPresenterImpl.getScooterList();
            mScooterConditionPresenterImpl.getHomeMessage();
            mScooterConditionPresenterImpl.haveNewMessage();

            if (PrefUtil.getInt(activity, "connect", 0) == 1) {
                if (!homeActivity.isConnected(mConditionBean.getBluetoothMac()) && mConditionBean.getBluetoothMac() != null) {
                    homeActivity.connectByMac();
                }
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Only a successful lookup updates the address. A failure or null result leaves the
        // previous address text in place.
        if (regeocodeResult != null && rCode == AMapException.CODE_AMAP_SUCCESS) {
            mAddressTv.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void showProgress() {
        DialogUtil.showLoadingDialog(activity, activity.getResources().getString(R.string.loading));
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public Context getCurContext() {
        return activity;
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(activity, msg);
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(activity);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(activity);
    }

    @Override
    public void showCondition(ConditionBean conditionBean) {
        // Replaces the whole bean, so field changes made by MQTT or BLE to the old bean are gone.
        // The MAC is then handed to HomeActivity for later connectByMac calls, before every view
        // is redrawn.
        mConditionBean = conditionBean;
        if (mConditionBean != null && mConditionBean.getBluetoothMac() != null) {
            homeActivity.setMacAddress(mConditionBean.getBluetoothMac());
        }
        showScooterCondition();
    }

    @Override
    public void showDayRidingStatistics(DayRidingStatistics dayRidingStatistics) {
        // Raw mileage is shown divided by 1000 and raw time divided by 60000. For example, a
        // riding time of 120000 is shown as 2.
        mRideRangeTv.setText(String.valueOf(dayRidingStatistics.getRidingMileage() / 1000));
        mRideTimeTv.setText(String.valueOf(dayRidingStatistics.getRidingTime() / 60000));
    }

    @Override
    public void showScooterList(List<ScooterBean> list) {
        // App.mScooterList is shared app-wide. It is cleared and refilled in place rather than
        // replaced, so any other holder of the same list sees the new contents. The arrow icon
        // shows only while the list has entries.
        App.mScooterList.clear();
        App.mScooterList.addAll(list);
        if (App.mScooterList.size() > 0) {
            mSwitchImg.setVisibility(View.VISIBLE);
        } else {
            mSwitchImg.setVisibility(View.GONE);
        }
        showScooterChoose();
    }

    @Override
    public void clearScooterList() {
        App.mScooterList.clear();
        mSwitchImg.setVisibility(View.GONE);
        mSwitchTv.setText("");
    }

    @Override
    public void showMessageList(List<HomeMessageBean> list) {
        mAdapter.setList(list);
    }

    @Override
    public void clearHomeMessageList() {
        mAdapter.clearList();
    }

    @Override
    public void showNewDeviceNo(String deviceNo) {
        // Switching scooters. BLE to the old MAC is dropped. The MQTT topic is unsubscribed while
        // App.userResult still holds the old device number, the new number is stored, and the
        // topic is subscribed again with that number. Calling setChoose before unSubscribe would
        // leave the old topic subscribed. The scooter list itself is not fetched again here.
        mMqttClientService = activity.getMqttClientService();
        if (homeActivity.isConnected(mConditionBean.getBluetoothMac())) {
            Log.e("tag", "切换车辆断开蓝牙");
            homeActivity.disconnect();
        }
        unSubscribe();
        App.userResult.setChoose(deviceNo);
        showScooterChoose();
        mScooterConditionPresenterImpl.getScooterCondition();
        mScooterConditionPresenterImpl.getDayRidingStatistics();
        mScooterConditionPresenterImpl.getHomeMessage();
        subscribe();
    }

    @Override
    public void haveNewMessage(boolean have) {
        if (have) {
            mCircleView.setVisibility(View.VISIBLE);
        } else {
            mCircleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSeatSuccess() {

    }

    @Override
    public void vehicleControlFailed(String msg) {
        showNetDisconnectDialog();
    }

    @Override
    public void controlRemoteFailed(String msg) {

    }

    private void unSubscribe() {
        // The topic is the fixed downlink prefix followed by the chosen device number. Both
        // methods do nothing until showNewDeviceNo has fetched the service from the activity.
        if (mMqttClientService != null) {
            mMqttClientService.unsubscribe("columbia/lima/downlink/" + App.userResult.getChoose());
        }
    }

    private void subscribe() {
        if (mMqttClientService != null) {
            mMqttClientService.subscribe("columbia/lima/downlink/" + App.userResult.getChoose(), 2);
        }
    }

    private void showScooterCondition() {
        // Redraws every condition view from mConditionBean. A null or empty image URL falls back
        // to the bundled scooter picture.
        if (mConditionBean.getImg() != null && !mConditionBean.getImg().isEmpty()) {
            UILApplication.LoadScooterImage(mConditionBean.getImg(), mPicImg);
        } else {
            mPicImg.setImageResource(R.drawable.che);
        }
        showBatteryLevel();
        showRemainderRange();
        showBatteryImg();
        showAlarmStatus();
        showStartStatus();
        showRemoteStatue();
        showScooterSignal();
        showScooterLocation();
    }

    private void showBatteryLevel() {
        // Type 0 shows the placeholder text and hides the unit. Types 1 and 2 show the remaining
        // battery with its unit. Any other type leaves the previous text and unit as they were.
        switch (mConditionBean.getBatteryType()) {
            case BATTERY_OFFLINE:
                mBatteryLevelTv.setText(activity.getResources().getString(R.string.app_null));
                mBatteryLevelUnit.setVisibility(View.GONE);
                break;
            case BATTERY_LITHIUM:
                mBatteryLevelTv.setText(String.valueOf(mConditionBean.getRemainingBattery()));
                mBatteryLevelUnit.setVisibility(View.VISIBLE);
                break;
            case BATTERY_LEAD_ACID:
                mBatteryLevelTv.setText(String.valueOf(mConditionBean.getRemainingBattery()));
                mBatteryLevelUnit.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showRemainderRange() {
        // The remaining range is shown only for type 1. Types 0 and 2 show the placeholder and
        // hide the unit, and any other type leaves the old text.
        switch (mConditionBean.getBatteryType()) {
            case BATTERY_OFFLINE:
                mRemainderRangeTv.setText(activity.getResources().getString(R.string.app_null));
                mRemainderRangeUnit.setVisibility(View.GONE);
                break;
            case BATTERY_LITHIUM:
                mRemainderRangeTv.setText(String.valueOf(mConditionBean.getRemainingMileage()));
                mRemainderRangeUnit.setVisibility(View.VISIBLE);
                break;
            case BATTERY_LEAD_ACID:
                mRemainderRangeTv.setText(activity.getResources().getString(R.string.app_null));
                mRemainderRangeUnit.setVisibility(View.GONE);
                break;
        }
    }

    private void showBatteryImg() {
        // Every battery icon redraw also asks the presenter for home messages again. That includes
        // redraws from MQTT isCharge or batteryType updates.
        mScooterConditionPresenterImpl.getHomeMessage();
        // Type 0 forces the offline icon whatever isCharge says. For any other type, the charging
        // icon shows only while isCharge is 1.
        if (mConditionBean.getBatteryType() == BATTERY_OFFLINE) {
            // 车辆离线
            mBatteryImg.setImageResource(R.drawable.icon_dianchibachu);
            mBatteryImg.setVisibility(View.VISIBLE);
        } else {
            if (mConditionBean.getIsCharge() == BATTERY_CHARGING) {
                // 充电中
                mBatteryImg.setImageResource(R.drawable.icon_chongdian_hong);
                mBatteryImg.setVisibility(View.VISIBLE);
            } else {
                // 未充电
                mBatteryImg.setVisibility(View.GONE);
            }
        }
    }

    private void showAlarmStatus() {
        // Sets the switch without firing its listener, re-enables it and cancels the alarm
        // timeout. BLE replies, MQTT updates, failed sends and the timeout itself all end a
        // pending alarm command by calling this. Any value other than 1 counts as unlocked.
        if (mConditionBean.getIsAlarm() == 1) {
            mTheftSb.setCheckedNoEvent(true);
            mTheftTv.setText(activity.getResources().getString(R.string.locked));
            mTheftSb.setEnabled(true);
            mHandler.removeCallbacks(alarmRunnable);
        } else {
            mTheftSb.setCheckedNoEvent(false);
            mTheftTv.setText(activity.getResources().getString(R.string.unlocked));
            mTheftSb.setEnabled(true);
            mHandler.removeCallbacks(alarmRunnable);
        }
    }

    private void showStartStatus() {
        // Counterpart of showAlarmStatus for the start switch. An isDeviceLock of 1 shows started;
        // any other value shows the switch off.
        if (mConditionBean.getIsDeviceLock() == 1) {
            mStartSb.setCheckedNoEvent(true);
            mStartTv.setText(activity.getResources().getString(R.string.started));
            mStartSb.setEnabled(true);
            mHandler.removeCallbacks(startRunnable);
        } else {
            mStartSb.setCheckedNoEvent(false);
            mStartTv.setText(activity.getResources().getString(R.string.misfired));
            mStartSb.setEnabled(true);
            mHandler.removeCallbacks(startRunnable);
        }
    }

    private void showScooterChoose() {
        // Finds the scooter whose deviceNo equals App.userResult.getChoose() and stores it in
        // App.scooterResult. The header shows its nickname, or its car model when the nickname is
        // null or empty. With no match, the header text and App.scooterResult keep their old
        // values. The loop does not stop at a match, so duplicate device numbers end with the last
        // one.
        for (int i = 0; i < App.mScooterList.size(); i++) {
            ScooterBean bean = App.mScooterList.get(i);
            if (bean.getDeviceNo().equals(App.userResult.getChoose())) {
                App.scooterResult = bean;
                if (bean.getNickName() != null && !bean.getNickName().isEmpty()) {
                    mSwitchTv.setText(bean.getNickName());
                } else {
                    mSwitchTv.setText(bean.getCarModel());
                }
            }
        }
    }

    private void showSwitchPopup() {
        // "Add" opens the bind screen. Picking an entry passes that entry's device number to the
        // presenter's changeScooterChoose.
        final SwitchPopup popup = new SwitchPopup(activity, App.mScooterList, new SwitchPopup.OnDialogClickListener() {
            @Override
            public void OnAddClick() {
                toBound();
            }

            @Override
            public void OnItemClick(int pos) {
                mScooterConditionPresenterImpl.changeScooterChoose(App.mScooterList.get(pos).getDeviceNo());
            }
        });
        // The popup drops down under the switch area, shifted 20 px to the right.
        popup.showAsDropDown(mSwitchLayout, 20, 0);
    }

    private void toBound() {
        Intent intent = new Intent(activity, BoundActivity.class);
        Bundle bundle = new Bundle();
        // Sends logined=true to the bind screen. Its result lands in the generic branch of
        // onActivityResult, which refreshes the list.
        bundle.putBoolean("logined", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_BOUND);
    }

    private void showScooterLocation() {
        // The old marker is removed first, so at most one scooter marker stays on the map.
        // Coordinates come as strings. A parse failure is only logged and leaves the map with no
        // marker.
        if (mScooterMarker != null) {
            mScooterMarker.remove();
        }
        try {
            double latitude = Double.parseDouble(mConditionBean.getLatitude());
            double longitude = Double.parseDouble(mConditionBean.getLongitude());
            // The point (0, 0) counts as no fix: the marker and camera move only if either
            // coordinate is non-zero. So (0, 0) is skipped, while (0, 121.5) is drawn.
            if (latitude != 0 || longitude != 0) {
                LatLng latLng = new LatLng(latitude, longitude);
                mScooterMarker = aMap.addMarker(new MarkerOptions().position(latLng).icon(bitmapDescriptor));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
                // Starts a reverse lookup within a radius of 100 around the same point, in AMap
                // coordinates. The answer arrives asynchronously in onRegeocodeSearched.
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(Double.parseDouble(mConditionBean.getLatitude()),
                        Double.parseDouble(mConditionBean.getLongitude())), 100, GeocodeSearch.AMAP);
                geocodeSearch.getFromLocationAsyn(query);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void showScooterSignal() {
        // GPS has two states: 0 shows the empty icon and any other value the full one. GSM maps 0
        // to 4 onto matching icons, and values outside that range leave the previous icon.
        if (mConditionBean.getGpsSignal() == 0) {
            mGPSImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_0));
        } else {
            mGPSImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_4));
        }
        if (mConditionBean.getGsmSignal() == 0) {
            mGSMImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_0));
        } else if (mConditionBean.getGsmSignal() == 1) {
            mGSMImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_1));
        } else if (mConditionBean.getGsmSignal() == 2) {
            mGSMImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_2));
        } else if (mConditionBean.getGsmSignal() == 3) {
            mGSMImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_3));
        } else if (mConditionBean.getGsmSignal() == 4) {
            mGSMImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_4));
        }
    }

    private void showRemoteStatue() {
        // A remote status of 0 shows one lock icon; every other value shows the other.
        if (mConditionBean.getRemoteStatus() == 0) {
            mRemoteStatusImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_suo_bai));
        } else {
            mRemoteStatusImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_weisuo));
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts the host to HomeActivity, so attaching this fragment to any other activity throws
        // ClassCastException here.
        this.activity = (HomeActivity) activity;
    }

    @Subscribe
    public void onEvent(MqttEvent event) {
        // Each MQTT message is logged and applied as a partial condition update.
        if (event != null) {
            Log.e(TAG, event.data);
            parseResponse(event.data);
        }
    }

    private void parseResponse(String data) {
        Log.e(TAG, data);
        try {
            // Expects a top-level "message" object. Each key that is present and non-null
            // overwrites that bean field and redraws only its views. For example,
            // {"message":{"isAlarm":1}} sets isAlarm and calls showAlarmStatus, which also ends a
            // pending alarm command. A missing "message" key or a non-integer value throws
            // JSONException. That stops the remaining keys, but fields already applied stay
            // changed.
            JSONObject jsonObject = new JSONObject(data).getJSONObject("message");
            if (jsonObject.has("remainingBattery") && !jsonObject.isNull("remainingBattery")) {
                mConditionBean.setRemainingBattery(jsonObject.getInt("remainingBattery"));
                showBatteryLevel();
            }
            if (jsonObject.has("remainingMileage") && !jsonObject.isNull("remainingMileage")) {
                mConditionBean.setRemainingMileage(jsonObject.getInt("remainingMileage"));
                showRemainderRange();
            }
            if (jsonObject.has("isAlarm") && !jsonObject.isNull("isAlarm")) {
                mConditionBean.setIsAlarm(jsonObject.getInt("isAlarm"));
                showAlarmStatus();
            }
            if (jsonObject.has("isCharge") && !jsonObject.isNull("isCharge")) {
                mConditionBean.setIsCharge(jsonObject.getInt("isCharge"));
                showBatteryImg();
            }
            if (jsonObject.has("batteryType") && !jsonObject.isNull("batteryType")) {
                mConditionBean.setBatteryType(jsonObject.getInt("batteryType"));
                showBatteryImg();
            }
            if (jsonObject.has("isDeviceLock") && !jsonObject.isNull("isDeviceLock")) {
                mConditionBean.setIsDeviceLock(jsonObject.getInt("isDeviceLock"));
                showStartStatus();
            }
            if (jsonObject.has("remoteStatus") && !jsonObject.isNull("remoteStatus")) {
                mConditionBean.setRemoteStatus(jsonObject.getInt("remoteStatus"));
                showRemoteStatue();
            }
            if (jsonObject.has("gpsSignal") && !jsonObject.isNull("gpsSignal")) {
                mConditionBean.setGpsSignal(jsonObject.getInt("gpsSignal"));
                showScooterSignal();
            }
            if (jsonObject.has("gsmSignal") && !jsonObject.isNull("gsmSignal")) {
                mConditionBean.setGsmSignal(jsonObject.getInt("gsmSignal"));
                showScooterSignal();
            }
            // Latitude and longitude may come separately. Whichever is non-null is stored, and the
            // location is redrawn with the other value kept from before.
            if (jsonObject.has("latitude") || jsonObject.has("longitude")) {
                if (!jsonObject.isNull("latitude")) {
                    mConditionBean.setLatitude(jsonObject.getString("latitude"));
                }
                if (!jsonObject.isNull("longitude")) {
                    mConditionBean.setLongitude(jsonObject.getString("longitude"));
                }
                showScooterLocation();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles cards toggled in plate settings. The count moves by one per event, so each event
     * must describe a real change; a repeated event for the same card would push the count away
     * from the number of cards shown. eventType is one of the PlateCst card numbers; PLATE_TRACK
     * is the route card and PLATE_DATA the riding data card.
     */
    @Subscribe
    public void onEvent(PlateEvent event) {
        if (event != null) {
            if (event.data) {
                mPlateNum++;
            } else {
                mPlateNum--;
            }
            mPlateNumTv.setText("(" + mPlateNum + "/9)");

            // Visibility changes only for the known card types. An unknown eventType has still
            // moved the counter above.
            switch (event.eventType) {
                case PlateCst.PLATE_ALARM:
                    if (event.data) {
                        mTheftAlarmLayout.setVisibility(View.VISIBLE);
                    } else {
                        mTheftAlarmLayout.setVisibility(View.GONE);
                    }
                    break;
                case PlateCst.PLATE_START:
                    if (event.data) {
                        mStartLayout.setVisibility(View.VISIBLE);
                    } else {
                        mStartLayout.setVisibility(View.GONE);
                    }
                    break;
                case PlateCst.PLATE_SEAT:
                    if (event.data) {
                        mSeatLayout.setVisibility(View.VISIBLE);
                    } else {
                        mSeatLayout.setVisibility(View.GONE);
                    }
                    break;
                case PlateCst.PLATE_MAP:
                    if (event.data) {
                        mMapLayout.setVisibility(View.VISIBLE);
                        // Applies the same settings-card margin rule as initPlate.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScooterSettingsLayout.getLayoutParams();
                        layoutParams.setMargins(ScreenUtil.dp2px(10), 0, ScreenUtil.dp2px(10), 0);
                        mScooterSettingsLayout.setLayoutParams(layoutParams);
                    } else {
                        mMapLayout.setVisibility(View.GONE);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScooterSettingsLayout.getLayoutParams();
                        layoutParams.setMargins(ScreenUtil.dp2px(10), ScreenUtil.dp2px(10), ScreenUtil.dp2px(10), 0);
                        mScooterSettingsLayout.setLayoutParams(layoutParams);
                    }
                    break;
                case PlateCst.PLATE_SETTINGS:
                    if (event.data) {
                        mScooterSettingsLayout.setVisibility(View.VISIBLE);
                    } else {
                        mScooterSettingsLayout.setVisibility(View.GONE);
                    }
                    break;
                case PlateCst.PLATE_TRACK:
                    if (event.data) {
                        mRouteLayout.setVisibility(View.VISIBLE);
                    } else {
                        mRouteLayout.setVisibility(View.GONE);
                    }
                    break;
                case PlateCst.PLATE_DATA:
                    if (event.data) {
                        mDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        mDataLayout.setVisibility(View.GONE);
                    }
                    break;
                case PlateCst.PLATE_TUTORIAL:
                    if (event.data) {
                        mTutorialLayout.setVisibility(View.VISIBLE);
                    } else {
                        mTutorialLayout.setVisibility(View.GONE);
                    }
                    break;
                case PlateCst.PLATE_OUTLETS:
                    if (event.data) {
                        mNearbyOutletsLayout.setVisibility(View.VISIBLE);
                    } else {
                        mNearbyOutletsLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    // ---------------------------------BLE Scan--------------------------------------//
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are the BleCst ones that BluetoothLeService broadcasts.
            final String action = intent.getAction();
            // On connect, this only re-initialises the service. Notifications and pairing wait for
            // service discovery.
            if (BleCst.ACTION_GATT_CONNECTED.equals(action)) {
                Log.e(TAG, "*********************已连接");
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }

            } else if (BleCst.ACTION_GATT_DISCONNECTED.equals(action)) {
                // On disconnect, the service is closed, the icon is reset and a running scan is
                // stopped, which also dismisses the loading dialog.
                Log.e(TAG, "*********************断开连接");
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.close();
                }
                mBluetoothImg.setImageResource(R.drawable.icon_lanya_1);
                if (mScanning)
                    scanLeDevice(false);
            } else if (BleCst.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                Log.e(TAG, "*********************发现服务");
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
                // TX notifications are switched on first. requestPair follows 1 s later, and its
                // two-byte reply comes back as ACTION_DATA_AVAILABLE.
                mBluetoothLeService.enableTXNotification();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestPair();
                    }
                }, 1000);
            } else if (BleCst.ACTION_DATA_AVAILABLE.equals(action)) {
                // Payloads are logged as hex and then handled by length in parseReceivedData.
                final byte[] txValue = intent.getByteArrayExtra(BleCst.EXTRA_DATA);
               String text = HexUtil.bytesToHexString(txValue);
                Log.e(TAG,text);
                  parseReceivedData(txValue);

            }
        }
    };

    /**
     * Reconnects only while App.mConnectionState is STATE_DISCONNECTED, so it does nothing once a
     * connection exists.
     */
    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            if (App.mConnectionState == BluetoothLeService.STATE_DISCONNECTED) {
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.connect(mConditionBean.getBluetoothMac());
                }
            }
        }
    };

    private void bindService() {
        Intent bindIntent = new Intent(activity, BluetoothLeService.class);
        // BIND_AUTO_CREATE creates the service if needed. onServiceConnected then connects to the
        // bean's MAC.
        isBound = activity.bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Resets the shared connection state to STATE_DISCONNECTED and the BLE icon before stopping
     * the service, whatever state the service is in.
     */
    private void unBindService() {
        App.mConnectionState = BluetoothLeService.STATE_DISCONNECTED;
        mBluetoothImg.setImageResource(R.drawable.icon_lanya_1);
        if (mBluetoothLeService != null) {
            mBluetoothLeService.stopSelf();
        }
        if (isBound) {
            activity.unbindService(mServiceConnection);
            isBound = false;
        }
    }

    // Code to manage Service lifecycle.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // If initialize fails, the host activity is finished. The service is then told to
            // connect to the MAC in the current bean.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                activity.finish();
            }
            Log.e(TAG, mConditionBean.getBluetoothMac());
            mBluetoothLeService.connect(mConditionBean.getBluetoothMac());
            // Automatically connects to the device upon successful start-up initialization.
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The reference is dropped so that later null checks, such as in the scan callback,
            // bind a new service.
            if (mBluetoothLeService != null) {
                mBluetoothLeService.disconnect();
            }
            mBluetoothLeService = null;
        }
    };
    LMprotocol.ScooterCallback callback = new LMprotocol.ScooterCallback() {
        @Override
        public void setAlarm(int state) {
            // Applies alarm and start states reported through LMprotocol to the bean and redraws
            // their switches, which also ends any pending timeout.
            mConditionBean.setIsAlarm(state);
            showAlarmStatus();
        }

        @Override
        public void setStart(int state) {
            mConditionBean.setIsDeviceLock(state);
            showStartStatus();
        }
    };


    private boolean hasBlePermission() {
        // True only when all four Bluetooth and location permissions are granted; any one missing
        // gives false.
        return EasyPermissions.hasPermissions(activity,
                android.Manifest.permission.BLUETOOTH,
                android.Manifest.permission.BLUETOOTH_ADMIN,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 蓝牙权限打开
     */
    @AfterPermissionGranted(REQUEST_BLUETOOTH_PERM)
    public void initPermission() {
        // @AfterPermissionGranted makes EasyPermissions call this again once everything asked for
        // is granted. That second call finds the permissions held and does nothing.
        if (!hasBlePermission()) {
            EasyPermissions.requestPermissions(activity, getString(R.string.rationale_ble),
                    REQUEST_BLUETOOTH_PERM, android.Manifest.permission.BLUETOOTH, android.Manifest.permission.BLUETOOTH_ADMIN,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial leads to the app settings screen. After a denial, resumes no
        // longer ask.
        if (requestCode == REQUEST_BLUETOOTH_PERM) {
            blePermDenied = true;
        }
        if (EasyPermissions.somePermissionPermanentlyDenied(activity, perms)) {
            new AppSettingsDialog.Builder(activity).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }


    /**
     * Finishes the host activity after a toast if the device has no BLE feature. A missing or
     * disabled adapter shows the enable prompt; an enabled one starts a scan unless one is already
     * running.
     */
    private void initBluetoothAdapter() {
        // Use this check to determine whether BLE is supported on the device. Then
        // you can selectively disable BLE-related features.
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastView.ShowText(activity, getResources().getString(R.string.ble_not_supported));
            activity.finish();
        }
        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bm = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bm.getAdapter();
        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            showOpenBleDialog();
        } else {
            if (!mScanning) {
                scanLeDevice(true);
            }
        }
    }

    public void parseReceivedData(byte[] data) {
        if (data != null) {
            // Dispatches by length. A 16-byte payload goes through getAesPair().getCipherContent,
            // and the output is written back to the RX characteristic. A 2-byte payload is the
            // pairing reply. Any other length goes to LMprotocol.parseScooterRespond. Null data is
            // ignored.
            if (data.length == 16) {
                Log.i(TAG, "data available length 16");
                byte returnData[] = lMprotocol.getAesPair().getCipherContent(data);
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.writeRXCharacteristic(returnData);
                }
            } else if (data.length == 2) {
                byte byte1 = 0x01;
                byte byte2 = 0x03;
                byte data2[] = {byte1, byte2};


                byte byte3 = 0x04;
                byte data3[] = {byte1, byte3};

                if(mScanning){
                    scanLeDevice(false);
                }
                // The reply stops a running scan and removes scanRunnable, so the 15 s limit
                // cannot then show the failed dialog. Only {0x01, 0x03} counts as success; any
                // other two bytes, such as {0x01, 0x04}, count as failure.
                mHandler.removeCallbacks(scanRunnable);
                if (Arrays.equals(data2, data)) {

                    ToastView.ShowText(activity, "配对成功");
                    mBluetoothImg.setImageResource(R.drawable.icon_lanya_2);
                } else {
                    ToastView.ShowText(activity, "配对失败");
                    mBluetoothImg.setImageResource(R.drawable.icon_lanya_1);

                }
            } else {
                lMprotocol.parseScooterRespond(data);
            }
        }
    }

    Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 15 s after a scan starts unless a pairing reply removed it first. It stops the
            // scan and dismisses the loading dialog, and shows the failed dialog only if the MAC
            // is still not connected.
            mScanning = false;
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);

            }
            DialogUtil.dismissLoadingDialog();
            if(!homeActivity.isConnected(mConditionBean.getBluetoothMac())){
                showConnectFailedDialog();
            }

        }
    };

    /**
     * Starting a scan arms scanRunnable as a 15 s limit and shows the "connecting" dialog.
     * Stopping does not remove scanRunnable; parseReceivedData does that on a pair reply. Both branches
     * use mBluetoothAdapter directly, so it must be set before this is called.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            mHandler.postDelayed(scanRunnable, 15000);
            mScanning = true;
            DialogUtil.showLoadingDialog(activity, "正在连接");
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            DialogUtil.dismissLoadingDialog();
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }

    }

    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // Posted to mHandler with no delay, so the match handling runs on that
                    // handler's thread. Only an address equal to the bean's MAC binds the service,
                    // or calls connect if it is already bound. Repeated results for that device
                    // repeat the connect call while the scan lasts.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (device.getAddress() != null) {

                                if (device.getAddress().equals(mConditionBean.getBluetoothMac())) {
                                    if (mBluetoothLeService == null) {
                                        bindService();
                                    } else {
                                        mBluetoothLeService.connect(mConditionBean.getBluetoothMac());
                                    }
                                }
                            }
                        }
                    }, 0);

                }
            };

    /**
     * The reply to {0x01, 0x02} arrives as a two-byte notification and is handled in parseReceivedData.
     */
    public void requestPair() {

        if (mBluetoothLeService != null) {
            byte byte1 = 0x01;
            byte byte2 = 0x02;
            byte data[] = {byte1, byte2};
            mBluetoothLeService.writeRXCharacteristic(data);
        }
    }

    public void showDisconnectDialog() {
        // Built once and reused. With outside touches and back both blocked, only its buttons
        // close it. "OK" reconnects by MAC or first asks for permission. It is shown only while
        // the fragment is added and not already showing.
        if (disConnectDialog == null) {
            disConnectDialog = new NormalDialog(activity, "蓝牙连接已断开，是否需要重新连接？", "确定", "取消", new NormalDialog.OnDialogClickListener() {
                @Override
                public void OnOkTvClick() {
                    if (hasBlePermission()) {
                        homeActivity.connectByMac();
                    } else {
                        initPermission();
                    }
                }
            });
        }
        disConnectDialog.setCanceledOnTouchOutside(false);
        disConnectDialog.setCancelable(false);
        if (!disConnectDialog.isShowing()) {
            if (isAdded()) {
                disConnectDialog.show();
            }
        }
    }

    @Subscribe
    public void onEvent(DisconnectEvent event) {
        // Any disconnect event resets the shared connection state and the icon, stops the BLE
        // service and unbinds it if bound.
        if (event != null) {
            unBindService();
        }
    }

    public void showOpenBleDialog() {
        // Built once. "OK" opens the system enable-Bluetooth prompt, whose result lands in
        // onActivityResult under REQUEST_ENABLE_BT. Back can cancel it; outside touches cannot.
        if (openBleDialog == null) {
            openBleDialog = new TitleDialog(activity, getResources().getString(R.string.dialog_open_ble_title),
                    getResources().getString(R.string.dialog_open_ble_content), getResources().getString(R.string.app_ok),
                    getResources().getString(R.string.app_cancel), new TitleDialog.OnDialogClickListener() {
                @Override
                public void OnOkTvClick() {
                    Intent enableBtnIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtnIntent, REQUEST_ENABLE_BT);
                }
            });
            openBleDialog.setCanceledOnTouchOutside(false);
            openBleDialog.setCancelable(true);
        }
        if (!openBleDialog.isShowing()) {
            openBleDialog.show();
        }

    }

    private void showNetDisconnectDialog() {
        // "OK" opens connection settings with startActivity rather than startActivityForResult.
        // Returning from there therefore does not go through onActivityResult.
        if (netDialog == null) {
            netDialog = new TitleDialog(activity, getResources().getString(R.string.dialog_net_disconnect_title),
                    getResources().getString(R.string.dialog_net_disconnect_content),
                    getResources().getString(R.string.dialog_net_disconnect_ok), getResources().getString(R.string.app_cancel),
                    new TitleDialog.OnDialogClickListener() {
                        @Override
                        public void OnOkTvClick() {
                            startActivity(new Intent(getContext(), ConnectSettingsActivity.class));
                        }
                    });
            netDialog.setCanceledOnTouchOutside(false);
            netDialog.setCancelable(true);
        }
        if (!netDialog.isShowing()) {
            netDialog.show();
        }
    }

    public void showConnectFailedDialog() {
        // Back and outside touches are both blocked. "OK" starts a new scan through HomeActivity
        // or first asks for permission, and onConnectSuccess closes the dialog if it is still
        // showing.
        if (connectFailedDialog == null) {
            connectFailedDialog = new TitleDialog(activity, getResources().getString(R.string.dialog_connect_failed_title),
                    getResources().getString(R.string.dialog_connect_failed_content), getResources().getString(R.string.dialog_ble_disconnect_reconnect),
                    getResources().getString(R.string.app_cancel), new TitleDialog.OnDialogClickListener() {
                @Override
                public void OnOkTvClick() {
                    if (hasBlePermission()) {
                        homeActivity.startScan();
                    } else {
                        initPermission();
                    }
                }
            });
            connectFailedDialog.setCanceledOnTouchOutside(false);
            connectFailedDialog.setCancelable(false);
        }
        if (!connectFailedDialog.isShowing()) {
            connectFailedDialog.show();
        }
    }
    public void initBleOperation() {
        // Installs this listener on HomeActivity before calling initBle, so the callbacks are in
        // place when BLE starts. Nothing happens while homeActivity is null.
        if (homeActivity != null) {
            homeActivity.setBleOperationListener(new BleBaseActivity.BleOperationCallback() {
                @Override
                public void onStartConnect() {
                    DialogUtil.showLoadingDialog(activity, "正在连接");
                }

                @Override
                public void onConnectFail() {
                    // A failure report is ignored when the scooter's MAC is connected anyway, so a
                    // stale failure does not reset the icon or open the dialog.
                    if (mConditionBean != null && !homeActivity.isConnected(mConditionBean.getBluetoothMac())) {
                        mBluetoothImg.setImageResource(R.drawable.icon_lanya_1);
                        DialogUtil.dismissLoadingDialog();
                        showConnectFailedDialog();
                    }

                }

                @Override
                public void onConnectSuccess() {
                    ToastView.ShowText(activity, "配对成功");
                    DialogUtil.dismissLoadingDialog();
                    mBluetoothImg.setImageResource(R.drawable.icon_lanya_2);
                    if (connectFailedDialog != null && connectFailedDialog.isShowing()) {
                        connectFailedDialog.dismiss();
                    }
                }

                @Override
                public void onDisConnected() {
                    DialogUtil.dismissLoadingDialog();
                    // The loading dialog always closes. The icon resets only in Bluetooth mode and
                    // when the MAC really is disconnected.
                    if (PrefUtil.getInt(activity, "connect", 0) == 1 && !homeActivity.isConnected(mConditionBean.getBluetoothMac())) {
                        mBluetoothImg.setImageResource(R.drawable.icon_lanya_1);
                    }
                }

                @Override
                public void setAlarm(int state) {
                    // BLE replies for alarm and start update the bean and redraw their switches,
                    // ending any pending 10 s timeout.
                    mConditionBean.setIsAlarm(state);
                    showAlarmStatus();
                }

                @Override
                public void setStart(int state) {
                    mConditionBean.setIsDeviceLock(state);
                    showStartStatus();
                }

                // Seat and remote replies are received but change nothing on this screen.
                @Override
                public void setSeat(int state) {

                }

                @Override
                public void setRemote(int state) {

                }

                @Override
                public void showOpenBluetoothDialog() {
                    showOpenBleDialog();
                }

            });
            homeActivity.initBle();
        }
    }


}
