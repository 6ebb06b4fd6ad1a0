/*
 * Shows a vehicle's battery readings and a seven-day battery-level line chart. initView sets the
 * layout, fills the seven weekday labels from the past dates in reversed order, and styles the
 * chart. loadData then creates the presenter and asks it for battery info, which comes back as a
 * JSON string through showBatteryInfo. parseResult maps the "battery" object into mBatteryInfo and
 * routes it by type to one of three display methods. It also turns the "batteryHistory" data into
 * points in mValueList, which setData plots. A date's index in mDataList is both its label
 * position and its x origin on the chart, so the labels and the curve stay in the same order.
 */
package com.dormetix.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.BatteryInfo;
import com.dormetix.scooter.presenter.BatteryPresenter;
import com.dormetix.scooter.presenter.impl.BatteryPresenterImpl;
import com.dormetix.scooter.ui.view.BatteryView;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DateUtil;
import com.dormetix.scooter.widget.ToastView;
import com.dormetix.scooter.widget.chart.MyMarkerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电量信息
 */

public class BatteryActivity extends BaseActivity implements BatteryView {


    /**
     * Values of BatteryInfo.getType() that changeBatteryInfo switches on.
     */
    private static final int BATTERY_OFFLINE = 0;   //车辆断电
    private static final int BATTERY_LITHIUM = 1;   //锂电
    private static final int BATTERY_LEAD_ACID = 2; //铅酸

    /**
     * ButterKnife fills these fields when bind(this) runs. Each ...Unit view is hidden whenever
     * the value beside it shows the app_null placeholder, and shown whenever a real number is
     * written.
     */
    @BindView(R.id.chart)
    LineChart chart;
    @BindView(R.id.tv_remainder_range)
    TextView mRemainderRangeTv;
    @BindView(R.id.tv_battery_level)
    TextView mBatteryLevelTv;
    @BindView(R.id.layout_charge)
    LinearLayout mChargeLayout;
    @BindView(R.id.tv_charge)
    TextView mChargeTv;
    @BindView(R.id.tv_one)
    TextView mOneTv;
    @BindView(R.id.tv_two)
    TextView mTwoTv;
    @BindView(R.id.tv_three)
    TextView mThreeTv;
    @BindView(R.id.tv_four)
    TextView mFourTv;
    @BindView(R.id.tv_five)
    TextView mFiveTv;
    @BindView(R.id.tv_six)
    TextView mSixTv;
    @BindView(R.id.tv_seven)
    TextView mSevenTv;
    @BindView(R.id.mRemainderRangeUnit)
    TextView mRemainderRangeUnit;
    @BindView(R.id.mBatteryLevelUnit)
    TextView mBatteryLevelUnit;
    @BindView(R.id.tv_battery_temperature)
    TextView mBatteryTemperatureTv;
    @BindView(R.id.tv_main_battery_level)
    TextView mMainBatteryLevelTv;
    @BindView(R.id.tv_circle_times)
    TextView mCircleTimesTv;
    @BindView(R.id.tv_vcu_battery_level)
    TextView mVcuBatteryLevelTv;
    @BindView(R.id.mBatteryTemperatureUnit)
    TextView mBatteryTemperatureUnit;
    @BindView(R.id.mMainBatteryLevelUnit)
    TextView mMainBatteryLevelUnit;
    @BindView(R.id.mCircleTimesUnit)
    TextView mCircleTimesUnit;
    @BindView(R.id.mVCUBatteryLevelUnit)
    TextView mVCUBatteryLevelUnit;
    @BindView(R.id.mBatteryImg)
    ImageView mBatteryImg;

