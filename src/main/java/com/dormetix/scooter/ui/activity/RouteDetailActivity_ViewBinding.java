/*
 * Binds a RouteDetailActivity by looking up each required TextView id in a source view and storing
 * it in the matching activity field. It also sends clicks on the back image to the activity's
 * onViewClicked through a debouncing listener. The one-argument constructor uses the window's
 * decor view as the source. unbind clears every field and detaches the listener, and it may run
 * only once.
 */
package com.dormetix.scooter.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormetix.scooter.R;

public class RouteDetailActivity_ViewBinding implements Unbinder {
  private RouteDetailActivity target;

  private View imgBackView;

  @UiThread
  public RouteDetailActivity_ViewBinding(RouteDetailActivity target) {
    // The decor view is the root of the whole window, so every id set by setContentView can be
    // found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouteDetailActivity_ViewBinding(final RouteDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDateTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mStartTv = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mStartTv'", TextView.class);
    target.mEndTv = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mEndTv'", TextView.class);
    target.mRangeTv = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'mRangeTv'", TextView.class);
    target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mDurationTv'", TextView.class);
    target.mSpeedTv = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'mSpeedTv'", TextView.class);
    // The view is kept in imgBackView only so that unbind can remove its click listener later.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteDetailActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateTv = null;
    target.mTimeTv = null;
    target.mStartTv = null;
    target.mEndTv = null;
    target.mRangeTv = null;
    target.mDurationTv = null;
    target.mSpeedTv = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
