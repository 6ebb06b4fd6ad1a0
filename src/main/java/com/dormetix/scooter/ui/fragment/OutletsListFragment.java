/*
 * Lists service outlets near the user's position, found with a single high-accuracy AMap location
 * fix, and lets the user call an outlet or open its details. initView builds the presenter, the
 * list and the location client, then checks permissions. If they are held, the fix starts at once;
 * otherwise EasyPermissions asks for them and reruns initLocationPermission after a grant through
 * its annotation. A successful fix sends longitude and latitude to the presenter, whose answer
 * reaches showOutlets and the adapter. Pull-to-refresh repeats the check and the fix, and the call
 * button follows the same permission pattern, with mPhone holding the number between the tap and
 * the grant.
 */
package com.dormetix.scooter.ui.fragment;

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

public class OutletsListFragment extends BaseFragment implements OutletsAdapter.OnItemClickListener, OutletsView, EasyPermissions.PermissionCallbacks, OnRefreshListener {

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Flags the adapter passes with a click: 0 for the call button, 1 for opening details.
     */
    private static final int FLAG_CALL = 0;
    private static final int FLAG_DETAILS = 1;

    /**
     * Request codes that tie each permission result to the method annotated with the same code.
     */
    public static final int REQUEST_LOCATION_PERM = 101;
    public static final int REQUEST_PHONE_PERM = 102;

