/*
 * Binds LightingActivity's view fields and click handlers against a root view and clears them
 * again on unbind. The constructor looks up each required view by id, casts it to the field's type
 * and assigns it. Four of these views (back, save, the atmosphere row and the brake row) also get
 * a debouncing click listener that forwards to the activity's onViewClicked. Those four are kept
 * in fields so unbind can detach their listeners, and unbind nulls every bound field on the
 * activity and may run only once.
 */
package com.dormetix.scooter.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaygoo.widget.RangeSeekBar;
import com.kyleduo.switchbutton.SwitchButton;
import com.dormetix.scooter.R;
import com.dormetix.scooter.widget.ColorPicker;

public class LightingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is also how a second unbind is detected.
   */
  private LightingActivity target;

  /**
   * Back image, kept so unbind can remove its listener.
   */
  private View view2131755184;

  /**
   * Save text view, kept so unbind can remove its listener.
   */
  private View view2131755240;

  /**
   * Atmosphere row, kept so unbind can remove its listener.
   */
  private View view2131755301;

  /**
   * Brake row, kept so unbind can remove its listener.
   */
  private View view2131755311;

  @UiThread
  public LightingActivity_ViewBinding(LightingActivity target) {
    // Uses the window's decor view as the search root, so every bound view must be inside the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LightingActivity_ViewBinding(final LightingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found, naming the field and method in its message;
    // castView then checks the view against the declared type.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mBackImg' and method 'onViewClicked'");
    target.mBackImg = Utils.castView(view, R.id.img_back, "field 'mBackImg'", ImageView.class);
    view2131755184 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previously handled click
    // has been re-enabled on the main thread, so rapid taps do not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mSaveTv' and method 'onViewClicked'");
    target.mSaveTv = Utils.castView(view, R.id.tv_save, "field 'mSaveTv'", TextView.class);
    view2131755240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one call.
    target.mAtmosphereTv = Utils.findRequiredViewAsType(source, R.id.tv_atmosphere, "field 'mAtmosphereTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_atmosphere, "field 'mAtmosphereLayout' and method 'onViewClicked'");
    target.mAtmosphereLayout = Utils.castView(view, R.id.ly_atmosphere, "field 'mAtmosphereLayout'", LinearLayout.class);
    view2131755301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAtmosphereColorLayout = Utils.findRequiredViewAsType(source, R.id.layout_atmosphere_color, "field 'mAtmosphereColorLayout'", LinearLayout.class);
    target.mAutomaticLightingLayout = Utils.findRequiredViewAsType(source, R.id.layout_automatic_lighting, "field 'mAutomaticLightingLayout'", RelativeLayout.class);
    target.mOffDelayLayout = Utils.findRequiredViewAsType(source, R.id.layout_off_delay, "field 'mOffDelayLayout'", RelativeLayout.class);
    target.mColorPickerView = Utils.findRequiredViewAsType(source, R.id.color_picker_view, "field 'mColorPickerView'", ColorPicker.class);
    target.mAutomaticLightingSb = Utils.findRequiredViewAsType(source, R.id.sb_automatic_lighting, "field 'mAutomaticLightingSb'", SwitchButton.class);
    target.mOffDelaySb = Utils.findRequiredViewAsType(source, R.id.sb_off_delay, "field 'mOffDelaySb'", SwitchButton.class);
    target.mDelayTimeRsb = Utils.findRequiredViewAsType(source, R.id.rsb_delay_time, "field 'mDelayTimeRsb'", RangeSeekBar.class);
    target.mDelayTimeLayout = Utils.findRequiredViewAsType(source, R.id.ly_delay_time, "field 'mDelayTimeLayout'", LinearLayout.class);
    target.mBrakeTv = Utils.findRequiredViewAsType(source, R.id.tv_brake, "field 'mBrakeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_brake, "field 'mBrakeLayout' and method 'onViewClicked'");
    target.mBrakeLayout = Utils.castView(view, R.id.ly_brake, "field 'mBrakeLayout'", LinearLayout.class);
    view2131755311 = view;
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
    LightingActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer refers to the activity even while the fields below
    // are being reset.
    this.target = null;

    target.mBackImg = null;
    target.mSaveTv = null;
    target.mAtmosphereTv = null;
    target.mAtmosphereLayout = null;
    target.mAtmosphereColorLayout = null;
    target.mAutomaticLightingLayout = null;
    target.mOffDelayLayout = null;
    target.mColorPickerView = null;
    target.mAutomaticLightingSb = null;
    target.mOffDelaySb = null;
    target.mDelayTimeRsb = null;
    target.mDelayTimeLayout = null;
    target.mBrakeTv = null;
    target.mBrakeLayout = null;

    // Removing the listeners drops their references to the captured target, so views that outlive
    // the activity do not keep it alive.
    view2131755184.setOnClickListener(null);
    view2131755184 = null;
    view2131755240.setOnClickListener(null);
    view2131755240 = null;
    view2131755301.setOnClickListener(null);
    view2131755301 = null;
    view2131755311.setOnClickListener(null);
    view2131755311 = null;
  }
}
