/*
 * Connects WheelDialog's annotated fields and click method to the views in its content. It looks
 * up confirmBtn and identifyWheel, fills mConfirmBtn and mIdentifyWheel, and routes confirmBtn
 * clicks to onViewClicked, and unbind reverses all of this.
 */
package com.dormetix.scooter.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormetix.scooter.R;
import com.wx.wheelview.widget.WheelView;

public class WheelDialog_ViewBinding implements Unbinder {
  private WheelDialog target;

  private View view2131755479;

  @UiThread
  public WheelDialog_ViewBinding(WheelDialog target) {
    // Searches the dialog's decor view, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WheelDialog_ViewBinding(final WheelDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'mConfirmBtn' and method 'onViewClicked'");
    target.mConfirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'mConfirmBtn'", Button.class);
    view2131755479 = view;
    // The debouncing listener ignores repeat taps that arrive in quick succession, so a double tap
    // does not confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mIdentifyWheel = Utils.findRequiredViewAsType(source, R.id.identifyWheel, "field 'mIdentifyWheel'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WheelDialog target = this.target;
    // A second unbind throws here instead of passing silently, because the first unbind cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfirmBtn = null;
    target.mIdentifyWheel = null;

    view2131755479.setOnClickListener(null);
    view2131755479 = null;
  }
}
