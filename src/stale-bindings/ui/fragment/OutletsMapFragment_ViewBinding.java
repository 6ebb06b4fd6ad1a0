/*
 * Binds OutletsMapFragment's card views from the layout. Taps on the card, the locate button and
 * the call button all go to its onViewClicked, which switches on the view id. The three clickable
 * views are kept in fields only so that unbind can remove their listeners. After unbind the
 * fragment's view fields are null, and a second unbind throws.
 */
package com.dormetix.scooter.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormetix.scooter.R;
import com.dormetix.scooter.widget.StarBar;

/**
 * OutletsMapFragment的ViewBinding类
 */
public class OutletsMapFragment_ViewBinding implements Unbinder {
  private OutletsMapFragment target;

  /**
   * The three clickable views, held until unbind detaches their listeners.
   */
  private View view2131755532;

  private View view2131755316;

  private View view2131755616;

  @UiThread
  public OutletsMapFragment_ViewBinding(final OutletsMapFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.mOutletsNameTv = Utils.findRequiredViewAsType(source, R.id.tv_outlets_name, "field 'mOutletsNameTv'", TextView.class);
    target.mStarBar = Utils.findRequiredViewAsType(source, R.id.starBar, "field 'mStarBar'", StarBar.class);
    target.mOutletsDetailTv = Utils.findRequiredViewAsType(source, R.id.tv_outlets_detail, "field 'mOutletsDetailTv'", TextView.class);
    target.mNearestTv = Utils.findRequiredViewAsType(source, R.id.tv_nearest, "field 'mNearestTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);
    target.mDistanceTv = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mDistanceTv'", TextView.class);
    // layout_detail is both a bound field and a click source, so it is found once, cast for the
    // field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.layout_detail, "field 'mDetailLayout' and method 'onViewClicked'");
    target.mDetailLayout = Utils.castView(view, R.id.layout_detail, "field 'mDetailLayout'", LinearLayout.class);
    view2131755532 = view;
    // DebouncingOnClickListener drops clicks that follow one another too closely, in addition to
    // the fast-click check inside onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_user_location, "method 'onViewClicked'");
    view2131755316 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_call, "method 'onViewClicked'");
    view2131755616 = view;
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
    OutletsMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind throws.
    this.target = null;

    target.mOutletsNameTv = null;
    target.mStarBar = null;
    target.mOutletsDetailTv = null;
    target.mNearestTv = null;
    target.mAddressTv = null;
    target.mDistanceTv = null;
    target.mDetailLayout = null;

    // Listeners are removed so the views no longer hold references to the fragment after
    // unbinding.
    view2131755532.setOnClickListener(null);
    view2131755532 = null;
    view2131755316.setOnClickListener(null);
    view2131755316 = null;
    view2131755616.setOnClickListener(null);
    view2131755616 = null;
  }
}
