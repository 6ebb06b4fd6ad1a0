/*
 * Binds SoundActivity's views to its fields and routes their clicks to its onViewClicked method.
 * The constructor looks up each view by id under a root view and checks it against the expected
 * type. Clickable views get a DebouncingOnClickListener that forwards to target.onViewClicked and
 * are also kept in private fields. unbind nulls the target's fields and detaches those listeners.
 * It may run only once per binding, since a second call finds target already null and throws.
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

import com.jaygoo.widget.RangeSeekBar;
import com.dormetix.scooter.R;

public class SoundActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private SoundActivity target;

  /**
   * Each such field keeps a view that received a click listener, only so unbind can remove that
   * listener later; there are nine of them.
   */
  private View view2131755444;

  private View view2131755445;

  private View view2131755446;

  private View view2131755447;

  private View view2131755449;

  private View view2131755451;

  private View view2131755453;

  private View view2131755184;

  private View view2131755240;

  @UiThread
  public SoundActivity_ViewBinding(SoundActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's whole view tree can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoundActivity_ViewBinding(final SoundActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, using the description string in its message.
    view = Utils.findRequiredView(source, R.id.rb_classic, "field 'mClassicRb' and method 'onViewClicked'");
    // castView throws when the found view is not a RadioButton, rather than failing later on a bad
    // cast.
    target.mClassicRb = Utils.castView(view, R.id.rb_classic, "field 'mClassicRb'", RadioButton.class);
    view2131755444 = view;
    // The debouncing listener ignores further clicks until its re-enable runs on the main thread,
    // so a double tap within one frame reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All clickable views share this one handler, which must tell them apart by the id of p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_fashion, "field 'mFashionRb' and method 'onViewClicked'");
    target.mFashionRb = Utils.castView(view, R.id.rb_fashion, "field 'mFashionRb'", RadioButton.class);
    view2131755445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_vintage, "field 'mVintageRb' and method 'onViewClicked'");
    target.mVintageRb = Utils.castView(view, R.id.rb_vintage, "field 'mVintageRb'", RadioButton.class);
    view2131755446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and type-checked in one call and need no private
    // field.
    target.mSceneModeLayout = Utils.findRequiredViewAsType(source, R.id.layout_scene_mode, "field 'mSceneModeLayout'", LinearLayout.class);
    target.mOpenSwTv = Utils.findRequiredViewAsType(source, R.id.tv_open_sw, "field 'mOpenSwTv'", TextView.class);
    // The clickable item is the layout, while the TextViews inside it are bound only as fields.
    view = Utils.findRequiredView(source, R.id.ly_open_sw, "field 'mOpenSwLayout' and method 'onViewClicked'");
    target.mOpenSwLayout = Utils.castView(view, R.id.ly_open_sw, "field 'mOpenSwLayout'", LinearLayout.class);
    view2131755447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mClosedSwTv = Utils.findRequiredViewAsType(source, R.id.tv_closed_sw, "field 'mClosedSwTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_closed_sw, "field 'mClosedSwLayout' and method 'onViewClicked'");
    target.mClosedSwLayout = Utils.castView(view, R.id.ly_closed_sw, "field 'mClosedSwLayout'", LinearLayout.class);
    view2131755449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAlarmTv = Utils.findRequiredViewAsType(source, R.id.tv_alarm, "field 'mAlarmTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_alarm, "field 'mAlarmLayout' and method 'onViewClicked'");
    target.mAlarmLayout = Utils.castView(view, R.id.ly_alarm, "field 'mAlarmLayout'", LinearLayout.class);
    view2131755451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCorneringLightingTv = Utils.findRequiredViewAsType(source, R.id.tv_cornering_lighting, "field 'mCorneringLightingTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_cornering_lighting, "field 'mCorneringLightingLayout' and method 'onViewClicked'");
    target.mCorneringLightingLayout = Utils.castView(view, R.id.ly_cornering_lighting, "field 'mCorneringLightingLayout'", LinearLayout.class);
    view2131755453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAlarmSoundRsb = Utils.findRequiredViewAsType(source, R.id.rsb_alarm_sound, "field 'mAlarmSoundRsb'", RangeSeekBar.class);
    target.mNoticeSoundRsb = Utils.findRequiredViewAsType(source, R.id.rsb_notice_sound, "field 'mNoticeSoundRsb'", RangeSeekBar.class);
    target.mVolumeSettingsLayout = Utils.findRequiredViewAsType(source, R.id.layout_volume_settings, "field 'mVolumeSettingsLayout'", LinearLayout.class);
    target.mAlarmVolumeLayout = Utils.findRequiredViewAsType(source, R.id.layout_alarm_volume, "field 'mAlarmVolumeLayout'", LinearLayout.class);
    target.mNoticeVolumeLayout = Utils.findRequiredViewAsType(source, R.id.layout_notice_volume, "field 'mNoticeVolumeLayout'", LinearLayout.class);
    // img_back and tv_save have a click method but no field on the target, so the private fields
    // are the only references to them here.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view2131755184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    view2131755240 = view;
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
    // A local copy is taken so the target's fields can still be cleared after this.target is
    // nulled.
    SoundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be released while the activity instance lives
    // on.
    target.mClassicRb = null;
    target.mFashionRb = null;
    target.mVintageRb = null;
    target.mSceneModeLayout = null;
    target.mOpenSwTv = null;
    target.mOpenSwLayout = null;
    target.mClosedSwTv = null;
    target.mClosedSwLayout = null;
    target.mAlarmTv = null;
    target.mAlarmLayout = null;
    target.mCorneringLightingTv = null;
    target.mCorneringLightingLayout = null;
    target.mAlarmSoundRsb = null;
    target.mNoticeSoundRsb = null;
    target.mVolumeSettingsLayout = null;
    target.mAlarmVolumeLayout = null;
    target.mNoticeVolumeLayout = null;

    // Each listener is detached before its reference is dropped, because the anonymous listeners
    // hold the target.
    view2131755444.setOnClickListener(null);
    view2131755444 = null;
    view2131755445.setOnClickListener(null);
    view2131755445 = null;
    view2131755446.setOnClickListener(null);
    view2131755446 = null;
    view2131755447.setOnClickListener(null);
    view2131755447 = null;
    view2131755449.setOnClickListener(null);
    view2131755449 = null;
    view2131755451.setOnClickListener(null);
    view2131755451 = null;
    view2131755453.setOnClickListener(null);
    view2131755453 = null;
    view2131755184.setOnClickListener(null);
    view2131755184 = null;
    view2131755240.setOnClickListener(null);
    view2131755240 = null;
  }
}
