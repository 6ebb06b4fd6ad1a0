/*
 * Shows a rented scooter's position and the phone user's position on an AMap map, with the
 * scooter's street address from a reverse-geocode search, its GPS and GSM signal labels and a
 * remote-status icon that owners can tap to switch. Scooter data lives in one shared
 * mConditionBean, filled from the launching intent, replaced by presenter results in showCondition
 * and patched in place by MQTT broadcasts (parseResponse) and Bluetooth callbacks, each followed
 * by a redraw of the matching views. initView must build the map and location client before
 * onResume starts them. onResume registers the MQTT receiver and schedules the bind and reconnect
 * timers, and onPause removes both. When the server-side remote switch fails, the pending switch
 * is carried out over Bluetooth, tracked by the isRemoteBle flag.
 */
package com.dormetix.scooter.ui.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.base.BleBaseActivity;
import com.dormetix.scooter.bean.ConditionBean;
import com.dormetix.scooter.bean.DayRidingStatistics;
import com.dormetix.scooter.bean.HomeMessageBean;
import com.dormetix.scooter.bean.ScooterBean;
import com.dormetix.scooter.mqtt.MqttClientService;
import com.dormetix.scooter.presenter.ScooterPresenter;
import com.dormetix.scooter.presenter.impl.ScooterPresenterImpl;
import com.dormetix.scooter.service.BluetoothLeService;
import com.dormetix.scooter.ui.dialog.NavigationDialog;
import com.dormetix.scooter.ui.dialog.RemoteClosedDialog;
import com.dormetix.scooter.ui.dialog.RemoteOpenDialog;
import com.dormetix.scooter.ui.dialog.TitleDialog;
import com.dormetix.scooter.ui.view.ScooterConditionView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.AppUtil;
import com.dormetix.scooter.util.BlueToothUtils;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.NetUtil;
import com.dormetix.scooter.util.DateUtil;
import com.dormetix.scooter.util.DialogUtil;
import com.dormetix.scooter.util.HexUtil;
import com.dormetix.scooter.util.PrefUtil;
import com.dormetix.scooter.util.StringUtil;
import com.dormetix.scooter.util.fastble.utils.LogUtil;
import com.dormetix.scooter.widget.ToastView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the presenter's view, the geocode search listener and the EasyPermissions callback
 * target; most view callbacks that other screens need are left empty here.
 */
