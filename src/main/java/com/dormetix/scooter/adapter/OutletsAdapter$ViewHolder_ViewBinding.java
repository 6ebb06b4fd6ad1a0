/*
 * Binds an OutletsAdapter.ViewHolder to an outlet row. The constructor finds seven views by id
 * (name, star bar, detail, nearest label, address, distance and call icon) and casts each to its
 * declared type. unbind sets all seven back to null. findRequiredViewAsType throws if an id is
 * absent from the row or has another type, and its message names the field.
 */
package com.dormetix.scooter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormetix.scooter.R;
import com.dormetix.scooter.widget.StarBar;

public class OutletsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OutletsAdapter.ViewHolder target;

  @UiThread
  public OutletsAdapter$ViewHolder_ViewBinding(OutletsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mOutletsNameTv = Utils.findRequiredViewAsType(source, R.id.tv_outlets_name, "field 'mOutletsNameTv'", TextView.class);
    target.mStarBar = Utils.findRequiredViewAsType(source, R.id.starBar, "field 'mStarBar'", StarBar.class);
    target.mOutletsDetailTv = Utils.findRequiredViewAsType(source, R.id.tv_outlets_detail, "field 'mOutletsDetailTv'", TextView.class);
    target.mNearestTv = Utils.findRequiredViewAsType(source, R.id.tv_nearest, "field 'mNearestTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);
    target.mDistanceTv = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mDistanceTv'", TextView.class);
    target.mCallImg = Utils.findRequiredViewAsType(source, R.id.img_call, "field 'mCallImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutletsAdapter.ViewHolder target = this.target;
    // target is nulled before the fields, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOutletsNameTv = null;
    target.mStarBar = null;
    target.mOutletsDetailTv = null;
    target.mNearestTv = null;
    target.mAddressTv = null;
    target.mDistanceTv = null;
    target.mCallImg = null;
  }
}
