/*
 * Connects BatteryActivity's annotated fields and click handler to views found under a root view,
 * and undoes that on unbind. The constructor looks up each view by id, checks its type and stores
 * it in the activity's field. It then hooks the back and tips views to onViewClicked, keeping
 * those two views here so unbind can remove their listeners. unbind may run only once per binding:
 * it clears the target, nulls every field and drops the listeners.
 */
package com.dormetix.scooter.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.dormetix.scooter.R;

public class BatteryActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the marker that this binding is already unbound.
   */
  private BatteryActivity target;

  /**
   * Kept only so unbind can detach their click listeners.
   */
  private View imgBackView;
  private View tvTipsView;

  @UiThread
  public BatteryActivity_ViewBinding(BatteryActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatteryActivity_ViewBinding(final BatteryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, with a message naming the field, if the id is absent or the
    // view has another type, so the layout must contain every one of these ids.
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart.class);
    target.mRemainderRangeTv = Utils.findRequiredViewAsType(source, R.id.tv_remainder_range, "field 'mRemainderRangeTv'", TextView.class);
    target.mBatteryLevelTv = Utils.findRequiredViewAsType(source, R.id.tv_battery_level, "field 'mBatteryLevelTv'", TextView.class);
    target.mBatteryTemperatureTv = Utils.findRequiredViewAsType(source, R.id.tv_battery_temperature, "field 'mBatteryTemperatureTv'", TextView.class);
    target.mMainBatteryLevelTv = Utils.findRequiredViewAsType(source, R.id.tv_main_battery_level, "field 'mMainBatteryLevelTv'", TextView.class);
    target.mCircleTimesTv = Utils.findRequiredViewAsType(source, R.id.tv_circle_times, "field 'mCircleTimesTv'", TextView.class);
    target.mVcuBatteryLevelTv = Utils.findRequiredViewAsType(source, R.id.tv_vcu_battery_level, "field 'mVcuBatteryLevelTv'", TextView.class);
    target.mChargeLayout = Utils.findRequiredViewAsType(source, R.id.layout_charge, "field 'mChargeLayout'", LinearLayout.class);
    target.mChargeTv = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'mChargeTv'", TextView.class);
    target.mOneTv = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'mOneTv'", TextView.class);
    target.mTwoTv = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'mTwoTv'", TextView.class);
    target.mThreeTv = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'mThreeTv'", TextView.class);
    target.mFourTv = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'mFourTv'", TextView.class);
    target.mFiveTv = Utils.findRequiredViewAsType(source, R.id.tv_five, "field 'mFiveTv'", TextView.class);
    target.mSixTv = Utils.findRequiredViewAsType(source, R.id.tv_six, "field 'mSixTv'", TextView.class);
    target.mSevenTv = Utils.findRequiredViewAsType(source, R.id.tv_seven, "field 'mSevenTv'", TextView.class);
    target.mRemainderRangeUnit = Utils.findRequiredViewAsType(source, R.id.mRemainderRangeUnit, "field 'mRemainderRangeUnit'", TextView.class);
    target.mBatteryLevelUnit = Utils.findRequiredViewAsType(source, R.id.mBatteryLevelUnit, "field 'mBatteryLevelUnit'", TextView.class);
    target.mBatteryTemperatureUnit = Utils.findRequiredViewAsType(source, R.id.mBatteryTemperatureUnit, "field 'mBatteryTemperatureUnit'", TextView.class);
    target.mMainBatteryLevelUnit = Utils.findRequiredViewAsType(source, R.id.mMainBatteryLevelUnit, "field 'mMainBatteryLevelUnit'", TextView.class);
    target.mCircleTimesUnit = Utils.findRequiredViewAsType(source, R.id.mCircleTimesUnit, "field 'mCircleTimesUnit'", TextView.class);
    target.mVCUBatteryLevelUnit = Utils.findRequiredViewAsType(source, R.id.mVCUBatteryLevelUnit, "field 'mVCUBatteryLevelUnit'", TextView.class);
    target.mBatteryImg = Utils.findRequiredViewAsType(source, R.id.mBatteryImg, "field 'mBatteryImg'", ImageView.class);
    // Looked up as a plain View because only its click is needed; the description text names the
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    // The listener forwards clicks to the activity's single onViewClicked, where the view id
    // chooses the action; the tips view below is wired the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tips, "method 'onViewClicked'");
    tvTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BatteryActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer refers to the activity.
    this.target = null;

    target.chart = null;
    target.mRemainderRangeTv = null;
    target.mBatteryLevelTv = null;
    target.mBatteryTemperatureTv = null;
    target.mMainBatteryLevelTv = null;
    target.mCircleTimesTv = null;
    target.mVcuBatteryLevelTv = null;
    target.mChargeLayout = null;
    target.mChargeTv = null;
    target.mOneTv = null;
    target.mTwoTv = null;
    target.mThreeTv = null;
    target.mFourTv = null;
    target.mFiveTv = null;
    target.mSixTv = null;
    target.mSevenTv = null;
    target.mRemainderRangeUnit = null;
    target.mBatteryLevelUnit = null;
    target.mBatteryTemperatureUnit = null;
    target.mMainBatteryLevelUnit = null;
    target.mCircleTimesUnit = null;
    target.mVCUBatteryLevelUnit = null;
    target.mBatteryImg = null;

    // Removing the listeners stops the views holding the anonymous listeners, which reference the
    // activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvTipsView.setOnClickListener(null);
    tvTipsView = null;
  }
}
