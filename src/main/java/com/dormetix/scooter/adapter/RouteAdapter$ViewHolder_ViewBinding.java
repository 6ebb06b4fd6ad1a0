/*
 * Fills a RouteAdapter.ViewHolder's five text views and its date header layout from the row view,
 * and clears them all in unbind. Each field is found by id and checked against its expected class.
 * unbind works once, after which the instance holds no holder.
 */
package com.dormetix.scooter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormetix.scooter.R;

public class RouteAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a later unbind throws instead of clearing twice.
   */
  private RouteAdapter.ViewHolder target;

  @UiThread
  public RouteAdapter$ViewHolder_ViewBinding(RouteAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDateTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mRangeTv = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'mRangeTv'", TextView.class);
    target.mStartTv = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mStartTv'", TextView.class);
    target.mEndTv = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mEndTv'", TextView.class);
    // The header is looked up as a LinearLayout, so the view with this id must be of that type or
    // the lookup throws.
    target.mCatalogLayout = Utils.findRequiredViewAsType(source, R.id.catalog_layout, "field 'mCatalogLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateTv = null;
    target.mTimeTv = null;
    target.mRangeTv = null;
    target.mStartTv = null;
    target.mEndTv = null;
    target.mCatalogLayout = null;
  }
}