    /**
     * Created in loadData rather than at construction, so it stays null until loadData has run.
     */
    private BatteryPresenter mBatteryPresenterImpl;
    /**
     * Replaced by the Gson result each time a non-null battery object arrives; the three display
     * methods read only this field.
     */
    private BatteryInfo mBatteryInfo = new BatteryInfo();
    /**
     * Past dates in the order shown on the weekday labels. They are also the keys looked up in the
     * history JSON, and a date's index i is that day's x position on the chart.
     */
    private List<String> mDataList = new ArrayList<>();
    /**
     * Chart points built by parseResult and handed to the LineDataSet in setData; entries are only
     * ever appended here.
     */
    private ArrayList<Entry> mValueList = new ArrayList<>();


    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up the annotated views
        // inside it.
        setContentView(R.layout.activity_battery);
        ButterKnife.bind(this);
        // Indices 0..6 are read below, so getPastDate(7) must return seven entries or get() throws.
        mDataList.addAll(DateUtil.getPastDate(7));
        // The reversed order is the one used everywhere after this, for both the labels and the
        // chart x positions.
        Collections.reverse(mDataList);
        mOneTv.setText(DateUtil.utcToWeek(mDataList.get(0)));
        mTwoTv.setText(DateUtil.utcToWeek(mDataList.get(1)));
        mThreeTv.setText(DateUtil.utcToWeek(mDataList.get(2)));
        mFourTv.setText(DateUtil.utcToWeek(mDataList.get(3)));
        mFiveTv.setText(DateUtil.utcToWeek(mDataList.get(4)));
        mSixTv.setText(DateUtil.utcToWeek(mDataList.get(5)));
        mSevenTv.setText(DateUtil.utcToWeek(mDataList.get(6)));
        // Styling only; the chart gets its data later, through setData.
        initChart();
    }

    @Override
    protected void loadData() {
        // The presenter is given this activity as its view, and results come back through the
        // BatteryView callbacks below, including showBatteryInfo.
        mBatteryPresenterImpl = new BatteryPresenterImpl(this);
        mBatteryPresenterImpl.getBatteryInfo();
    }

    @Override
    protected BasePresenter bindPresenter() {
        // Returns whatever loadData has assigned, or null if asked before loadData has run.
        return mBatteryPresenterImpl;
    }

    @Override
    protected void dismissData() {

    }

    @OnClick({R.id.img_back, R.id.tv_tips})
    public void onViewClicked(View view) {
        // When IsFastClick returns true, the click is dropped before any action is taken.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_tips:
                toWebView();
                break;
        }
    }

    /**
     * Opens WebViewActivity with a title string and a titleId of 2 in the extras; the activity
     * context is self.
     */
    public void toWebView() {
        Bundle bundle = new Bundle();
        bundle.putString("titleName", getResources().getString(R.string.battery_tips));
        bundle.putInt("titleId", 2);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, WebViewActivity.class);
        startActivity(intent);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public void lossAuthority() {

    }

    @Override
    public void unbound() {

    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showBatteryInfo(String batteryInfo) {
        // Logs the raw response at error level before parsing it.
        Log.e(TAG, batteryInfo);
        parseResult(batteryInfo);
    }

    /**
     * Every level is optional. A missing or null data, battery, batteryHistory or remainingBattery
     * key skips that part without error, and setData runs whenever batteryHistory is present, even
     * without remainingBattery. Only JSONException is caught. A history segment without a comma,
     * or a level that is not an integer, throws out of this method.
     */
    private void parseResult(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.has("data") && !obj.isNull("data")) {
                JSONObject dataObj = obj.getJSONObject("data");
                if (dataObj.has("battery") && !dataObj.isNull("battery")) {
                    JSONObject batteryObj = dataObj.getJSONObject("battery");
                    Gson gson = new Gson();
                    // The battery object is serialised back to a string so Gson can map it onto
                    // the BatteryInfo fields.
                    mBatteryInfo = gson.fromJson(batteryObj.toString(), BatteryInfo.class);
                    changeBatteryInfo();
                }
                if (dataObj.has("batteryHistory") && !dataObj.isNull("batteryHistory")) {
                    JSONObject historyObj = dataObj.getJSONObject("batteryHistory");
                    if (historyObj.has("remainingBattery") && !historyObj.isNull("remainingBattery")) {
                        JSONArray historyArr = historyObj.getJSONArray("remainingBattery");
                        // The outer loop walks the days, so points are appended day by day from
                        // left to right. For each day, the inner loop scans every history object
                        // for one keyed by that day's date string.
                        for (int i = 0; i < mDataList.size(); i++) {
                            boolean flag = false;
                            for (int j = 0; j < historyArr.length(); j++) {
                                JSONObject detailObj = historyArr.getJSONObject(j);
                                if (detailObj.has(mDataList.get(i)) && !detailObj.isNull(mDataList.get(i))) {
                                    flag = true;
                                    // The value is a list of segments separated by '|', each in
                                    // the form 'time,level'. A level given as the literal text
                                    // null is skipped.
                                    String[] entries = detailObj.getString(mDataList.get(i)).split("\\|");
                                    // The first segment's level is repeated at x = i, so the line
                                    // starts at the left edge of the day.
                                    if (!entries[0].split(",")[1].equals("null")) {
                                        mValueList.add(new Entry(i, Integer.parseInt(entries[0].split(",")[1])));
                                    }
                                    for (int k = 0; k < entries.length; k++) {
                                        String[] batteryStr = entries[k].split(",");
                                        if (!batteryStr[1].equals("null")) {
                                            // x is the day index plus a fraction of a day. If
                                            // timeToSec returns 43200 for a segment on day 2, the
                                            // point sits at 2 + 43200/86400 = 2.5. The float
                                            // literal 86400f keeps the division from truncating to
                                            // a whole day.
                                            mValueList.add(new Entry(i + DateUtil.timeToSec(batteryStr[0]) / 86400f, Integer.parseInt(batteryStr[1])));
                                        }
                                    }
                                    // The last level is repeated at x = i + 1, so the line reaches
                                    // the next day's edge. The first and last segments are
                                    // therefore plotted twice: once at their own time and once at
                                    // a day boundary.
                                    if (!entries[entries.length - 1].split(",")[1].equals("null")) {
                                        mValueList.add(new Entry(i + 1, Integer.parseInt(entries[entries.length - 1].split(",")[1])));
                                    }
                                }
                            }
                            // A day with no matching history object is drawn as a flat zero line
                            // from i to i + 1, so every day still fills its width on the chart.
                            if (!flag) {
                                mValueList.add(new Entry(i, 0));
                                mValueList.add(new Entry(i + 1, 0));
                            }

                        }
                    }
                    setData();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void changeBatteryInfo() {
        // A type outside 0..2 matches no case, so nothing on screen changes.
        switch (mBatteryInfo.getType()) {
            case BATTERY_OFFLINE:
                showOfflineBattery();
                break;
            case BATTERY_LITHIUM:
                showLithiumBattery();
                break;
            case BATTERY_LEAD_ACID:
                showLeadAcidBattery();
                break;
        }
    }

    /**
     * No live readings: every value shows the app_null string with its unit hidden. The charge
     * area stays visible with the image set here, while the charge-time text is hidden.
     */
    private void showOfflineBattery() {
        mRemainderRangeUnit.setVisibility(View.GONE);
        mRemainderRangeTv.setText(getResources().getString(R.string.app_null));
        mBatteryLevelUnit.setVisibility(View.GONE);
        mBatteryLevelTv.setText(getResources().getString(R.string.app_null));
        mChargeLayout.setVisibility(View.VISIBLE);
        mChargeTv.setVisibility(View.GONE);
        mBatteryImg.setImageResource(R.drawable.icon_dianchibachu);
        mBatteryTemperatureUnit.setVisibility(View.GONE);
        mBatteryTemperatureTv.setText(getResources().getString(R.string.app_null));
        mMainBatteryLevelUnit.setVisibility(View.GONE);
        mMainBatteryLevelTv.setText(getResources().getString(R.string.app_null));
        mCircleTimesUnit.setVisibility(View.GONE);
        mCircleTimesTv.setText(getResources().getString(R.string.app_null));
        mVCUBatteryLevelUnit.setVisibility(View.GONE);
        mVcuBatteryLevelTv.setText(getResources().getString(R.string.app_null));
    }

    /**
     * Lithium shows every reading with its unit. Both mBatteryLevelTv and mMainBatteryLevelTv show
     * getRemainingBattery.
     */
    private void showLithiumBattery() {
        mRemainderRangeUnit.setVisibility(View.VISIBLE);
        mRemainderRangeTv.setText(String.valueOf(mBatteryInfo.getRemainingMileage()));
        mBatteryLevelUnit.setVisibility(View.VISIBLE);
        mBatteryLevelTv.setText(String.valueOf(mBatteryInfo.getRemainingBattery()));
        // A getIsCharge of 0 hides the charge area with INVISIBLE, which keeps its space in the
        // layout. Any other value shows the charging image and the remaining charge time followed
        // by "min". The image and text are only written in that branch, so otherwise they keep
        // their earlier values while hidden.
        if (mBatteryInfo.getIsCharge() == 0) {
            mChargeLayout.setVisibility(View.INVISIBLE);
        } else {
            mChargeLayout.setVisibility(View.VISIBLE);
            mBatteryImg.setImageResource(R.drawable.icon_chongdian_hong);
            mChargeTv.setVisibility(View.VISIBLE);
            mChargeTv.setText(String.valueOf(mBatteryInfo.getRemainingChargeTime()) + "min");
        }
        mBatteryTemperatureUnit.setVisibility(View.VISIBLE);
        mBatteryTemperatureTv.setText(String.valueOf(mBatteryInfo.getTemperature()));
        mMainBatteryLevelUnit.setVisibility(View.VISIBLE);
        mMainBatteryLevelTv.setText(String.valueOf(mBatteryInfo.getRemainingBattery()));
        mCircleTimesUnit.setVisibility(View.VISIBLE);
        mCircleTimesTv.setText(String.valueOf(mBatteryInfo.getCycle()));
        mVCUBatteryLevelUnit.setVisibility(View.VISIBLE);
        mVcuBatteryLevelTv.setText(String.valueOf(mBatteryInfo.getVcuRemainingBattery()));
    }

    /**
     * Same as lithium except for range, temperature and cycle count, which show app_null with
     * their units hidden.
     */
    private void showLeadAcidBattery() {
        mRemainderRangeUnit.setVisibility(View.GONE);
        mRemainderRangeTv.setText(getResources().getString(R.string.app_null));
        mBatteryLevelUnit.setVisibility(View.VISIBLE);
        mBatteryLevelTv.setText(String.valueOf(mBatteryInfo.getRemainingBattery()));
        if (mBatteryInfo.getIsCharge() == 0) {
            mChargeLayout.setVisibility(View.INVISIBLE);
        } else {
            mChargeLayout.setVisibility(View.VISIBLE);
            mBatteryImg.setImageResource(R.drawable.icon_chongdian_hong);
            mChargeTv.setVisibility(View.VISIBLE);
            mChargeTv.setText(String.valueOf(mBatteryInfo.getRemainingChargeTime()) + "min");
        }
        mBatteryTemperatureUnit.setVisibility(View.GONE);
        mBatteryTemperatureTv.setText(getResources().getString(R.string.app_null));
        mMainBatteryLevelUnit.setVisibility(View.VISIBLE);
        mMainBatteryLevelTv.setText(String.valueOf(mBatteryInfo.getRemainingBattery()));
        mCircleTimesUnit.setVisibility(View.GONE);
        mCircleTimesTv.setText(getResources().getString(R.string.app_null));
        mVCUBatteryLevelUnit.setVisibility(View.VISIBLE);
        mVcuBatteryLevelTv.setText(String.valueOf(mBatteryInfo.getVcuRemainingBattery()));
    }


    /**
     * Fixed look: both Y axes, the description, the legend and the X labels are off, leaving only
     * the bottom X axis line and its vertical grid lines. Touch, drag, scaling and pinch zoom are
     * all disabled, so the chart cannot be moved or zoomed.
     */
    private void initChart() {
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false); //边框
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.setNoDataText("无数据");
        chart.getAxisLeft().setStartAtZero(true);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setDrawGridLines(true);
        chart.getXAxis().setGridColor(Color.parseColor("#e2e2e2"));
        chart.getXAxis().setAxisLineColor(Color.parseColor("#e2e2e2"));
        chart.getXAxis().setDrawAxisLine(true);
        chart.getXAxis().setEnabled(true);
        chart.getXAxis().setDrawLabels(false);
        chart.getLegend().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setPinchZoom(false);
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart
        chart.animateX(1000);
    }

    /**
     * Wraps all of mValueList in a single line data set. Entries are passed in the order
     * parseResult appended them, and are drawn with straight segments, no circles and no value
     * labels.
     */
    private void setData() {
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < mValueList.size(); i++) {
            Log.e(TAG, "" + String.valueOf(mValueList.get(i)));
        }
        LineDataSet set = new LineDataSet(mValueList, "电量变化表");
        set.setDrawIcons(false);
        set.setDrawCircles(false);
        set.setLineWidth(1.5f);
        set.setColor(Color.parseColor("#bb0327"));
        set.setDrawCircleHole(false);
        set.setDrawValues(false);
        // The area under the line is filled with the fade_gradient drawable instead of a flat
        // colour.
        set.setDrawFilled(true);
        set.setMode(LineDataSet.Mode.LINEAR);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_gradient);
        set.setFillDrawable(drawable);
        dataSets.add(set);
        LineData data = new LineData(set);
        // setData replaces any earlier data on the chart, and invalidate makes it redraw.
        chart.setData(data);
        chart.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; each ButterKnife.bind call binds the annotated fields to
        // whatever content view is set at that moment.
        ButterKnife.bind(this);
    }

}