public class LocationActivity extends BleBaseActivity implements ScooterConditionView,
        GeocodeSearch.OnGeocodeSearchListener, EasyPermissions.PermissionCallbacks {

    public static final int REQUEST_BLUETOOTH_PERM = 16;
    /**
     * Request code for the five-permission location request; EasyPermissions reruns initPermission
     * once every one of them is granted.
     */
    public static final int REQUEST_LOCATION_PERM = 101;

    @BindView(R.id.img_remote_status)
    ImageView mRemoteStatusImg;
    @BindView(R.id.tv_update_time)
    TextView mUpdateTimeTv;
    @BindView(R.id.tv_address)
    TextView mAddressTv;
    @BindView(R.id.tv_gps_signal)
    TextView mGpsSignalTv;
    @BindView(R.id.tv_gsm_signal)
    TextView mGsmSignalTv;
    /**
     * Created in initMapView; onResume, onPause, initPermission and dismissData all call it
     * without a null check, so initMapView must run first.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    TextureMapView mMapView;
    private ScooterPresenter mScooterPresenterImpl;
    /**
     * Boxed so null can mean no successful fix yet; set only by mLocationListener.
     */
    private Double mUserLatitude;
    private Double mUserLongitude;
    private BitmapDescriptor bitmapUserDescriptor;
    private BitmapDescriptor bitmapScooterDescriptor;
    /**
     * Each new fix removes the old marker before adding a new one, so at most one user marker is
     * on the map.
     */
    private Marker mCurrentMarker;
    /**
     * Replaced the same way on every showScooterLocation call; an unparsable position leaves no
     * scooter marker at all.
     */
    private Marker mScooterMarker;
    private GeocodeSearch geocodeSearch;
    private AMap aMap;
    /**
     * True once the camera has been centred on something. showScooterLocation sets it from the
     * scooter position, and showUserLocation centres on the user only while it is false. Example:
     * the scooter reports "0","0", the flag becomes false, the first user fix moves the camera and
     * sets it true, and later fixes leave the camera alone.
     */
    private boolean isVehicleGPSEnabled;

    /**
     * Holds the scooter state every draw method reads; the getters are called without null checks
     * in most places, so it is expected to stay non-null after initVariable.
     */
    private ConditionBean mConditionBean = new ConditionBean();

    private BlueToothUtils mBleUtils;
    /**
     * Marks a remote switch that must finish over Bluetooth. controlRemoteFailed sets it, and the
     * setRemote callbacks clear it after writing the toggle command.
     */
    private boolean isRemoteBle;

    private TitleDialog netDialog;
    private TitleDialog connectFailedDialog;
    private TitleDialog bleDisconnectDialog;
    private TitleDialog openBleDialog;

    /**
     * Failed fixes (any non-success error code) and null results are ignored, so the last good
     * position and marker stay in place.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    mUserLatitude = aMapLocation.getLatitude();
                    mUserLongitude = aMapLocation.getLongitude();
                    showUserLocation();
                }
            }
        }
    };

    /**
     * Replaces the default bean with the one passed under "location" and hands its Bluetooth MAC
     * to the base class, which the isConnected, connectByMac and disconnect calls then target.
     */
    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mConditionBean = (ConditionBean) bundle.getSerializable("location");
            if (mConditionBean != null && mConditionBean.getBluetoothMac() != null) {
                setMacAddress(mConditionBean.getBluetoothMac());
            }
        }
    }

    /**
     * Order matters: initMapView creates aMap and mLocationClient, which initScooterLocation
     * (markers) and initPermission (startLocation) then use.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        mMapView = (TextureMapView) findViewById(R.id.mapView);
        mMapView.onCreate(savedInstanceState);
        initMapView();
        initScooterLocation();
        initBleOperation();
        initPermission();
    }

    @Override
    protected void loadData() {
        // The presenter reports back through this activity's ScooterConditionView methods, such as
        // showCondition and controlRemoteFailed.
        mScooterPresenterImpl = new ScooterPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        // Returns whatever loadData stored, which is null until loadData has run.
        return mScooterPresenterImpl;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Starts location updates if every permission is held; initView asks for them once.
        // mLocationClient already exists because initView ran first.
        if (hasLocationPermission()) {
            mLocationClient.startLocation();
        }
        // The receiver feeds MQTT events to mUpdateReceiver. The first bind attempt runs after 100
        // ms and then repeats every 5 s, and the reconnect check starts after 10 s.
        AppUtil.registerOwnReceiver(this, mUpdateReceiver, makeIntentFilter());
        mHandler.postDelayed(runnable, 100);
        mHandler.postDelayed(timerCheckRunnable, 10000);
    }

    /**
     * Mirrors onResume: location updates stop, the receiver is removed and unBindService stops the
     * MQTT service and cancels all three scheduled runnables.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        mLocationClient.stopLocation();
        unregisterReceiver(mUpdateReceiver);
        unBindService();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Releases the map and location client; the Bluetooth link is dropped only when it is up for
     * this scooter's MAC.
     */
    @Override
    protected void dismissData() {
        mMapView.onDestroy();
        mLocationClient.onDestroy();
        if (isConnected(mConditionBean.getBluetoothMac())) {
            disconnect();
        }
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
    public void showMessageList(List<HomeMessageBean> mMessageList) {

    }

    @Override
    public void showNewDeviceNo(String device) {

    }

    @Override
    public void showScooterList(List<ScooterBean> list) {

    }

    @Override
    public void clearScooterList() {

    }

    @Override
    public void showDayRidingStatistics(DayRidingStatistics dayRidingStatistics) {

    }

    /**
     * A null result keeps the previous bean, but the scooter marker is redrawn either way.
     */
    @Override
    public void showCondition(ConditionBean conditionBean) {
        if (conditionBean != null) {
            mConditionBean = conditionBean;
            setMacAddress(mConditionBean.getBluetoothMac());
        }
        showScooterLocation();
    }

    @Override
    public void clearHomeMessageList() {

    }

    @Override
    public void haveNewMessage(boolean haveNewMessage) {

    }

    @Override
    public void setSeatSuccess() {

    }

    @Override
    public void vehicleControlFailed(String msg) {

    }

    /**
     * Called when the server-side remote switch fails. Without a Bluetooth link the offline dialog
     * offers to connect; with one, the current remote state is queried at once. Setting
     * isRemoteBle afterwards makes the next setRemote reply write the opposite state instead of
     * only refreshing the icon.
     */
    @Override
    public void controlRemoteFailed(String errorMsg) {
        if (!isConnected(mConditionBean.getBluetoothMac())) {
            this.showVehicleOfflineDialog(errorMsg);
        } else {
            //重新执行写操作
            LogUtil.e("开始写远程");
            writeBleOrder(lMprotocol.getRemoteState());
        }
        isRemoteBle = true;
    }

    @OnClick({R.id.tv_outlets, R.id.img_back, R.id.layout_navigation, R.id.img_scooter_location,
            R.id.img_user_location, R.id.img_remote_status})
    public void onViewClicked(View view) {

        // Drops rapid repeated taps on every button handled here.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.tv_outlets:
                startActivity(new Intent(self, OutletsActivity.class));
                break;
            case R.id.img_scooter_location:
                // Location refreshes are throttled a second time, so repeated requests are not
                // sent to the server.
                if (!BtnClickUtil.IsFastClickRequest()) {
                    mScooterPresenterImpl.getLocation();
                }
                break;
            case R.id.img_user_location:
                if (hasLocationPermission()) {
                    // Treats (0, 0) like no fix, since the listener only stores real coordinates.
                    if (mUserLatitude != null && mUserLongitude != null
                            && (mUserLatitude != 0 || mUserLongitude != 0)) {
                        if (aMap != null) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mUserLatitude, mUserLongitude)));
                            aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
                        }
                    }
                } else {
                    initPermission();
                }
                break;
            case R.id.layout_navigation:
                double latitude;
                double longitude;
                try {
                    // The coordinates are kept as strings, so null or non-numeric text throws
                    // here.
                    latitude = Double.parseDouble(mConditionBean.getLatitude());
                    longitude = Double.parseDouble(mConditionBean.getLongitude());
                } catch (Exception e) {
                    // A missing or unreadable position offers no navigation dialog either.
                    break;
                }
                // Both coordinates at zero means the scooter has no position, so nothing is shown.
                if (latitude == 0 && longitude == 0) {

                } else {
                    showNavigationDialog();
                }
                break;
            case R.id.img_remote_status:
                // Non-owners only get a toast. For owners the dialog sends the opposite of the
                // current state: status 0 shows the open dialog that sends 1, and any other status
                // shows the close dialog that sends 0.
                if (App.scooterResult.getIsOwner() == 0) {
                    ToastView.ShowText(self, "车主才拥有此权限哦");
                } else {
                    if (!BtnClickUtil.IsFastClickRequest()) {
                        if (mConditionBean.getRemoteStatus() == 0) {
                            RemoteOpenDialog dialog = new RemoteOpenDialog(self, new RemoteOpenDialog.OnDialogClickListener() {
                                @Override
                                public void OnOkTvClick() {
                                    mScooterPresenterImpl.remoteControl(1);
                                }
                            });
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        } else {
                            RemoteClosedDialog dialog = new RemoteClosedDialog(self, new RemoteClosedDialog.OnDialogClickListener() {
                                @Override
                                public void OnOkTvClick() {
                                    mScooterPresenterImpl.remoteControl(0);
                                }
                            });
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Any code other than the search service's success code keeps the previous address text.
        if (regeocodeResult != null && i == AMapException.CODE_AMAP_SUCCESS) {
            mAddressTv.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Runs on each successful fix, roughly every 5 s given the interval set in initMapView.
     */
    private void showUserLocation() {
        if (mCurrentMarker != null) {
            mCurrentMarker.remove();
        }
        LatLng latLng = new LatLng(mUserLatitude, mUserLongitude);
        mCurrentMarker = aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(bitmapUserDescriptor));
        if (!isVehicleGPSEnabled) {
            isVehicleGPSEnabled = true;
            if (aMap != null) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mUserLatitude, mUserLongitude)));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
            }
        }
    }

    private boolean hasLocationPermission() {
        // All five permissions must be held; missing any one, such as phone state, keeps location
        // updates off in onResume and on the locate button.
        return EasyPermissions.hasPermissions(self, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @AfterPermissionGranted(REQUEST_LOCATION_PERM)
    public void initPermission() {
        // Also reached again through the annotation after the user grants the full set, which is
        // what starts location in that case.
        if (hasLocationPermission()) {
            mLocationClient.startLocation();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(self, "获取用户位置需要权限", REQUEST_LOCATION_PERM,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Lets EasyPermissions route the result to onPermissionsGranted or onPermissionsDenied and
        // rerun any method annotated with this request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, self);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
        if (EasyPermissions.somePermissionPermanentlyDenied(self, perms)) {
            new AppSettingsDialog.Builder(self).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    private void initMapView() {
        // The guard keeps an existing map object and its UI settings if this runs again; the
        // icons, geocoder and location client below are rebuilt each time.
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setScaleControlsEnabled(false);
            mUiSettings.setLogoBottomMargin(-50);
        }
        bitmapScooterDescriptor = BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.icon_cheliang));
        bitmapUserDescriptor = BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.icon_weizhi_ren));
        // Reverse-geocode results come back to this activity's onRegeocodeSearched.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        //地图定位
        //初始化AMapLocationClient中的参数
        mLocationClient = new AMapLocationClient(self);
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //定位间隔设为5s
        mLocationOption.setInterval(5 * 1000);
        // The client is configured here but not started; onResume and initPermission start it only
        // when permissions are held.
        mLocationClient.setLocationOption(mLocationOption);
    }

    private void initScooterLocation() {
        // A GPS timestamp of zero or less counts as never reported, so the label shows the current
        // time instead.
        if (mConditionBean.getGmtGps() > 0) {
            mUpdateTimeTv.setText(getResources().getString(R.string.update_time)
                    + ": " + DateUtil.stampToUtc(mConditionBean.getGmtGps()));
        } else {
            mUpdateTimeTv.setText(getResources().getString(R.string.update_time)
                    + ": " + DateUtil.getCurrentTime());
        }
        showScooterLocation();
        showScooterSignal();
        showRemoteStatue();
    }

    /**
     * Redraws the scooter from mConditionBean. Null or non-numeric coordinates are caught, leaving
     * no marker and the address and flag unchanged. Exactly (0, 0) shows the no-position text and
     * returns before the update-time label. Any other pair gets a marker, a centred camera at zoom
     * 12 and an asynchronous address lookup.
     */
    private void showScooterLocation() {
        if (mScooterMarker != null) {
            mScooterMarker.remove();
        }
        try {
            double latitude = Double.parseDouble(mConditionBean.getLatitude());
            double longitude = Double.parseDouble(mConditionBean.getLongitude());
            if (latitude == 0 && longitude == 0) {
                mAddressTv.setText("暂无车辆位置信息");
                isVehicleGPSEnabled = false;
                return;
            } else {
                isVehicleGPSEnabled = true;
                LatLng latLng = new LatLng(latitude, longitude);
                mScooterMarker = aMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(bitmapScooterDescriptor));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint
                        (Double.parseDouble(mConditionBean.getLatitude()),
                                Double.parseDouble(mConditionBean.getLongitude())),
                        100, "autonavi"); // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                // The address arrives later in onRegeocodeSearched; until then the label keeps its
                // old text.
                geocodeSearch.getFromLocationAsyn(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Skipped by the early return for (0, 0), so that case keeps the previous update time.
        if (mConditionBean.getGmtGps() > 0) {
            mUpdateTimeTv.setText(getResources().getString(R.string.update_time)
                    + ": " + DateUtil.stampToUtc(mConditionBean.getGmtGps()));
        }
    }

    private void showScooterSignal() {
        // GPS is weak only at exactly 0, while GSM needs more than 2 to count as strong. For
        // example, gsmSignal 2 shows weak and 3 shows strong.
        if (mConditionBean.getGpsSignal() == 0) {
            mGpsSignalTv.setText(getResources().getString(R.string.weak));
        } else {
            mGpsSignalTv.setText(getResources().getString(R.string.strong));
        }
        if (mConditionBean.getGsmSignal() > 2) {
            mGsmSignalTv.setText(getResources().getString(R.string.strong));
        } else {
            mGsmSignalTv.setText(getResources().getString(R.string.weak));
        }
    }

    private void showRemoteStatue() {
        // Status 0 gets icon_kai_s and every other value icon_kai_n, matching the 0 test in the
        // click handler.
        if (mConditionBean.getRemoteStatus() == 0) {
            mRemoteStatusImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_kai_s));
        } else {
            mRemoteStatusImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_kai_n));
        }
    }

    /**
     * Offers two external map apps for routing to the scooter. Each option checks whether its
     * package is installed; if so it builds that app's URI with the scooter's latitude and
     * longitude as the destination, otherwise it shows a toast and opens the store page for that
     * package.
     */
    private void showNavigationDialog() {
        NavigationDialog dialog = new NavigationDialog(self, new NavigationDialog.OnDialogClickListener() {
            @Override
            public void OnMiniMapClick() {
                if (AppUtil.isAvilible(self, "com.autonavi.minimap")) {
                    try {
                        // Intent.getIntent parses the URI string into an intent; a malformed
                        // string only logs the exception and nothing starts.
                        Intent intent = Intent.getIntent("amapuri://route/plan/?sourceApplication=" +
                                getResources().getString(R.string.app_name) + "&dlat=" +
                                mConditionBean.getLatitude() + "&dlon=" + mConditionBean.getLongitude() +
                                "&dev=0&m=2&t=3");
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastView.ShowText(self, "尚未安装高德地图");
                    Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            }

            @Override
            public void OnBaiduMapClick() {
                if (AppUtil.isAvilible(self, "com.baidu.BaiduMap")) {
                    try {
                        Intent intent = Intent.getIntent("baidumap://map/direction?destination=" +
                                mConditionBean.getLatitude() + "," +
                                mConditionBean.getLongitude() + "&mode=riding");
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastView.ShowText(self, "尚未安装百度地图");
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Docks the dialog at the bottom of the screen at full display width with content height,
        // raised 20 px by the negative y offset, and slides it in with the AnimBottom style.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * onActivityResult answers this code by starting a scan unless the user cancelled the enable
     * prompt.
     */
    private static final int REQUEST_ENABLE_BT = 1;

    /**
     * 蓝牙操作事件
     */
    public void initBleOperation() {
        // The callback must be registered before initBle so the base class reports connection and
        // state events here.
        setBleOperationListener(new BleOperationCallback() {
            @Override
            public void onStartConnect() {
                DialogUtil.showLoadingDialog(LocationActivity.this, "正在连接");
            }

            @Override
            public void onConnectFail() {
                DialogUtil.dismissLoadingDialog();
                showConnectFailedDialog();
            }

            @Override
            public void onConnectSuccess() {
                // A pending remote switch resumes right after pairing by asking for the current
                // remote state; the reply arrives in setRemote.
                ToastView.ShowText(LocationActivity.this, "配对成功");
                DialogUtil.dismissLoadingDialog();
                if (isRemoteBle) {
                    writeBleOrder(lMprotocol.getRemoteState());
                }
            }

            @Override
            public void onDisConnected() {
                DialogUtil.dismissLoadingDialog();
            }

            @Override
            public void setAlarm(int alarm) {

            }

            @Override
            public void setStart(int devicelock) {
            }

            @Override
            public void setSeat(int isSeat) {

            }

            // Ends the Bluetooth remote switch. While isRemoteBle is set, the reported state is
            // inverted and written back, for example 1 writes setRemoteState(0), and the flag is
            // cleared. The reply to that write then finds the flag false, so it only refreshes the
            // icon and shows the toast.
            @Override
            public void setRemote(int remoteStatus) {
                if (mConditionBean != null) {
                    mConditionBean.setRemoteStatus(remoteStatus);
                }
                if (isRemoteBle) {
                    writeBleOrder(lMprotocol.setRemoteState(remoteStatus == 1 ? 0 : 1));
                    isRemoteBle = false;
                } else {
                    showRemoteStatue();
                    ToastView.ShowText(LocationActivity.this, "操作成功");
                }
            }

            @Override
            public void showOpenBluetoothDialog() {
                showOpenBleDialog();
            }
        });
        initBle();
    }

    public void showOpenBleDialog() {
        // Built once and reused; the check below keeps repeated requests from stacking copies of
        // the dialog.
        if (openBleDialog == null) {
            openBleDialog = new TitleDialog(this, getResources().getString(R.string.dialog_open_ble_title),
                    "正在使用蓝牙操作，是否打开蓝牙？", getResources().getString(R.string.app_ok),
                    getResources().getString(R.string.app_cancel),
                    new TitleDialog.OnDialogClickListener() {
                        @Override
                        public void OnOkTvClick() {
                            //启动蓝牙
                            Intent enableBtnIntent = new Intent(
                                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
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

    /**
     * Static, so every instance of this screen shares it. The connect-success broadcast sets it
     * and failure or loss clears it; both reconnect runnables act only while it is false.
     */
    private static boolean LINK_STATE_FLAG = false;
    private MqttClientService mMqttClientService;
    /**
     * Created during construction on the main thread, so every runnable posted here runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler();
    private boolean isBound = false;
    /**
     * Reposts itself before doing any work, so it runs every 5 s until unBindService removes it.
     * Each run with a network connection calls bindService again and keeps only the latest result
     * in isBound.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, 5000); // 每5s执行一次runnable
            if (NetUtil.getNetState(self)) {
                Intent service = new Intent(self, MqttClientService.class);
                isBound = bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    };

    /**
     * Keeps the service object from its LocalBinder so the receiver and runnables can call connect
     * and subscribe; it becomes null again when the service disconnects.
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

    /**
     * The receiver only gets broadcasts whose action is one of these strings; an action added to
     * the service must also be added here.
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
     * One-shot retry posted 5 s after a connect failure or lost connection; it does nothing if the
     * link has come back or no service is bound.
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

    Runnable timerCheckRunnable = new Runnable() {
        @Override
        public void run() {
            //每10s执行一次runnable
            mHandler.postDelayed(timerCheckRunnable, 10000);
            if (mMqttClientService != null) {
                if (!LINK_STATE_FLAG) {
                    mMqttClientService.connect();
                    Log.w("", "===========================timerCheckRunnable");
                }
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
                // After each successful connect, subscribes at QoS 2 to the downlink topic for the
                // user's chosen device; nothing is subscribed if the service is not yet bound.
                if (mMqttClientService != null) {
                    String topic = "columbia/lima/downlink/" + App.userResult.getChoose();
                    mMqttClientService.subscribe(topic, 2);
                }
            } else if ("ACTION_MQTT_CONNECT_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_FAILURE");
                LINK_STATE_FLAG = false;
                Log.e(TAG, "===========================ACTION_MQTT_CONNECT_FAILURE");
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
                // The payload travels in an extra whose key matches one of the action names, and
                // it is converted to a string before parsing.
                byte[] bytes = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                parseResponse(HexUtil.asciiToString(bytes, bytes.length));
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
     * Expects a JSON object holding a "message" object and applies each field that is present and
     * non-null, redrawing its view. Example: {"message":{"gsmSignal":3}} changes only the GSM
     * label to strong. Invalid JSON, a missing "message" or a non-numeric value throws
     * JSONException, which is logged; fields already applied stay.
     */
    private void parseResponse(String response) {
        Log.e(TAG, response);
        try {
            JSONObject json = new JSONObject(response);
            JSONObject jsonContent = json.getJSONObject("message");
            if (jsonContent.has("remoteStatus") && !jsonContent.isNull("remoteStatus")) {
                mConditionBean.setRemoteStatus(jsonContent.getInt("remoteStatus"));
                showRemoteStatue();
            }
            if (jsonContent.has("gpsSignal") && !jsonContent.isNull("gpsSignal")) {
                mConditionBean.setGpsSignal(jsonContent.getInt("gpsSignal"));
                showScooterSignal();
            }
            if (jsonContent.has("gsmSignal") && !jsonContent.isNull("gsmSignal")) {
                mConditionBean.setGsmSignal(jsonContent.getInt("gsmSignal"));
                showScooterSignal();
            }
            // Either key is enough; JSONObject.isNull is also true for an absent key, so a message
            // with only latitude keeps the old longitude. The update time is stamped with the
            // local clock, not a time from the message.
            if (jsonContent.has("latitude") || jsonContent.has("longitude")) {
                if (!jsonContent.isNull("latitude")) {
                    mConditionBean.setLatitude(jsonContent.getString("latitude"));
                }
                if (!jsonContent.isNull("longitude")) {
                    mConditionBean.setLongitude(jsonContent.getString("longitude"));
                }
                mConditionBean.setGmtGps(DateUtil.getCurrentStamp());
                showScooterLocation();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes every piece of the MQTT setup so nothing rebinds or reconnects while paused; the
     * service is stopped, not only unbound.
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

    private boolean hasBlePermission() {
        // Bluetooth scanning only needs coarse location here, a smaller set than
        // hasLocationPermission checks.
        return EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Only asks for the permission. When the annotation reruns it after a grant, the check passes
     * and nothing else happens, so the user has to tap again to connect.
     */
    @AfterPermissionGranted(REQUEST_BLUETOOTH_PERM)
    public void initBlueToothPermission() {
        if (!hasBlePermission()) {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_ble),
                    REQUEST_BLUETOOTH_PERM, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    private void initBluetoothUtils() {
        if (mBleUtils == null) {
            // The callbacks mirror BleOperationCallback but work through this helper's own write
            // commands.
            mBleUtils = new BlueToothUtils(this, new BlueToothUtils.blueToothCallback() {
                @Override
                public void getDevicesList(BluetoothDevice bluetoothDevice) {
                    if (mConditionBean == null || mConditionBean.getBluetoothMac() == null) {
                        return;
                    }
                    if (StringUtil.isEmpty(bluetoothDevice.getAddress())) {
                        return;
                    }
                    // Binds only to the device whose address equals the stored MAC exactly;
                    // String.equals is case-sensitive.
                    if (bluetoothDevice.getAddress().equals(mConditionBean.getBluetoothMac())) {
                        Log.e("tag", "查询到配对蓝牙 ： " + bluetoothDevice.getAddress());
                        if (mBleUtils != null) {
                            mBleUtils.bindService(bluetoothDevice.getAddress());
                        }
                    }
                }

                @Override
                public void setAlarm(int i) {
                    if (mConditionBean != null) {
                        mConditionBean.setIsAlarm(i);
                    }
                }

                @Override
                public void setStart(int i) {
                    if (mConditionBean != null) {
                        mConditionBean.setIsDeviceLock(i);
                    }
                }

                @Override
                public void setSeat(int i) {
                }

                @Override
                public void setRemote(final int i) {
                    Log.e("tag", i + "  Location页面的Remote");
                    if (mConditionBean != null) {
                        mConditionBean.setRemoteStatus(i);
                    }
                    // Same inversion as the base callback: while a switch is pending, state 1 is
                    // answered with command 0 and the flag is cleared; otherwise only the icon and
                    // toast update.
                    if (isRemoteBle && mBleUtils != null) {
                        mBleUtils.writeRemoteCmd(i == 1 ? 0 : 1, BlueToothUtils.REMOTE_CONTROL);
                        isRemoteBle = false;
                    } else {
                        showRemoteStatue();
                        ToastView.ShowText(LocationActivity.this, "操作成功");
                    }

                }

                @Override
                public void requestBleIntent() {
                    DialogUtil.dismissLoadingDialog();
                    //启动蓝牙
                    Intent enableBtnIntent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtnIntent, REQUEST_ENABLE_BT);
                }

                @Override
                public void updateBlueToothConnect(final boolean b) {
                    Log.e(TAG, "成功连接蓝牙 isconnect " + b);
                    // Waits 2 s after the connection report and then, on the main thread, queries
                    // the remote state if the link is up and a switch is pending.
                    Observable.just(true)
                            .delay(2, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    if (b && isRemoteBle) {
                                        ToastView.ShowText(LocationActivity.this, "配对成功");

                                        if (mBleUtils != null) {
                                            mBleUtils.writeRemoteCmd(1, BlueToothUtils.REMOTE_STATE);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }

                @Override
                public void updateScanningStatus(boolean b) {
                    // The loading dialog stays up for the whole scan.
                    if (b) {
                        DialogUtil.showLoadingDialog(LocationActivity.this, "请稍等...");
                        Log.e("tag", "开始扫描蓝牙");
                    } else {
                        DialogUtil.dismissLoadingDialog();
                        Log.e("tag", "停止扫描蓝牙");
                    }

                }

                @Override
                public void devicesDisconnect() {
                }

                @Override
                public void onScanInterrupt() {
                    Log.e(TAG, "onScanInterrupt()");
                    // After 500 ms the failure dialog is shown only if App.mConnectionState is
                    // still STATE_DISCONNECTED.
                    Observable.just(true)
                            .delay(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    if (App.mConnectionState == BluetoothLeService.STATE_DISCONNECTED) {
                                        DialogUtil.dismissLoadingDialog();
                                        showConnectFailedDialog();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }

            });
        }
    }

    public void showConnectFailedDialog() {
        // Built once, and the user cannot dismiss it by tapping outside or pressing back; OK
        // retries the connection to the stored MAC.
        if (connectFailedDialog == null) {
            connectFailedDialog = new TitleDialog(this,
                    getResources().getString(R.string.dialog_connect_failed_title),
                    getResources().getString(R.string.dialog_connect_failed_content),
                    getResources().getString(R.string.dialog_ble_disconnect_reconnect),
                    getResources().getString(R.string.app_cancel),
                    new TitleDialog.OnDialogClickListener() {
                        @Override
                        public void OnOkTvClick() {
                            connectByMac();
                        }
                    });
            connectFailedDialog.setCanceledOnTouchOutside(false);
            connectFailedDialog.setCancelable(false);
        }
        // The isDestroyed check keeps a late callback from showing the dialog on a finished
        // activity.
        if (!connectFailedDialog.isShowing() && !isDestroyed()) {
            connectFailedDialog.show();
        }
    }

    public void showVehicleOfflineDialog(String errorMsg) {
        // Any loading dialog from the failed server request is closed first.
        DialogUtil.dismissLoadingDialog();
        if (bleDisconnectDialog == null) {
            bleDisconnectDialog = new TitleDialog(this,
                    getResources().getString(R.string.dialog_net_disconnect_title),
                    getResources().getString(R.string.vehicle_offline_content, errorMsg),
                    getResources().getString(R.string.app_ok),
                    getResources().getString(R.string.app_cancel),
                    new TitleDialog.OnDialogClickListener() {
                        @Override
                        public void OnOkTvClick() {
                            // OK first makes sure the scanning permission is held, then connects,
                            // or if already connected queries the state. In each case isRemoteBle
                            // is still set, so the eventual setRemote reply completes the switch.
                            if (!hasBlePermission()) {
                                initBlueToothPermission();
                            } else if (mConditionBean.getBluetoothMac() != null) {
                                if (!isConnected(mConditionBean.getBluetoothMac())) {
                                    connectByMac();
                                } else {
                                    writeBleOrder(lMprotocol.getRemoteState());
                                }
                            }
                        }
                    });
            bleDisconnectDialog.setCanceledOnTouchOutside(false);
            bleDisconnectDialog.setCancelable(false);
        } else {
            // On later calls the existing dialog only gets the new error text.
            bleDisconnectDialog.setContent(getResources().getString(R.string.vehicle_offline_content, errorMsg));
        }
        if (!bleDisconnectDialog.isShowing()) {
            bleDisconnectDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the enable prompt only shows a toast; any other result starts a scan.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_CANCELED) {
                ToastView.ShowText(this, getResources().getString(R.string.ble_not_open));
            } else {
                startScan();
            }
        } else {
            // For any other request code, reconnects when the saved "connect" preference is 1 and
            // the scooter is not linked, asking for the permission first if needed.
            if (PrefUtil.getInt(this, "connect", 0) == 1 && !isConnected(mConditionBean.getBluetoothMac())) {
                if (hasBlePermission()) {
                    connectByMac();
                } else {
                    initBlueToothPermission();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the Bluetooth link without the connection check used in dismissData.
        disconnect();
    }
}
