/*
 * Shows one service outlet's details with a map marker, and lets the user favourite it, read its
 * reviews, start a repair request or get directions to it. initVariable reads the outlet id and
 * distance from the intent, initView sets up the map, and loadData asks the presenter for the
 * details. The presenter answers through the OutletsView callbacks: showOutletsDetail stores the
 * returned bean, copies the distance into it and calls initOutletsBean to fill the views and place
 * the marker. That path needs the distance and aMap to be set before the answer arrives. The map
 * view must also be told of each lifecycle step (create, resume, pause, save, destroy), which the
 * overrides below pass on.
 */
package com.dormetix.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.OutletsBean;
import com.dormetix.scooter.bean.OutletsDetail;
import com.dormetix.scooter.bean.OutletsEvaluation;
import com.dormetix.scooter.presenter.OutletsPresenter;
import com.dormetix.scooter.presenter.impl.OutletsPresenterImpl;
import com.dormetix.scooter.ui.dialog.NavigationDialog;
import com.dormetix.scooter.ui.view.OutletsView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.AppUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.widget.StarBar;
import com.dormetix.scooter.widget.ToastView;

import java.net.URISyntaxException;
import java.util.List;

/**
 * 门店详情
 */
public class OutletsDetailActivity extends BaseActivity implements OutletsView {

    /**
     * Created only in loadData, so bindPresenter and the collect branch of onViewClicked read null
     * until loadData has run.
     */
    private OutletsPresenter mOutletsPresenterImpl;
    @BindView(R.id.tv_outlets_name)
    TextView mOutletsNameTv;
    @BindView(R.id.tv_collect)
    TextView mCollectTv;
    @BindView(R.id.starBar)
    StarBar mStarBar;
    @BindView(R.id.tv_outlets_detail)
    TextView mOutletsDetailTv;
    @BindView(R.id.tv_address)
    TextView mAddressTv;
    @BindView(R.id.tv_distance)
    TextView mDistanceTv;
    @BindView(R.id.tv_shop_hours)
    TextView mShopHoursTv;
    @BindView(R.id.tv_telephone)
    TextView mTelephoneTv;
    /**
     * Not bound by annotation; initView looks it up by id right after ButterKnife.bind and before
     * calling its onCreate.
     */
    TextureMapView mMapView;
    @BindView(R.id.tv_service_style)
    TextView mServiceStyleTv;

    private int mOutletsId;
    /**
     * Copied into mOutletsBean in showOutletsDetail, which is how the reviews screen gets the
     * distance it shows.
     */
    private double mOutletsDistance;
    /**
     * Starts as an empty bean so the click handlers have an object to read before the details
     * arrive; showOutletsDetail replaces it when the response carries a store.
     */
    private OutletsBean mOutletsBean = new OutletsBean();
    /**
     * Fetched once in initMapView; initOutletsBean adds the marker and moves the camera through
     * it.
     */
    private AMap aMap;

