/*
 * Shows one ride record passed in the launching intent under "route": its date, distance,
 * duration, average speed, time span and start and end addresses fill the text views, and the
 * presenter is asked for route detail by the record id. When showRouteDetail gets two or more
 * points it draws them as a polyline with start and finish markers and fits the camera to them;
 * with fewer it asks the presenter for a location instead. MQTT broadcasts, handled only between
 * onResume and onPause, carry JSON whose latitude and longitude place a single scooter marker
 * while no route is drawn. The map view's lifecycle calls are forwarded from the activity.
 */
package com.dormetix.scooter.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.RouteRecord;
import com.dormetix.scooter.presenter.RoutePresenter;
import com.dormetix.scooter.presenter.impl.RoutePresenterImpl;
import com.dormetix.scooter.ui.view.RouteView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.AppUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DateUtil;
import com.dormetix.scooter.util.HexUtil;
import com.dormetix.scooter.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteDetailActivity extends BaseActivity implements RouteView {
    @BindView(R.id.tv_range)
    TextView mRangeTv;
    @BindView(R.id.tv_duration)
    TextView mDurationTv;
    @BindView(R.id.tv_speed)
    TextView mSpeedTv;
    @BindView(R.id.tv_time)
    TextView mTimeTv;
    @BindView(R.id.tv_date)
    TextView mDateTv;
    /**
     * Not bound by ButterKnife; initView looks it up and calls onCreate on it before the map is
     * used.
     */
    TextureMapView mMapView;
    @BindView(R.id.tv_start)
    TextView mStartTv;
    @BindView(R.id.tv_end)
    TextView mEndTv;

    private RouteRecord.RecordsBean mRecordsBean = new RouteRecord.RecordsBean();
    private RoutePresenter mRoutePresenterImpl;
    private AMap aMap;

    /**
     * Route points in drawing order; its size also tells parseResponse whether a route was drawn.
     */
    private List<LatLng> latLngs = new ArrayList<>();
    BitmapDescriptor startBD;
    BitmapDescriptor finishBD;
    Polyline mPolyline;
    LatLng target;

    /**
     * Last coordinates seen in MQTT messages, kept as text and carried over when a later message
     * omits them.
     */
    private String mLatitude;
    private String mLongitude;
    private Marker mScooterMarker;
    private BitmapDescriptor bitmapScooterDescriptor;

    @Override
    protected void initVariable() {
        // Without extras, mRecordsBean stays the empty default bean.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mRecordsBean = (RouteRecord.RecordsBean) bundle.getSerializable("route");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_route_detail);
        ButterKnife.bind(this);
        mMapView = (TextureMapView) findViewById(R.id.mapView);
        // The map view gets onCreate with the saved state before initMapView calls getMap on it.
        mMapView.onCreate(savedInstanceState);
        initMapView();
        initOutletsBean();
    }

    @Override
    protected void loadData() {
        mRoutePresenterImpl = new RoutePresenterImpl(this);
        // The record id from the intent keys the detail request, so mRecordsBean has to be filled
        // by initVariable before this runs.
        mRoutePresenterImpl.getRouteDetail(mRecordsBean.getId());
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mRoutePresenterImpl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Registration here pairs with the unregister in onPause, so MQTT updates are handled only
        // while the screen is in the foreground.
        AppUtil.registerOwnReceiver(this, mUpdateReceiver, makeIntentFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        unregisterReceiver(mUpdateReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view keeps its own state in the same bundle that onCreate receives on
        // recreation.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void dismissData() {
        mMapView.onDestroy();
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        RouteDetailActivity.this.finish();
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
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(self);
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void showRouteRecord(RouteRecord routeRecord) {

    }

    @Override
    public void showRouteDetail(List<String> mPointList) {
        Log.e(TAG, "" + mPointList.size());
        // Fewer than two points cannot form a line, so the presenter is asked for a location
        // instead.
        if (mPointList.size() >= 2) {
            double lan = 0;
            double lon = 0;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < mPointList.size(); i++) {
                // Each point string is "longitude,latitude": for "116.40,39.90" index 1 gives
                // latitude 39.90 and index 0 gives longitude 116.40.
                String[] address = mPointList.get(i).split(",");
                LatLng latLng = new LatLng(Double.parseDouble(address[1]), Double.parseDouble(address[0]));
                latLngs.add(latLng);
                // These sums feed the mean point used as the final camera centre.
                lan = lan + Double.parseDouble(address[1]);
                lon = lon + Double.parseDouble(address[0]);
                builder.include(latLng);
                // The start icon goes on the first point and the finish icon on the last; with
                // exactly two points each gets one.
                if (i == 0) {
                    aMap.addMarker(new MarkerOptions().position(latLng).icon(startBD));
                }
                if (i == mPointList.size() - 1) {
                    aMap.addMarker(new MarkerOptions().position(latLng).icon(finishBD));
                }
            }
            mPolyline = aMap.addPolyline(new PolylineOptions().
                    addAll(latLngs).width(10).color(Color.parseColor("#bb0327")));
            target = new LatLng(lan / latLngs.size(), lon / latLngs.size());
            // The first move fits every point inside the map with padding of 200 left, 400 right,
            // 200 top and 800 bottom; the second recentres on the mean point at that zoom, e.g.
            // latitudes 30 and 32 give a centre latitude of 31.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), 200, 400, 200, 800));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(target));
        } else {
            mRoutePresenterImpl.getLocation();
        }
    }

    /**
     * 初始化AMap对象
     */
    private void initMapView() {
        startBD = BitmapDescriptorFactory.fromResource(R.drawable.qi);
        finishBD = BitmapDescriptorFactory.fromResource(R.drawable.zhong);
        bitmapScooterDescriptor =
                BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_cheliang));
        // The null check keeps the map and its UI settings from being fetched again if this runs
        // more than once.
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setScaleControlsEnabled(false);
            mUiSettings.setLogoBottomMargin(-50);
        }
    }

    /**
     * @des 初始化数据
     */
    private void initOutletsBean() {
        mDateTv.setText(DateUtil.stampToDate(mRecordsBean.getGmtStart()) + "  "
                + DateUtil.stampToWeek(mRecordsBean.getGmtStart()));
        // Mileage divided by 1000 with two decimals plus "km", e.g. 12340 becomes 12.34km.
        mRangeTv.setText(String.format("%.2f", mRecordsBean.getRidingMileage() / 1000.0) + "km");
        mDurationTv.setText(DateUtil.secToTime(mRecordsBean.getRidingTime() / 1000));
        // Speed is mileage per second times 3.6, e.g. 3000 over 600000 gives 18.00km/h; with zero
        // riding time the speed view keeps its layout text.
        if (mRecordsBean.getRidingTime() != 0) {
            double speed = (mRecordsBean.getRidingMileage() / (mRecordsBean.getRidingTime() / 1000.0)) * 3.6;
            mSpeedTv.setText(String.format("%.2f", speed) + "km/h");
        }
        mTimeTv.setText(DateUtil.stampToTime(mRecordsBean.getGmtStart()) + " - "
                + DateUtil.stampToTime(mRecordsBean.getGmtEnd()));
        mStartTv.setText(mRecordsBean.getAddressStart());
        mEndTv.setText(mRecordsBean.getAddressEnd());
    }

    /**
     * 构建MQTT广播过滤器
     */
    private static IntentFilter makeIntentFilter() {
        // Thirteen actions are registered, though the receiver below does work for only some of
        // them.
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
     * MQTT广播接收
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_MQTT_DATA_RECEIVED leads to parsing; the other branches log or do
            // nothing.
            final String action = intent.getAction();
            if ("ACTION_MQTT_CONNECT_SUCCESS".equals(action)) {

            } else if ("ACTION_MQTT_CONNECT_FAILURE".equals(action)) {

            } else if ("ACTION_MQTT_CONNECTION_LOST".equals(action)) {

            } else if ("ACTION_MQTT_SUBSCRIBE_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_SUCCESS");
            } else if ("ACTION_MQTT_SUBSCRIBE_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_FAILURE");
            } else if ("ACTION_MQTT_DATA_RECEIVED".equals(action)) {
                // The payload bytes sit in the ACTION_MQTT_EXTRA_DATA extra and are turned into
                // text over their full length before JSON parsing.
                byte[] data = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                String str = HexUtil.asciiToString(data, data.length);
                parseResponse(str);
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
     * 解析获取到的MQTT数据
     */
    private void parseResponse(String response) {
        Log.e(TAG, response);
        try {
            JSONObject jsonObjectMessage = new JSONObject(response);
            // Coordinates are read from the nested "message" object; a missing object throws
            // JSONException, which is caught below and leaves the map unchanged.
            JSONObject jsonObjectDevice = jsonObjectMessage.getJSONObject("message");

            // Absent or JSON-null fields leave the previous value in place, so a message may
            // update one coordinate only.
            if (jsonObjectDevice.has("latitude") && !jsonObjectDevice.isNull("latitude")) {
                mLatitude = jsonObjectDevice.getString("latitude");
            }
            if (jsonObjectDevice.has("longitude") && !jsonObjectDevice.isNull("longitude")) {
                mLongitude = jsonObjectDevice.getString("longitude");
            }

            // The scooter marker is shown only when no route polyline exists (fewer than two
            // points) and both coordinates are known.
            if (latLngs.size() < 2 && mLatitude != null && mLongitude != null) {
                showScooterLocation();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * @des 显示车辆实时位置
     */
    private void showScooterLocation() {
        // Removing the old marker keeps a single scooter marker on the map.
        if (mScooterMarker != null) {
            mScooterMarker.remove();
        }
        LatLng latLng = new LatLng(Double.parseDouble(mLatitude), Double.parseDouble(mLongitude));
        mScooterMarker = aMap.addMarker(new MarkerOptions().position(latLng).icon(bitmapScooterDescriptor));
        // The camera is centred on the scooter first, then zoomed to level 18 around it.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
    }
}
