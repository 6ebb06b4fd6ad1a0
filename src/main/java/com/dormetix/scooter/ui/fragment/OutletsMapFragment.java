/*
 * Shows service outlets on an AMap map around the user's position, with a detail card for one
 * selected outlet. Each resume rebuilds the location client and, if the location permissions are
 * held, starts high-accuracy fixes every 5 seconds. Each successful fix redraws the user marker.
 * While no outlets are loaded, it also asks the presenter for all outlets near that longitude and
 * latitude. The presenter answers through showOutlets, which replaces the list, draws one marker
 * per outlet tagged with its list index, and fills the card from index pos. Marker taps change
 * pos, and the card's buttons dial that outlet or open its detail screen.
 */
package com.dormetix.scooter.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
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
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dormetix.scooter.R;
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
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.widget.StarBar;
import com.dormetix.scooter.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 网点定位界面
 */
public class OutletsMapFragment extends BaseFragment implements OutletsView, GeocodeSearch.OnGeocodeSearchListener, EasyPermissions.PermissionCallbacks {

    /**
     * The card views below are filled in by OutletsMapFragment_ViewBinding from the inflated
     * layout and are null again after its unbind.
     */
    @BindView(R.id.tv_outlets_name)
    TextView mOutletsNameTv;
    @BindView(R.id.starBar)
    StarBar mStarBar;
    @BindView(R.id.tv_outlets_detail)
    TextView mOutletsDetailTv;
    @BindView(R.id.tv_nearest)
    TextView mNearestTv;
    @BindView(R.id.tv_address)
    TextView mAddressTv;
    @BindView(R.id.tv_distance)
    TextView mDistanceTv;
    @BindView(R.id.layout_detail)
    LinearLayout mDetailLayout;
    /**
     * Looked up in initView rather than bound. Every fragment lifecycle callback (create, resume,
     * pause, save state, destroy) is forwarded to it by hand.
     */
    TextureMapView mMapView;
    /**
     * Fetched from mMapView only while null, so UI settings are applied once per map instance;
     * dismissData nulls it.
     */
    private AMap aMap;
    private GeocodeSearch geocodeSearch;
    private BitmapDescriptor bitmapUserDescriptor;
    /**
     * Boxed so that null means no fix has arrived yet; both are set together on each successful
     * location.
     */
    private Double mUserLatitude, mUserLongitude;
    /**
     * The user's own marker, removed and re-added on every fix so only one is ever on the map.
     */
    private Marker mCurrentMarker;
    private OutletsPresenter mOutletsPresenterImpl;
    /**
     * Index into mOutletsList of the outlet shown in the card. It starts at 0 and is then taken
     * from the Bundle of a tapped marker. The call and detail buttons read the same index.
     */
    private int pos = 0;
    /**
     * Outlet markers in the same order as mOutletsList, kept so clearMarker can remove them all
     * before a redraw.
     */
    private List<Marker> mMarkerList = new ArrayList<>();
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Outlets last delivered by the presenter. While it is empty, every location fix requests
     * outlets again.
     */
    private List<OutletsBean> mOutletsList = new ArrayList<>();
    /** The number of the outlet whose call button was tapped; dialled once the permission is granted. */
    private String mPhone;
    /**
     * Set when a location request is denied, so onResume stops re-asking on every resume until the
     * permissions are granted some other way.
     */
    private boolean locationPermDenied = false;