    /**
     * Created in initUserLocation, started and stopped as the fragment is shown or hidden, and
     * destroyed in dismissData.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    private OutletsPresenter mOutletsPresenterImpl;
    private OutletsAdapter mAdapter;

    /**
     * List given to the adapter at construction; item clicks read outlet data from it by position.
     */
    private List<OutletsBean> mOutletsList = new ArrayList<>();
    /** The number of the outlet whose call button was tapped; dialled once the permission is granted. */
    private String mPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_outlets_list;
    }

    @Override
    protected void initView(View mView, Bundle savedInstanceState) {
        mOutletsPresenterImpl = new OutletsPresenterImpl(this);
        initSwipeToLoadLayout();
        initRecyclerView();
        initUserLocation();
        // Must come after initUserLocation, because if the permissions are already held it starts
        // mLocationClient immediately.
        initLocationPermission();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        // The presenter is created in initView, so it is already set here; loadData has nothing to
        // do in this fragment.
        return mOutletsPresenterImpl;
    }

    @Override
    protected void dismissData() {
        // Releases the location client created in initUserLocation.
        mLocationClient.onDestroy();//销毁定位客户端
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // No fix is requested while the fragment is hidden; showing it again starts a new single
        // fix and so a new outlet query.
        if(hidden){
            mLocationClient.stopLocation();//停止定位
        }else{
            mLocationClient.startLocation();//开始定位
        }
    }

    //获取Context
    @Override
    public Context getCurContext() {
        return activity;
    }

    //显示进度条
    @Override
    public void showProgress() {
        // The refresh header doubles as the progress indicator, so loading looks like a
        // pull-to-refresh in progress.
        swipeToLoadLayout.setRefreshing(true);
    }

    //关闭进度条
    @Override
    public void hideProgress() {
        swipeToLoadLayout.setRefreshing(false);
    }

    //显示错误信息
    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(activity, msg);
    }

    //跳转登录界面
    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(activity);
    }

    //去绑定ID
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

    //显示网点列表
    @Override
    public void showOutlets(List<OutletsBean> list) {
        // New outlets go to the adapter through setList rather than through mOutletsList.
        mAdapter.setList(list);
    }

    @Override
    public void showOutletsDetail(OutletsDetail outletsDetail) {

    }

    @Override
    public void showOutletsEvaluation(OutletsEvaluation outletsEvaluation) {

    }

    @Override
    public void showCollectedOutlets(List<OutletsBean> list) {

    }

    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    //初始化适配器
    public void initRecyclerView() {

        //使用ListView的布局(默认的)
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        swipeTarget.setLayoutManager(layoutManager);
        swipeTarget.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10), getResources().getColor(R.color.background)));

        mAdapter = new OutletsAdapter(mOutletsList, activity);
        mAdapter.setOnItemClickListener(this);
        swipeTarget.setAdapter(mAdapter);
    }

    //初始化用户定位
    private void initUserLocation() {
        mLocationClient = new AMapLocationClient(activity);
        mLocationClient.setLocationListener(mLocationListener);//设置定位监听
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置为高精度定位模式
        // Single fix: each new outlet query needs another startLocation call, as onRefresh and
        // onHiddenChanged make.
        mLocationOption.setOnceLocation(true);//单次定位
        mLocationClient.setLocationOption(mLocationOption);
    }

    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Error code 0 means success; a failed fix sends nothing and ends the refresh.
            // Coordinates are sent as strings, longitude first.
            if (null != location && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {//定位成功后按经纬度获取网点
                mOutletsPresenterImpl.getAllOutlets(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
            } else {
                hideProgress();
            }
        }
    };

    //是否有定位权限
    private boolean hasLocationPermission() {
        // True only when all five permissions are held, so one missing storage or phone-state
        // permission also brings up the request dialog.
        return EasyPermissions.hasPermissions(activity, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
    }

    //请求定位权限
    @AfterPermissionGranted(REQUEST_LOCATION_PERM)
    public void initLocationPermission() {
        // Reached from initView, from onRefresh, and through EasyPermissions once every requested
        // permission has been granted.
        if (hasLocationPermission()) {
            mLocationClient.startLocation();
        } else {
            // 没有权限，则通过权限请求框进行请求
            EasyPermissions.requestPermissions(activity, "获取周边网点，APP需要定位用户当前位置", REQUEST_LOCATION_PERM, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        }
    }

    //是否有打电话权限
    private boolean hasPhonePermission() {
        return EasyPermissions.hasPermissions(activity, "android.permission.CALL_PHONE");
    }

    @AfterPermissionGranted(REQUEST_PHONE_PERM)
    public void initPhonePermission() {
        // Checked on every call tap; without the permission, the number waits in mPhone and is
        // dialled when EasyPermissions reruns this method after the grant.
        if (hasPhonePermission()) {
            toCallPhone(mPhone);
        } else {
            // 没有权限，则通过权限请求框进行请求
            EasyPermissions.requestPermissions(activity, getString(R.string.rationale_phone),REQUEST_PHONE_PERM, "android.permission.CALL_PHONE");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied and, once all are
        // granted, reruns the annotated method matching the request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 把结果回调，分发给EasyPermissions框架
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Ends the refresh spinner, because no fix or outlet query follows a denied request.
        hideProgress();
        // 判断用户是否已拒绝某权限，并且勾选了不再提醒
        if (EasyPermissions.somePermissionPermanentlyDenied(activity, perms)) {
            // A permanently denied permission can no longer be asked for in a dialog, so the app
            // settings screen is offered instead.
            new AppSettingsDialog.Builder(activity).build().show();
        }
    }

    /**
     * Left empty because a grant reruns the annotated method for that request code.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    //下拉刷新
    @Override
    public void onRefresh() {
        initLocationPermission();
    }

    //条目点击
    @Override
    public void onItemClickListener(int pos, int flag) {
        // Any flag other than FLAG_CALL or FLAG_DETAILS is ignored.
        switch (flag) {
            case FLAG_CALL://点击电话
                // The number is stored before the permission check because the grant rerun calls
                // initPhonePermission without arguments.
                mPhone = mOutletsList.get(pos).getServeTelephone();
                initPhonePermission();
                break;
            case FLAG_DETAILS://点击详情
                Bundle bundle = new Bundle();
                // The detail screen receives the outlet id and its distance from the list row.
                bundle.putInt("id", mOutletsList.get(pos).getId());
                bundle.putDouble("distance", mOutletsList.get(pos).getDistance());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(activity, OutletsDetailActivity.class);
                startActivity(intent);
                break;
        }
    }

    public void toCallPhone(String phone) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call;
            // a SecurityException from starting it is only printed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

}