    @Override
    protected void initVariable() {
        // With no extras the id stays 0 and the distance stays 0.0, and the detail request is
        // still sent with id 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mOutletsId = extras.getInt("id");
            mOutletsDistance = extras.getDouble("distance");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_outlets_detail);
        ButterKnife.bind(this);
        mMapView = (TextureMapView) findViewById(R.id.mapView);
        // The map view needs onCreate with the saved state before it can draw or restore its
        // camera.
        mMapView.onCreate(savedInstanceState);
        initMapView();
    }

    @Override
    protected void loadData() {
        // The presenter is handed this activity as its view, so results come back through the
        // OutletsView methods below.
        mOutletsPresenterImpl = new OutletsPresenterImpl(this);
        mOutletsPresenterImpl.getOutletsDetail(mOutletsId);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mOutletsPresenterImpl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void dismissData() {
        // Pairs with mMapView.onCreate in initView; the map view is destroyed here and nowhere
        // else.
        mMapView.onDestroy();
    }

    @OnClick({R.id.img_back, R.id.layout_evaluation, R.id.tv_collect, R.id.layout_address, R.id.btn_repair})
    public void onViewClicked(View view) {
        // A click is handled only when IsFastClick returns false; otherwise it is dropped.
        if (!BtnClickUtil.IsFastClick()) {
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.layout_evaluation:
                    // The whole bean goes to the reviews screen under "outlets", which reads its
                    // name, rating, address and distance from it.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("outlets", mOutletsBean);
                    Intent intent = new Intent();
                    intent.setClass(self, OutletsEvaluationActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.tv_collect:
                    // A collect state of 1 means already favourited, so the click cancels; any
                    // other value asks to favourite. The button itself changes only when
                    // cancelSuccess or collectSuccess is called.
                    if (mOutletsBean.getCollectState() == 1) {
                        mOutletsPresenterImpl.cancelCollect(mOutletsBean.getId());
                    } else {
                        mOutletsPresenterImpl.toCollect(mOutletsBean.getId());
                    }
                    break;
                case R.id.layout_address:
                    showNavigationDialog();
                    break;
                case R.id.btn_repair:
                    toRepair();
                    break;
            }
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showOutlets(List<OutletsBean> outletsBeans) {

    }

    @Override
    public void showCollectedOutlets(List<OutletsBean> outletsBeans) {

    }

    @Override
    public void showOutletsDetail(OutletsDetail outletsDetail) {
        // If the response has no store, the header and mOutletsBean keep their previous values and
        // no marker is added.
        if (outletsDetail.getStore() != null) {
            mOutletsBean = outletsDetail.getStore();
            mOutletsBean.setDistance(mOutletsDistance);
            initOutletsBean();
        }
        if (outletsDetail.getServerTypeList() != null) {
            // Service names are joined with no separator, so names "A" and "B" show as "AB".
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < outletsDetail.getServerTypeList().size(); i++) {
                buffer.append("" + outletsDetail.getServerTypeList().get(i).getServerItemName());
            }
            mServiceStyleTv.setText(buffer.toString());
        }
    }

    @Override
    public void showOutletsEvaluation(OutletsEvaluation outletsEvaluation) {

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
    public void cancelSuccess() {
        // Setting the state to 0 makes the next click on the button send toCollect.
        mCollectTv.setSelected(false);
        mCollectTv.setText(getResources().getString(R.string.collect));
        mOutletsBean.setCollectState(0);
    }

    @Override
    public void collectSuccess() {
        // Setting the state to 1 makes the next click send cancelCollect.
        mCollectTv.setSelected(true);
        mCollectTv.setText(getResources().getString(R.string.collected));
        mOutletsBean.setCollectState(1);
    }

    private void toRepair() {
        Bundle bundle = new Bundle();
        // The repair screen receives the outlet id under the key "serverStoreId".
        bundle.putInt("serverStoreId", mOutletsBean.getId());
        Intent intent = new Intent(self, RepairOnlineActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 初始化地图
     */
    private void initMapView() {
        // The null check makes the settings apply only on the first call.
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings mUiSettings = aMap.getUiSettings();
            //设置地图上是否显示缩放按钮
            mUiSettings.setZoomControlsEnabled(false);
            //设置地图上不显示比例尺
            mUiSettings.setScaleControlsEnabled(false);
            //设置高德地图logo的底部边距
            mUiSettings.setLogoBottomMargin(-50);
        }
    }

    private void initOutletsBean() {
        mOutletsNameTv.setText(mOutletsBean.getStoreName());
        // Uses the same state-to-label rule as the favourite click and the collect callbacks.
        if (mOutletsBean.getCollectState() == 1) {
            mCollectTv.setSelected(true);
            mCollectTv.setText(getResources().getString(R.string.collected));
        } else {
            mCollectTv.setSelected(false);
            mCollectTv.setText(getResources().getString(R.string.collect));
        }
        if (mOutletsBean.getBusinessTime() != null) {
            mShopHoursTv.setText(mOutletsBean.getBusinessTime());
        }
        // A null average shows 0 stars and a leading "0". Otherwise the string is parsed as a
        // float and must be numeric. For example, average "4.5", 12 orders and 3 reviews give 4.5
        // stars and "4.5 | 12单 | 3评论".
        if (mOutletsBean.getAverageStore() == null) {
            mStarBar.setStarMark(0);
            mOutletsDetailTv.setText("0 | " + mOutletsBean.getServerCount() + "单 | " + mOutletsBean.getScoreCount() + "评论");
        } else {
            mStarBar.setStarMark(Float.parseFloat(mOutletsBean.getAverageStore()));
            mOutletsDetailTv.setText(mOutletsBean.getAverageStore() + " | "
                    + mOutletsBean.getServerCount() + "单 | " + mOutletsBean.getScoreCount() + "评论");
        }
        // The address parts are joined with no separators.
        mAddressTv.setText(mOutletsBean.getProvince() + mOutletsBean.getCity() + mOutletsBean.getArea()
                + mOutletsBean.getAddress());
        // The raw double is printed, so 1.5 shows as "1.5km".
        mDistanceTv.setText(String.valueOf(mOutletsDistance) + "km");
        if (mOutletsBean.getBusinessTime() != null) {
            mShopHoursTv.setText(mOutletsBean.getBusinessTime());
        }
        if (mOutletsBean.getStoreTelephone() != null) {
            mTelephoneTv.setText(mOutletsBean.getStoreTelephone());
        }
        // Both coordinates are stored as strings and must parse as decimal numbers, or
        // Double.parseDouble throws.
        LatLng latLng = new LatLng(Double.parseDouble(mOutletsBean.getStoreGpsLat()),
                Double.parseDouble(mOutletsBean.getStoreGpsLng()));
        aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_dianpu))));
        // The first move centres the camera on the outlet and the second sets zoom level 15.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    /**
     * 显示底部选择地图导航dialog
     */
    private void showNavigationDialog() {
        NavigationDialog dialog = new NavigationDialog(self, new NavigationDialog.OnDialogClickListener() {
            @Override
            public void OnMiniMapClick() {
                boolean isAvilible = AppUtil.isAvilible(self, "com.autonavi.minimap");
                if (isAvilible) {
                    try {
                        // The address is URL-encoded because it can hold spaces and non-ASCII
                        // text, and the coordinates are used as stored. A URISyntaxException is
                        // only printed, and the user sees nothing.
                        Intent intent = Intent.getIntent(
                                "amapuri://route/plan/?sourceApplication=示例应用" + "&dname="
                                        + Uri.encode(mOutletsBean.getAddress()) + "&dlat=" + mOutletsBean.getStoreGpsLat()
                                        + "&dlon=" + mOutletsBean.getStoreGpsLng() + "&dev=0&m=2&t=3");
                        startActivity(intent); //启动调用
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastView.ShowText(self, "尚未安装高德地图");
                    Uri uri = Uri.parse("market://details?id=" + "com.autonavi.minimap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }

            @Override
            public void OnBaiduMapClick() {
                boolean isAvilible = AppUtil.isAvilible(self, "com.baidu.BaiduMap");
                if (isAvilible) {
                    try {
                        Intent intent = Intent.getIntent(
                                "baidumap://map/direction?"
                                        + "destination=" + mOutletsBean.getStoreGpsLat() + "," + mOutletsBean.getStoreGpsLng()
                                        + "&mode=riding");
                        startActivity(intent); //启动调用
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastView.ShowText(self, "尚未安装百度地图");
                    Uri uri = Uri.parse("market://details?id=" + "com.baidu.BaiduMap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
        // The dialog can be dismissed with back or a tap outside. It sits at the bottom, spans the
        // full screen width, is moved by a y offset of -20 and uses the AnimBottom window
        // animation.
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

}
