/*
 * Connects MessageSettingActivity to its layout: the constructor looks up the five switch views by
 * id into the activity's fields and routes back-button clicks to onViewClicked. unbind reverses
 * this, clearing the fields and the click listener.
 */
package com.dormetix.scooter.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.dormetix.scooter.R;

public class MessageSettingActivity_ViewBinding implements Unbinder {
  private MessageSettingActivity target;

  private View imgBackView;

  @UiThread
  public MessageSettingActivity_ViewBinding(MessageSettingActivity target) {
    // With no view given, lookups start from the activity window's decor view, so the whole
    // content layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageSettingActivity_ViewBinding(final MessageSettingActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails here, and the quoted field name is used in
    // that error.
    target.mAcceptMessageSb = Utils.findRequiredViewAsType(source, R.id.sb_accept_message, "field 'mAcceptMessageSb'", SwitchButton.class);
    target.mScooterSb = Utils.findRequiredViewAsType(source, R.id.sb_scooter, "field 'mScooterSb'", SwitchButton.class);
    target.mNoticeSb = Utils.findRequiredViewAsType(source, R.id.sb_notice, "field 'mNoticeSb'", SwitchButton.class);
    target.mActivitySb = Utils.findRequiredViewAsType(source, R.id.sb_activity, "field 'mActivitySb'", SwitchButton.class);
    target.mOtherSb = Utils.findRequiredViewAsType(source, R.id.sb_other, "field 'mOtherSb'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, on top of the
    // activity's own fast-click check.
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
    MessageSettingActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAcceptMessageSb = null;
    target.mScooterSb = null;
    target.mNoticeSb = null;
    target.mActivitySb = null;
    target.mOtherSb = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
