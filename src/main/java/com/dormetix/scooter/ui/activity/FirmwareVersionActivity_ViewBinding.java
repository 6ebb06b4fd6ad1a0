/*
 * Connects FirmwareVersionActivity's annotated fields and click handler to views under a root
 * view, and later releases them. The one-argument constructor uses the window's decor view as that
 * root. Both clickable views get a DebouncingOnClickListener that forwards to onViewClicked, and
 * unbind clears the fields, the listeners and the target.
 */
package com.dormetix.scooter.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormetix.scooter.R;

public class FirmwareVersionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as cleared.
   */
  private FirmwareVersionActivity target;

  /**
   * Kept only so unbind can detach their click listeners.
   */
  private View imgBackView;
  private View updateBtnView;

  @UiThread
  public FirmwareVersionActivity_ViewBinding(FirmwareVersionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirmwareVersionActivity_ViewBinding(final FirmwareVersionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from the layout or the view has another
    // type; the quoted string names the field in that error.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mCurrentVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'mCurrentVersionTv'", TextView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.stateTv, "field 'mStateTv'", TextView.class);
    target.mUpgradeTitleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mUpgradeTitleTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'mTimeTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'mContentTv'", TextView.class);
    target.mNeedLy = Utils.findRequiredViewAsType(source, R.id.needLy, "field 'mNeedLy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.updateBtn, "method 'onViewClicked'");
    updateBtnView = view;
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
    FirmwareVersionActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mCurrentVersionTv = null;
    target.mStateTv = null;
    target.mUpgradeTitleTv = null;
    target.mTimeTv = null;
    target.mContentTv = null;
    target.mNeedLy = null;

    // Clearing the listeners drops their references to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    updateBtnView.setOnClickListener(null);
    updateBtnView = null;
  }
}
