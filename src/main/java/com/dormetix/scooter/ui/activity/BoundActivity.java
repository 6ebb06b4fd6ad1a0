/*
 * Binds a scooter to the user by typing or scanning its device number, while the user's province
 * and city are looked up in the background. Each resume checks a group of location-related
 * permissions and, when they are granted, starts one battery-saving location fix. The coordinates
 * of that fix go to an asynchronous reverse geocode, and its callback stores the province and
 * city. A scanned code fills the device number, owner id and timestamp, which this class exposes
 * through its BoundView getters to the presenter it builds in loadData; submit then calls toBound,
 * and toNext picks the exit path from the logined extra.
 */
package com.dormetix.scooter.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.zxing.client.android.CaptureActivity;
import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.event.FinishEvent;
import com.dormetix.scooter.presenter.BoundPresenter;
import com.dormetix.scooter.presenter.impl.BoundPresenterImpl;
import com.dormetix.scooter.ui.dialog.BoundRuleDialog;
import com.dormetix.scooter.ui.view.BoundView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DialogUtil;
import com.dormetix.scooter.widget.ToastView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class BoundActivity extends BaseActivity implements BoundView, GeocodeSearch.OnGeocodeSearchListener, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.img_back)
    ImageView mBackImg;
    @BindView(R.id.img_introduce)
    ImageView mIntroduceImg;
    @BindView(R.id.btn_submit)
    Button mSubmitBtn;
    @BindView(R.id.img_scan)
    ImageView mScanImg;
    @BindView(R.id.et_device_id)
    EditText mDeviceNoEt;
    @BindView(R.id.tv_guide)
    TextView mGuideTv;
    /**
     * Created in initMapView and used by the location listener, so it must exist before the first
     * fix arrives; initView runs initMapView before onResume can start locating.
     */
    private GeocodeSearch geocodeSearch;
    private BoundPresenter mBoundPresenterImpl;
    /**
     * isUrl and content come from the launch extras and are only forwarded unchanged to
     * PushDetailActivity.
     */
    private int isUrl;
    private String content;
    /**
     * Decides toNext: true sends a result back to the caller, false opens the home screen.
     */
    private boolean logined = false;
    /**
     * Set only by a denied location request; it stops onResume from asking again until the
     * permissions show up as granted.
     */
    private boolean locationPermDenied = false;
    private static final int ACTION_REQUEST_BARCODE = 1000;
    public static final int REQUEST_CAMERA_PERM = 101;
    public static final int REQUEST_LOCATION_PERM = 102;
    /**
     * Result code that toReturn sends back; it is 1070, and within this class it hides
     * Activity.RESULT_OK.
     */
    private static final int RESULT_OK = 1070;
    /**
     * The scan screen must return exactly this code for onActivityResult to read its data.
     */
    private static final int ZCODE_OK = 1070;
    /**
     * ownerId and timeStamp are set only when a scanned code has exactly three comma-separated
     * parts; otherwise they keep their earlier value, null at first.
     */
    private String ownerId;
    private String timeStamp;
    /**
     * province and city are filled asynchronously by onRegeocodeSearched and stay null until a
     * reverse geocode succeeds.
     */
    private String province;
    private String city;

    @Override
    protected void initVariable() {
        // With no extras, logined stays false, isUrl stays 0 and content stays null, so no detail
        // screen opens.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            logined = bundle.getBoolean("logined");
            isUrl = bundle.getInt("isUrl");
            content = bundle.getString("content");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bound);
        ButterKnife.bind(this);
        initMapView();

        // Keeps submit disabled while the field is empty; the check uses the raw length, so a
        // single space enables it even though getDeviceNo trims that to an empty string.
        mDeviceNoEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;//记录光标的位置
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mDeviceNoEt.getSelectionStart();
                selectionEnd = mDeviceNoEt.getSelectionEnd();
                //有内容时才允许提交
                if (temp.length() > 0) {
                    mSubmitBtn.setEnabled(true);
                } else {
                    mSubmitBtn.setEnabled(false);
                }
            }
        });
        // When launched with a content extra, the detail screen opens at once on top of this one.
        if (content != null) {
            toPushDetail();
        }


    }

    @Override
    protected void loadData() {
        // bindPresenter returns this field, so it is null if that is asked for before loadData has
        // run.
        mBoundPresenterImpl = new BoundPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mBoundPresenterImpl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from the settings dialog rechecks permissions,
        // and each resume with permission takes one new fix. After a denial it is not asked again.
        if (!locationPermDenied || hasLocationPermission()) {
            initLocationPermission();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the client built in initMapView, since it would otherwise keep its
        // listener referencing this activity.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void dismissData() {

    }

    @OnClick({R.id.img_back, R.id.tv_guide, R.id.img_introduce, R.id.img_scan, R.id.btn_submit})
    public void onViewClicked(View view) {
        // Repeated taps in quick succession are dropped, so a double tap cannot submit or open the
        // scanner twice.
        if (!BtnClickUtil.IsFastClick()) {
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.tv_guide:
                    toWebView();
                    break;
                case R.id.img_introduce:
                    showDialog();
                    break;
                case R.id.img_scan:
                    initCameraPermission();
                    break;

                case R.id.btn_submit:
                    // The presenter gathers its input by calling back into getDeviceNo,
                    // getOwnerId, getTimeStamp, getProvince and getCity.
                    mBoundPresenterImpl.toBound();
                    break;

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the scan screen with code 1070 are handled; a cancelled or other
        // result leaves the fields unchanged.
        if (requestCode == ACTION_REQUEST_BARCODE && resultCode == ZCODE_OK) {
            Log.e(TAG, data.getStringExtra("codedContent"));
            //字符串拆分
            String[] content = data.getStringExtra("codedContent").split(",");
            if (content.length == 3) {
                ownerId = content[1];
                timeStamp = content[2];
            }
            // For a first part ending in /12345.aspx, the text between the last slash and .aspx,
            // 12345, becomes the device number.
            if (content[0].contains("http://www.vendor.example/")) {
                int start = content[0].lastIndexOf("/");
                int end = content[0].indexOf(".aspx");
                // If .aspx is absent, indexOf gives -1, the check fails and the field is left
                // unchanged.
                if (start < end) {
                    mDeviceNoEt.setText(content[0].substring(start + 1, end));
                }
            } else {
                mDeviceNoEt.setText(content[0]);
            }
        }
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
    public String getDeviceNo() {
        return mDeviceNoEt.getText().toString().trim();
    }

    @Override
    public String getOwnerId() {
        return ownerId;
    }

    @Override
    public String getTimeStamp() {
        return timeStamp;
    }

    @Override
    public String getProvince() {
        return province;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public void showProgress() {
        DialogUtil.showLoadingDialog(
                self, getResources().getString(
                        R.string.loading));
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    public void showDialog() {
        BoundRuleDialog dialog = new BoundRuleDialog(self, R.style.MyAlertDialogStyle);
        //设置可否取消
        dialog.setCancelable(true);
        //设置点击空白可否取消
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    @Override
    public void toNext() {
        // The caller decides this through the logined extra at launch.
        if (logined) {
            toReturn();
        } else {
            toHome();
        }

    }

    private void toHome() {
        startActivity(new Intent(self, HomeActivity.class));
        finish();
        // Posted after starting the home screen so that other screens listening for FinishEvent
        // close themselves.
        EventBus.getDefault().post(new FinishEvent());
    }

    private void toReturn() {
        Intent data = new Intent();
        // The Intent carries no data; the caller only sees result code 1070.
        setResult(RESULT_OK, data);
        finish();
    }


    @Override
    public void toWebView() {
        Bundle bundle = new Bundle();
        bundle.putString("titleName", getResources().getString(R.string.scooter_guide));
        // Sent to WebViewActivity as titleId; BoundManagerActivity sends 4 for its own page.
        bundle.putInt("titleId", 1);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, WebViewActivity.class);
        startActivity(intent);
    }

    @Override
    public void toScan() {
        //打开扫描界面扫描条形码或二维码
        Intent openCameraIntent = new Intent();
        openCameraIntent.setClass(self, CaptureActivity.class);
        // The decoded text comes back in onActivityResult under ACTION_REQUEST_BARCODE, in the
        // codedContent extra.
        startActivityForResult(openCameraIntent, ACTION_REQUEST_BARCODE);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // A failed search keeps the earlier province and city, null if none has succeeded yet.
        if (regeocodeResult != null && rCode == AMapException.CODE_AMAP_SUCCESS) {
            province = regeocodeResult.getRegeocodeAddress().getProvince();
            city = regeocodeResult.getRegeocodeAddress().getCity();
            Log.e(TAG, province + city);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    private void initMapView() {
        //搜索初始化
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        mLocationClient = new AMapLocationClient(self);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving低功耗模式，Device_Sensors仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置是否只定位一次,默认为false  
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数  
        mLocationClient.setLocationOption(mLocationOption);
    }


    private boolean hasCameraPermission() {
        return
                EasyPermissions.hasPermissions(
                        self, Manifest.permission.CAMERA);

    }


    /**
     * EasyPermissions calls this method again after the camera request is granted, so the scanner
     * opens without a second tap.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    public void initCameraPermission() {
        if (hasCameraPermission()) {
            toScan();
        } else {
            EasyPermissions.requestPermissions(
                    self,
                    getString(R.string.rationale_camera),
                    REQUEST_CAMERA_PERM,
                    Manifest.permission.CAMERA);
        }
    }


    /**
     * All five permissions must be granted, including storage and phone state; if any one is
     * missing the whole group is requested again.
     */
    private boolean hasLocationPermission() {
        return EasyPermissions.hasPermissions(
                self,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);

    }


    @AfterPermissionGranted(REQUEST_LOCATION_PERM)
    public void initLocationPermission() {
        if (hasLocationPermission()) {
            mLocationClient.startLocation();
        } else {
            EasyPermissions.requestPermissions(
                    self,
                    "车主绑定车辆时，为了安全，APP需要获取用户位置比对车辆的位置",
                    REQUEST_LOCATION_PERM,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what triggers onPermissionsDenied and reruns
        // the @AfterPermissionGranted methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
                grantResults, self);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_LOCATION_PERM) {
            // A camera denial does not set the flag, so only location requests are held back on
            // later resumes.
            locationPermDenied = true;
        }
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(self, perms)) {
            // Shown when a permission in this request was denied with "never ask again", sending
            // the user to the app settings; the recheck in onResume picks up the change on return.
            new AppSettingsDialog.Builder(self).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }


    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * On a successful fix, builds a reverse-geocode query for those coordinates with a radius of
     * 100 metres; failed fixes are ignored, leaving province and city unchanged.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 100,
                        GeocodeSearch.AMAP);
                geocodeSearch.getFromLocationAsyn(query);
            }
        }
    };

    /**
     * Passes isUrl and content through unchanged as the same extra keys.
     */
    private void toPushDetail() {
        Bundle bundle = new Bundle();
        bundle.putInt("isUrl", isUrl);
        bundle.putString("content", content);
        Intent intent = new Intent();
        intent.setClass(self, PushDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
