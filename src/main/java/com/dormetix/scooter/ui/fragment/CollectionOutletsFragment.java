package com.dormetix.scooter.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dormetix.scooter.R;
import com.dormetix.scooter.adapter.OutletsAdapter;
import com.dormetix.scooter.base.BaseFragment;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.OutletsBean;
import com.dormetix.scooter.bean.OutletsDetail;
import com.dormetix.scooter.bean.OutletsEvaluation;
import com.dormetix.scooter.presenter.OutletsPresenter;
import com.dormetix.scooter.presenter.impl.OutletsPresenterImpl;
import com.dormetix.scooter.ui.activity.OutletsDetailActivity;
import com.dormetix.scooter.ui.view.OutletsView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.ScreenUtil;
import com.dormetix.scooter.widget.RecycleViewDivider;
import com.dormetix.scooter.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Shows the service outlets the user has collected, fetched for the device's current position. On
 * start and on each pull-to-refresh, it checks a set of permissions, takes one high-accuracy
 * location fix and passes longitude and latitude to the presenter, whose results reach the adapter
 * through showOutlets. The refresh spinner follows the presenter's showProgress and hideProgress
 * calls, and it is also cleared when the fix fails or permissions are denied. An item tap either
 * dials the outlet's phone, after a CALL_PHONE permission check, or opens the outlet's detail
 * screen.
 */
public class CollectionOutletsFragment extends BaseFragment implements OutletsAdapter.OnItemClickListener, OutletsView,
        EasyPermissions.PermissionCallbacks, OnRefreshListener {
    public static final int REQUEST_LOCATION_PERM = 101, REQUEST_PHONE_PERM = 102;
    /**
     * Values of the flag the adapter passes with each click: one to call the outlet, one to open
     * its details.
     */
    private static final int FLAG_CALL = 0, FLAG_DETAILS = 1;
    /**
     * Created in initUserLocation and released in dismissData. initLocationPermission and
     * onRefresh both need it to exist.
     */
    public AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    private OutletsAdapter mAdapter;
    private OutletsPresenter mOutletsPresenterImpl;
    /**
     * The list the adapter was built with. onItemClickListener reads the tapped outlet from it by
     * position.
     */
    private List<OutletsBean> mOutletsList = new ArrayList<>();
    /** The number of the outlet whose call button was tapped; dialled once the permission is granted. */
    private String mPhone;
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Only a successful fix (error code 0) triggers a request; on failure nothing is sent
            // and the refresh ends. Longitude is passed before latitude.
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    mOutletsPresenterImpl.getCollectedOutlets(String.valueOf(aMapLocation.getLongitude()),
                            String.valueOf(aMapLocation.getLatitude()));
                } else {
                    hideProgress();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection_outlets;
    }

    /**
     * The order matters here. The presenter must exist before a location fix can reach the
     * listener, and the location client must exist before initLocationPermission calls
     * startLocation on it.
     */
    @Override
    protected void initView(View view, Bundle save) {
        mOutletsPresenterImpl = new OutletsPresenterImpl(this);
        initSwipeToLoadLayout();
        initRecyclerView();
        initUserLocation();
        initLocationPermission();
    }

    /**
     * Nothing to load here, because initView starts the first request through the permission
     * check.
     */
    @Override
    protected void loadData() {
    }

    /**
     * Releases the location client created in initView.
     */
    @Override
    protected void dismissData() {
        mLocationClient.onDestroy();
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mOutletsPresenterImpl;
    }

    @Override
    public Context getCurContext() {
        return activity;
    }

    @Override
    public void showProgress() {
        // The presenter's progress drives the refresh spinner, so a refresh ends when the presenter
        // calls hideProgress, or when no position can be had.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        swipeToLoadLayout.setRefreshing(false);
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
    public void collectSuccess() {

    }

    @Override
    public void cancelSuccess() {

    }

    /**
     * Hands the fetched outlets to the adapter through setList.
     */
    @Override
    public void showOutlets(List<OutletsBean> data) {
        mAdapter.setList(data);
    }

    @Override
    public void showOutletsDetail(OutletsDetail data) {

    }

    @Override
    public void showOutletsEvaluation(OutletsEvaluation data) {

    }

    @Override
    public void showCollectedOutlets(List<OutletsBean> data) {

    }


    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    public void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false);
        swipeTarget.setLayoutManager(layoutManager);
        swipeTarget.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10), getResources().getColor(R.color.background)));
        mAdapter = new OutletsAdapter(mOutletsList, activity);
        mAdapter.setOnItemClickListener(this);
        swipeTarget.setAdapter(mAdapter);
    }


    /**
     * Sets up a client for a single high-accuracy fix. Because once-location is set, each refresh
     * asks for one fix rather than for continuous updates.
     */
    private void initUserLocation() {
        mLocationClient = new AMapLocationClient(activity);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * True only when all five permissions are held. The storage and phone-state permissions are
     * required alongside the two location permissions.
     */
    private boolean hasLocationPermission() {
        return EasyPermissions.hasPermissions(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Runs on start, on refresh, and again through the annotation when REQUEST_LOCATION_PERM is
     * granted. With every permission granted it starts the fix; otherwise it asks, and the
     * location request waits for the answer.
     */
    @AfterPermissionGranted(REQUEST_LOCATION_PERM)
    public void initLocationPermission() {
        if (hasLocationPermission()) {
            mLocationClient.startLocation();
        } else {
            EasyPermissions.requestPermissions(activity, "获取用户位置需要权限",
                    REQUEST_LOCATION_PERM, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE);
        }
    }

    private boolean hasPhonePermission() {
        return EasyPermissions.hasPermissions(activity, Manifest.permission.CALL_PHONE);
    }

    /**
     * mPhone must be set before this runs, because both the direct path and the rerun after a
     * grant dial that number.
     */
    @AfterPermissionGranted(REQUEST_PHONE_PERM)
    public void initPhonePermission() {
        if (hasPhonePermission()) {
            toCallPhone(mPhone);
        } else {
            EasyPermissions.requestPermissions(activity, getString(R.string.rationale_phone),
                    REQUEST_PHONE_PERM, Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * Forwards the system result to EasyPermissions. EasyPermissions then calls
     * onPermissionsGranted or onPermissionsDenied and reruns the annotated method for a granted
     * request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The refresh ends and the list stays unchanged. The settings dialog opens only when the
        // user chose not to be asked again.
        hideProgress();
        if (EasyPermissions.somePermissionPermanentlyDenied(activity, perms)) {
            new AppSettingsDialog.Builder(activity).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * A pull-to-refresh repeats the whole chain: permission check, one location fix, then the
     * presenter request.
     */
    @Override
    public void onRefresh() {
        initLocationPermission();
    }

    /**
     * flag selects the action for the outlet at pos in mOutletsList, and any other value is
     * ignored.
     */
    @Override
    public void onItemClickListener(int pos, int flag) {
        switch (flag) {
            case FLAG_CALL:
                mPhone = mOutletsList.get(pos).getStoreTelephone();
                initPhonePermission();
                break;
            case FLAG_DETAILS:
                Bundle bundle = new Bundle();
                // The detail page reads the outlet id and its distance under the keys "id" and
                // "distance", as the list and the map send them.
                bundle.putInt("id", mOutletsList.get(pos).getId());
                bundle.putDouble("distance", mOutletsList.get(pos).getDistance());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(activity,OutletsDetailActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens the dialer with the number filled in as a tel: URI, so "123" becomes tel:123. A
     * SecurityException is printed and otherwise ignored.
     */
    public void toCallPhone(String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
