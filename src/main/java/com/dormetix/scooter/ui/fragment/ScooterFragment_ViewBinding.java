/*
 * Binds ScooterFragment's pull-to-zoom scroll view from the layout and clears the field again on
 * unbind.
 */
package com.dormetix.scooter.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormetix.scooter.R;
import com.senthink.pulltozoomview.PullToZoomScrollViewEx;

/**
 * ScooterFragment的ViewBinding类
 */
public class ScooterFragment_ViewBinding implements Unbinder {
  private ScooterFragment target;

  @UiThread
  public ScooterFragment_ViewBinding(ScooterFragment target, View source) {
    this.target = target;

    // Throws if pullScrollview is missing from the layout or is not a PullToZoomScrollViewEx.
    target.mPullScrollView = Utils.findRequiredViewAsType(source, R.id.pullScrollview, "field 'mPullScrollView'", PullToZoomScrollViewEx.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScooterFragment target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullScrollView = null;
  }
}