    public static final int REQUEST_LOCATION_PERM = 101;
    public static final int REQUEST_PHONE_PERM = 102;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_outlets_map;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The map view receives the saved state through its own onCreate before initMapView calls
        // getMap in onResume.
        mMapView = view.findViewById(R.id.mapView);
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {
        // bindPresenter hands this same instance back.
        mOutletsPresenterImpl = new OutletsPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mOutletsPresenterImpl;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. It destroys and replaces the location client, so the client
        // started just below is always the new one.
        initMapView();
        mMapView.onResume();
        // Skipped only when location was denied earlier and is still not granted. Otherwise it
        // either starts locating or shows the permission request.
        if (!locationPermDenied || hasLocationPermission()) {
            initLocationPermission();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void dismissData() {
        // Releases the location client and the map view; aMap is nulled so the destroyed map is
        // not reused.
        mLocationClient.onDestroy();
        mMapView.onDestroy();
        aMap = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // No fixes are taken while the fragment is hidden; they restart when it is shown again.
        if (hidden) {
            mLocationClient.stopLocation();
        } else {
            mLocationClient.startLocation();
        }
    }

    @Override
    public Context getCurContext() {
        return this.activity;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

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
    public void cancelSuccess() {

    }

    @Override
    public void collectSuccess() {

    }

    @Override
    public void showOutlets(List<OutletsBean> list) {
        // A non-empty result shows the card and redraws every marker. An empty one hides the card
        // and empties the list, so the next fix asks for outlets again.
        if (list.size() > 0) {
            mDetailLayout.setVisibility(View.VISIBLE);
            mOutletsList.clear();
            mOutletsList.addAll(list);
            showOutletsLocation();
        } else {
            mDetailLayout.setVisibility(View.GONE);
            mOutletsList.clear();
        }
    }

    @Override
    public void showCollectedOutlets(List<OutletsBean> list) {

    }

    @Override
    public void showOutletsDetail(OutletsDetail outletsDetail) {

    }

    @Override
    public void showOutletsEvaluation(OutletsEvaluation outletsEvaluation) {

    }

    @OnClick({R.id.img_user_location, R.id.img_call, R.id.layout_detail})
    public void onViewClicked(View view) {
        // Ignored when BtnClickUtil reports a repeated fast tap.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_user_location:
                // No recentre until a fix has arrived; a position of exactly 0,0 is also treated
                // as no fix.
                if (mUserLatitude == null || mUserLongitude == null) return;
                if (mUserLatitude ==0  && mUserLongitude== 0) return;
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mUserLatitude, mUserLongitude)));
                // Centring and zoom are two separate moves; the second sets zoom level 12 around
                // the new centre.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(12f));
                break;
            case R.id.img_call:
                // The number is kept in mPhone because, when the permission must be requested
                // first, EasyPermissions re-runs initPhonePermission after the grant and it reads
                // the number from this field.
                mPhone = mOutletsList.get(pos).getStoreTelephone();
                initPhonePermission();
                break;
            case R.id.layout_detail:
                Bundle bundle = new Bundle();
                // The detail screen receives the outlet's id and its distance as extras under the
                // keys id and distance.
                bundle.putInt("id", mOutletsList.get(pos).getId());
                bundle.putDouble("distance", mOutletsList.get(pos).getDistance());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(activity, OutletsDetailActivity.class);
                startActivity(intent);
                break;
        }

    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 初始化mapview
     */
    private void initMapView() {
        // Only this block is limited to the first call; the marker listener, geocoder and location
        // client below are recreated on every resume.
        if (aMap == null) {
            aMap = mMapView.getMap();
            //设置是否允许显示缩放按钮
            UiSettings mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setScaleControlsEnabled(false);
            // A negative bottom margin pushes the logo out of view.
            mUiSettings.setLogoBottomMargin(-50);//隐藏logo
        }
        aMap.setOnMarkerClickListener(mMarkerClickListener);
        //绘制用户位置
        bitmapUserDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_weizhi_ren));
        //地址查询
        geocodeSearch = new GeocodeSearch(activity);
        geocodeSearch.setOnGeocodeSearchListener(this);
        //声明mLocationClient对象
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(activity);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(5000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Reads the index that showOutletsLocation stored on each outlet marker. The user marker
     * carries no object and falls through. Returning false keeps the map's default marker-click
     * behaviour as well.
     */
    AMap.OnMarkerClickListener mMarkerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            Bundle bundle = (Bundle) marker.getObject();
            if (bundle == null) {
                return false;
            }
            pos = bundle.getInt("pos");
            initOutletsBean();
            return false;
        }
    };

    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Only successful fixes are used; a failed fix leaves the last known position
            // unchanged.
            if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mUserLatitude = aMapLocation.getLatitude();
                mUserLongitude = aMapLocation.getLongitude();
                showUserLocation();
                // Outlets are requested only while none are loaded, so later fixes just move the
                // user marker. Longitude is passed before latitude.
                if (mOutletsList.size() == 0) {
                    mOutletsPresenterImpl.getAllOutlets(String.valueOf(aMapLocation.getLongitude()), String.valueOf(aMapLocation.getLatitude()));
                }
            }
        }
    };

    /**
     * Fills the card from mOutletsList at pos. With no average score the stars show 0 and the text
     * starts with 0; for example, serverCount 5 and scoreCount 2 give "0 | 5单 | 2评论". Otherwise
     * the score text is parsed to a float for the star bar and also shown as it is.
     */
    private void initOutletsBean() {
        OutletsBean mOutletsBean = mOutletsList.get(pos);
        mOutletsNameTv.setText(mOutletsBean.getStoreName());
        if (mOutletsBean.getAverageStore() == null) {
            mStarBar.setStarMark(0);
            mOutletsDetailTv.setText("0 | " + mOutletsBean.getServerCount() + "单 | " + mOutletsBean.getScoreCount() + "评论");
        } else {
            mStarBar.setStarMark(Float.parseFloat(mOutletsBean.getAverageStore()));
            mOutletsDetailTv.setText(mOutletsBean.getAverageStore() + " | " + mOutletsBean.getServerCount() + "单 | " + mOutletsBean.getScoreCount() + "评论");
        }
        // Province, city, area and street address are joined with no separator.
        mAddressTv.setText(mOutletsBean.getProvince() + mOutletsBean.getCity() + mOutletsBean.getArea() + mOutletsBean.getAddress());
        mDistanceTv.setText(String.valueOf(mOutletsBean.getDistance()) + "km");
        // Only index 0 gets the nearest label, so the first outlet in the presenter's list is the
        // one marked nearest.
        if (pos == 0) {
            mNearestTv.setVisibility(View.VISIBLE);
        } else {
            mNearestTv.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds every outlet marker. Old markers are removed, and each outlet gets a marker whose
     * Bundle carries its list index. The camera is then fitted to the bounds of all outlets with
     * 12 px padding, and the card is filled for the current pos.
     */
    private void showOutletsLocation() {
        clearMarker();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < mOutletsList.size(); i++) {
            OutletsBean mOutletsBean = mOutletsList.get(i);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_dianpu));
            // Coordinates arrive as text and are parsed here, latitude first as LatLng expects.
            LatLng latLng = new LatLng(Double.parseDouble(mOutletsBean.getStoreGpsLat()), Double.parseDouble(mOutletsBean.getStoreGpsLng()));
            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor).draggable(false).setFlat(false);
            Marker marker = aMap.addMarker(markerOptions);
            Bundle bundle = new Bundle();
            bundle.putInt("pos", i);
            marker.setObject(bundle);
            builder.include(latLng);
            mMarkerList.add(marker);
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 12));
        initOutletsBean();
    }

    //清除所有marker
    private void clearMarker() {
        for (int i = 0; i < mMarkerList.size(); i++) {
            Marker marker = mMarkerList.get(i);
            marker.remove();
        }
        mMarkerList.clear();
    }

    /**
     * Replaces the user marker with one at the latest fix and recentres the map without changing
     * the zoom.
     */
    private void showUserLocation() {
        if (mCurrentMarker != null) {
            mCurrentMarker.remove();
        }
        LatLng latLng = new LatLng(mUserLatitude, mUserLongitude);
        mCurrentMarker = aMap.addMarker(new MarkerOptions().position(latLng).icon(bitmapUserDescriptor));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    /**
     * All five permissions must be held; initLocationPermission requests the same five.
     */
    private boolean hasLocationPermission() {
        return EasyPermissions.hasPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * EasyPermissions calls this again once every REQUEST_LOCATION_PERM permission is granted, and
     * the first branch then starts locating.
     */
    @AfterPermissionGranted(REQUEST_LOCATION_PERM)
    public void initLocationPermission() {
        if (hasLocationPermission()) {
            mLocationClient.startLocation();
        } else {
            EasyPermissions.requestPermissions(activity,
                    "获取周边网点，APP需要定位用户当前位置", REQUEST_LOCATION_PERM,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE);
        }
    }

    private boolean hasPhonePermission() {
        return EasyPermissions.hasPermissions(activity, Manifest.permission.CALL_PHONE);
    }

    /**
     * Re-run by EasyPermissions after CALL_PHONE is granted, dialling the number saved in mPhone.
     */
    @AfterPermissionGranted(REQUEST_PHONE_PERM)
    public void initPhonePermission() {
        if (hasPhonePermission()) {
            toCallPhone(mPhone);
        } else {
            EasyPermissions.requestPermissions(
                    activity, getString(R.string.rationale_phone),
                    REQUEST_PHONE_PERM,
                    Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Any denied location request sets the flag checked in onResume. If any denied permission was
     * denied permanently, the app settings dialog is opened.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_LOCATION_PERM) {
            locationPermDenied = true;
        }
        if (EasyPermissions.somePermissionPermanentlyDenied(activity, perms)) {
            new AppSettingsDialog.Builder(activity).build().show();
        }
    }

    /**
     * 打电话界面.
     */
    public void toCallPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

}
