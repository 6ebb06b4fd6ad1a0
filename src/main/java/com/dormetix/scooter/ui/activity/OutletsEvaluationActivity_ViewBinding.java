/*
 * Links OutletsEvaluationActivity's annotated fields and back-button handler to views under a root
 * view, and clears those links again. The one-argument constructor uses the activity window's
 * decor view as the root. Each required lookup fails if the id is missing or the view has another
 * type. The back view is kept in a field so unbind can remove its listener. unbind works once: it
 * clears target first, so a second call throws IllegalStateException.
 */
package com.dormetix.scooter.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dormetix.scooter.R;
import com.dormetix.scooter.widget.StarBar;

public class OutletsEvaluationActivity_ViewBinding implements Unbinder {
  private OutletsEvaluationActivity target;

  private View view2131755184;

  @UiThread
  public OutletsEvaluationActivity_ViewBinding(OutletsEvaluationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutletsEvaluationActivity_ViewBinding(final OutletsEvaluationActivity target,
      View source) {
    this.target = target;

    View view;
    target.mOutletsNameTv = Utils.findRequiredViewAsType(source, R.id.tv_outlets_name, "field 'mOutletsNameTv'", TextView.class);
    target.mStarBar = Utils.findRequiredViewAsType(source, R.id.starBar, "field 'mStarBar'", StarBar.class);
    target.mOutletsDetailTv = Utils.findRequiredViewAsType(source, R.id.tv_outlets_detail, "field 'mOutletsDetailTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);
    target.mDistanceTv = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mDistanceTv'", TextView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view2131755184 = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, on top of the
    // activity's own IsFastClick check.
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
    OutletsEvaluationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail the null check above.
    this.target = null;

    target.mOutletsNameTv = null;
    target.mStarBar = null;
    target.mOutletsDetailTv = null;
    target.mAddressTv = null;
    target.mDistanceTv = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;

    // Removing the listener stops the back view from holding a reference to the activity.
    view2131755184.setOnClickListener(null);
    view2131755184 = null;
  }
}
