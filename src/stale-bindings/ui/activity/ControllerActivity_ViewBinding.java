/*
 * Connects ControllerActivity's fields and click handlers to the views of its layout, and
 * disconnects them again. The constructor looks up each id under a root view, stores the required
 * views into the activity's fields, and wraps clicks in debouncing listeners. Those listeners
 * forward the seven radio buttons to onClick and the back and save views to onViewClicked. Every
 * clickable view is also kept here so unbind can remove its listener. Unbind clears the activity's
 * fields, drops these references, and throws if it runs a second time.
 */
package com.dormetix.scooter.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormetix.scooter.R;

public class ControllerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that as its already-cleared check.
   */
  private ControllerActivity target;

  /**
   * Views that carry listeners are held only so unbind can detach those listeners.
   */
  private View rbSoftView;

  private View rbComfortView;

  private View rbPowerfulView;

  private View rbSoftResetView;

  private View rbHardResetView;

  private View rbHandView;

  private View rbAutomaticView;

  private View imgBackView;

  private View tvSaveView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups fail.
   */
  @UiThread
  public ControllerActivity_ViewBinding(ControllerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ControllerActivity_ViewBinding(final ControllerActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an error naming the quoted field or method when the id is missing
    // from the layout or the view has another type.
    target.mAbsTv = Utils.findRequiredViewAsType(source, R.id.tv_abs, "field 'mAbsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_soft, "field 'mSoftRb' and method 'onClick'");
    target.mSoftRb = Utils.castView(view, R.id.rb_soft, "field 'mSoftRb'", RadioButton.class);
    rbSoftView = view;
    // Clicks pass through DebouncingOnClickListener, which drops a further click on any bound view
    // until the main thread has handled the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_comfort, "field 'mComfortRb' and method 'onClick'");
    target.mComfortRb = Utils.castView(view, R.id.rb_comfort, "field 'mComfortRb'", RadioButton.class);
    rbComfortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_powerful, "field 'mPowerfulRb' and method 'onClick'");
    target.mPowerfulRb = Utils.castView(view, R.id.rb_powerful, "field 'mPowerfulRb'", RadioButton.class);
    rbPowerfulView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAbsLayout = Utils.findRequiredViewAsType(source, R.id.layout_abs, "field 'mAbsLayout'", LinearLayout.class);
    target.mStartAccelerationTv = Utils.findRequiredViewAsType(source, R.id.tv_start_acceleration, "field 'mStartAccelerationTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_soft_reset, "field 'mSoftResetRb' and method 'onClick'");
    target.mSoftResetRb = Utils.castView(view, R.id.rb_soft_reset, "field 'mSoftResetRb'", RadioButton.class);
    rbSoftResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_hard_reset, "field 'mHardResetRb' and method 'onClick'");
    target.mHardResetRb = Utils.castView(view, R.id.rb_hard_reset, "field 'mHardResetRb'", RadioButton.class);
    rbHardResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mStartAccelerationLayout = Utils.findRequiredViewAsType(source, R.id.layout_start_acceleration, "field 'mStartAccelerationLayout'", LinearLayout.class);
    target.mShiftSettingsTv = Utils.findRequiredViewAsType(source, R.id.tv_shift_settings, "field 'mShiftSettingsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_hand, "field 'mHandRb' and method 'onClick'");
    target.mHandRb = Utils.castView(view, R.id.rb_hand, "field 'mHandRb'", RadioButton.class);
    rbHandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_automatic, "field 'mAutomaticRb' and method 'onClick'");
    target.mAutomaticRb = Utils.castView(view, R.id.rb_automatic, "field 'mAutomaticRb'", RadioButton.class);
    rbAutomaticView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mShiftSettingsLayout = Utils.findRequiredViewAsType(source, R.id.layout_shift_settings, "field 'mShiftSettingsLayout'", LinearLayout.class);
    // Back and save bind only a method, so no activity field is set; only the view that carries
    // the listener is kept.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    tvSaveView = view;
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
    ControllerActivity target = this.target;
    // A second unbind throws IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's references to the views.
    target.mAbsTv = null;
    target.mSoftRb = null;
    target.mComfortRb = null;
    target.mPowerfulRb = null;
    target.mAbsLayout = null;
    target.mStartAccelerationTv = null;
    target.mSoftResetRb = null;
    target.mHardResetRb = null;
    target.mStartAccelerationLayout = null;
    target.mShiftSettingsTv = null;
    target.mHandRb = null;
    target.mAutomaticRb = null;
    target.mShiftSettingsLayout = null;

    // Removing the listeners breaks the views' references back to the activity through the
    // anonymous listeners.
    rbSoftView.setOnClickListener(null);
    rbSoftView = null;
    rbComfortView.setOnClickListener(null);
    rbComfortView = null;
    rbPowerfulView.setOnClickListener(null);
    rbPowerfulView = null;
    rbSoftResetView.setOnClickListener(null);
    rbSoftResetView = null;
    rbHardResetView.setOnClickListener(null);
    rbHardResetView = null;
    rbHandView.setOnClickListener(null);
    rbHandView = null;
    rbAutomaticView.setOnClickListener(null);
    rbAutomaticView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
