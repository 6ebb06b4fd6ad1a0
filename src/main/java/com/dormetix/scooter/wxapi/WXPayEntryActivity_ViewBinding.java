/*
 * Connects the payment screen's result text, result image and back button to the activity. The
 * constructor looks up each required view under the source view and stores it in the activity's
 * fields. It also routes back-button clicks through a debouncing listener to onViewClicked. unbind
 * reverses all of this and may run only once.
 */
package com.dormetix.scooter.wxapi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormetix.scooter.R;

public class WXPayEntryActivity_ViewBinding implements Unbinder {
  private WXPayEntryActivity target;

  private View view2131755184;

  @UiThread
  public WXPayEntryActivity_ViewBinding(WXPayEntryActivity target) {
    // The one-argument form searches from the window's decor view, so it covers the whole content
    // of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXPayEntryActivity_ViewBinding(final WXPayEntryActivity target, View source) {
    this.target = target;

    View view;
    target.mResultTv = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mResultTv'", TextView.class);
    target.mPayResultImg = Utils.findRequiredViewAsType(source, R.id.img_pay_result, "field 'mPayResultImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    // Kept so that unbind can remove the click listener later.
    view2131755184 = view;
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
    WXPayEntryActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultTv = null;
    target.mPayResultImg = null;

    // Removing the listener drops the click callback's reference to the activity.
    view2131755184.setOnClickListener(null);
    view2131755184 = null;
  }
}
