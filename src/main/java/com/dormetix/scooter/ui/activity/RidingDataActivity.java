/*
 * Shows a rider's summary figures and a scrollable bar chart of distance per day, week or month,
 * with the period picked by three radio buttons. Each tab rebuilds mDayList, the ordered keys for
 * the x axis, records the tab in mSelected and asks the presenter for data of that kind.
 * showRidingData receives the loaded RidingData, fills the summary text views from its totals,
 * then setData aligns the returned history with mDayList so that bar index i matches mDatas entry
 * i. Tapping a bar feeds that index back into updateRidingData, which shows the figures of that
 * single period.
 */
package com.dormetix.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.RidingData;
import com.dormetix.scooter.presenter.RidingDataPresenter;
import com.dormetix.scooter.presenter.impl.RidingDataPresenterImpl;
import com.dormetix.scooter.ui.view.RidingDataView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DateUtil;
import com.dormetix.scooter.widget.ToastView;
import com.dormetix.scooter.widget.chart.XYMarkerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RidingDataActivity extends BaseActivity implements RidingDataView {
    @BindView(R.id.tv_riding_range)
    TextView mRidingRangeTv;
    @BindView(R.id.tv_riding_time)
    TextView mRidingTimeTv;
    @BindView(R.id.tv_average_speed)
    TextView mAverageSpeedTv;
    @BindView(R.id.tv_highest_speed)
    TextView mHighestSpeedTv;
    @BindView(R.id.tv_total_range)
    TextView mTotalRangeTv;
    @BindView(R.id.tv_number_days)
    TextView mNumberDaysTv;
    /**
     * Bar chart whose x values are list indexes 0..n-1, so an entry's x doubles as a position in
     * mDatas and in the axis label list.
     */
    @BindView(R.id.chart)
    BarChart chart;

    /**
     * Created in loadData; the tab handlers call through it, so they rely on loadData having
     * already run.
     */
    private RidingDataPresenter mRidingDataPresenterImpl;
    /**
     * 选择日月周
     */
    private int mSelected = 1;
    /**
     * 骑行数据
     */
    private RidingData mRidingData = new RidingData();
    /**
     * 骑行数据列表
     */
    private List<RidingData.HistoryBean> mDataList = new ArrayList<>();
    /**
     * 骑行数据展示列表
     */
    private List<RidingData.HistoryBean> mDatas = new ArrayList<>();
    /**
     * 日期列表
     */
    private List<Integer> mDayList = new ArrayList<>();

    @Override
    protected void initVariable() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_riding_data);
        ButterKnife.bind(this);
        initBarChart();
        // Day mode is the default, matching mSelected = 1 and the getRidingData(1) request in
        // loadData; the order of the reversed list sets the left-to-right order of the bars.
        mDayList.addAll(DateUtil.getPastDayOfYearArray(30));
        Collections.reverse(mDayList);
    }

    @Override
    protected void loadData() {
        mRidingDataPresenterImpl = new RidingDataPresenterImpl(this);
        // The codes 1, 2 and 3 are the same values the day, week and month tabs store in
        // mSelected.
        mRidingDataPresenterImpl.getRidingData(1);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mRidingDataPresenterImpl;
    }

    @Override
    protected void dismissData() {
    }

    @OnClick({R.id.img_back, R.id.tv_route, R.id.rb_day, R.id.rb_week, R.id.rb_month})
    public void onViewClicked(View view) {
        // Radio buttons skip the fast-click check so a tab switch is not dropped; only the back
        // and route buttons are debounced.
        if (!(view instanceof RadioButton) && BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.tv_route:
                startActivity(new Intent(self, RouteRecordActivity.class));
                break;
            case R.id.rb_day:
                // mSelected and mDayList are set before the request because setData reads both
                // when the result is displayed.
                mSelected = 1;
                mDayList.clear();
                mDayList.addAll(DateUtil.getPastDayOfYearArray(30));
                Collections.reverse(mDayList);
                mRidingDataPresenterImpl.getRidingData(1);
                break;
            case R.id.rb_week:
                mSelected = 2;
                mDayList.clear();
                mDayList.addAll(DateUtil.getPastWeekOfYearArray(30));
                Collections.reverse(mDayList);
                mRidingDataPresenterImpl.getRidingData(2);
                break;
            case R.id.rb_month:
                mSelected = 3;
                mDayList.clear();
                // Builds twelve months ending at the current one: with current month 4 the first
                // loop adds 4,3,2,1, the second adds 12,11,...,5, and the reverse gives
                // 5,6,...,12,1,2,3,4.
                int begin = DateUtil.getCurrentMonth();
                while (begin > 0) {
                    mDayList.add(begin);
                    begin = begin - 1;
                }
                begin = 12;
                while (begin > DateUtil.getCurrentMonth()) {
                    mDayList.add(begin);
                    begin = begin - 1;
                }
                Collections.reverse(mDayList);
                for (int i = 0; i < mDayList.size(); i++) {
                    Log.e(TAG, "" + String.valueOf(mDayList.get(i)));
                }
                mRidingDataPresenterImpl.getRidingData(3);
                break;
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
    public void showRidingData(RidingData ridingData) {
        // Replaces the previous history; the summary views are filled from the totals first, then
        // the chart is rebuilt from the new list.
        mRidingData = ridingData;
        mDataList.clear();
        mDataList.addAll(mRidingData.getHistory());
        initRidingData();
        setData();
    }

    /**
     * @des 初始化骑行数据
     */
    private void initRidingData() {
        // Mileage is divided by 1000 and shown with two decimals, e.g. 2500 becomes 2.50; time is
        // divided by 1000 before secToTime formats it.
        mRidingRangeTv.setText(String.format("%.2f", mRidingData.getMileage() / 1000.0));
        mRidingTimeTv.setText(DateUtil.secToTime(mRidingData.getTime() / 1000));
        mAverageSpeedTv.setText(String.format("%.2f", mRidingData.getAvgSpeed()));
        mHighestSpeedTv.setText(String.format("%.2f", mRidingData.getHighSpeed()));
        mTotalRangeTv.setText(String.format("%.2f", mRidingData.getTotalMileage() / 1000.0));
        mNumberDaysTv.setText(String.valueOf(mRidingData.getHaveTime()));
    }

    /**
     * @des 更新骑行数据
     */
    private void updateRidingData(int position) {
        // position comes from the tapped bar's x, which setData made equal to the index in mDatas;
        // only four views change, so total range and day count keep the overall values.
        mRidingRangeTv.setText(String.format("%.2f", mDatas.get(position).getRidingMileage() / 1000.0));
        mRidingTimeTv.setText(DateUtil.secToTime(mDatas.get(position).getRidingTime() / 1000));
        double speed = 0;
        // Average speed is distance over seconds times 3.6: mileage 3000 with time 600000 gives
        // 3000 / 600 = 5, times 3.6 = 18.00; with zero time the division is skipped and 0.00 is
        // shown.
        if (mDatas.get(position).getRidingTime() != 0) {
            speed = (mDatas.get(position).getRidingMileage() / (mDatas.get(position).getRidingTime() / 1000.0)) * 3.6;
        }
        mAverageSpeedTv.setText(String.format("%.2f", speed));
        mHighestSpeedTv.setText(String.format("%.2f", mDatas.get(position).getHighestSpeed()));
    }

    /**
     * @des         初始化图表
     */
    private void initBarChart() {
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);
        chart.setDrawBorders(false);
        chart.setNoDataText("无数据");
        chart.getAxisLeft().setStartAtZero(true);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        // MPAndroidChart draws value labels only while the entry count is below this limit, so a
        // negative limit keeps labels off the bars.
        chart.setMaxVisibleValueCount(-1);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);
        // Granularity 1 keeps axis labels on whole x values, which are the only values that index
        // into the label lists set in setData.
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setTextColor(Color.parseColor("#999999"));
        chart.getLegend().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleYEnabled(true);
        chart.setScaleXEnabled(true);
        chart.setPinchZoom(false);
        XYMarkerView mv = new XYMarkerView(this);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart
        chart.animateX(1000);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The entry's x is the integer index set in setData, so casting it back selects
                // the matching mDatas entry.
                updateRidingData((int) e.getX());
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * @des         通过mdayList的结构构建一个新的数据列表，如果没数据，就添加个空的历史记录
     */
    private void setData() {
        // Clearing first drops the previous data set, so each call builds the chart from the
        // current lists only.
        chart.clear();
        ArrayList<BarEntry> yVals = new ArrayList<>();
        mDatas.clear();
        // mDatas ends up with exactly one entry per mDayList key, in the same order; the inner
        // scan matches by the bean's time value rather than by position, the last match wins, and
        // a key with no history gets a fresh empty bean.
        for (int i = 0; i < mDayList.size(); i++) {
            // <! 不要通过索引判断 ！>
            RidingData.HistoryBean data = new RidingData.HistoryBean();
            for (int j = 0; j < mDataList.size(); j++) {
                if (mDayList.get(i).intValue() == mDataList.get(j).getTime()) {
                    data = mDataList.get(j);
                }
            }
            mDatas.add(data);
        }
        BarDataSet barDataSet;
        for (int i = 0; i < mDatas.size(); i++) {
            // Bar heights are mileage divided by 1000, placed at x = i so the index ties each bar
            // to mDatas.
            yVals.add(new BarEntry(i, mDatas.get(i).getRidingMileage() / 1000.0f));
        }
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            barDataSet = (BarDataSet) chart.getData().getDataSetByIndex(0);
            barDataSet.setValues(yVals);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            barDataSet = new BarDataSet(yVals, "骑行数据");
            barDataSet.setColor(Color.parseColor("#AAbb0327"));
            barDataSet.setHighLightColor(Color.parseColor("#bb0327"));
            ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
            barDataSets.add(barDataSet);
            BarData barData = new BarData(barDataSets);
            // Bar width is a fraction of one x unit, so 0.25 leaves wide gaps between neighbouring
            // bars.
            barData.setBarWidth(0.25f);
            chart.setData(barData);
        }

        // IndexAxisValueFormatter maps bar x to list position, so label j names bar j.
        if (mSelected == 1) {
            List<String> list = new ArrayList<>();
            // Day labels come from 30 calls to getPastDateSecond and are reversed just as mDayList
            // was, so both lists run in the same direction.
            for (int j = 0; j < 30; j++) {
                list.add(DateUtil.getPastDateSecond(j));
            }
            Collections.reverse(list);
            chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(list));
            // Setting both maximum and minimum to 7 pins the view to seven bars at a time;
            // moveViewToX then scrolls to the last index, the right end of the chart.
            chart.setVisibleXRangeMaximum(7);
            chart.setVisibleXRangeMinimum(7);
            chart.moveViewToX(list.size() - 1);
        } else if (mSelected == 2) {
            List<String> list2 = new ArrayList<>();
            // Week labels are the mDayList numbers themselves, one per bar.
            for (int j = 0; j < mDayList.size(); j++) {
                list2.add(String.valueOf(mDayList.get(j)));
            }
            chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(list2));
            chart.setVisibleXRangeMaximum(7);
            chart.setVisibleXRangeMinimum(7);
            chart.moveViewToX(list2.size() - 1);
        } else if (mSelected == 3) {
            List<String> list3 = new ArrayList<>();
            // Month labels are the month numbers in mDayList, e.g. 5 through 12 then 1 through 4
            // when the current month is 4.
            for (int j = 0; j < mDayList.size(); j++) {
                list3.add(String.valueOf(mDayList.get(j)));
            }
            chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(list3));
            chart.setVisibleXRangeMaximum(7);
            chart.setVisibleXRangeMinimum(7);
            chart.moveViewToX(list3.size() - 1);
        }
    }

}
