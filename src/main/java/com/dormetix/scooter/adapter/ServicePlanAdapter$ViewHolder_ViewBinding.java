/*
 * Fills a ServicePlanAdapter.ViewHolder's radio button and four text views from the row view by
 * id, and nulls them in unbind. A lookup throws an exception naming the field when its id is
 * missing or has the wrong class. unbind may run once.
 */
package com.dormetix.scooter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormetix.scooter.R;

public class ServicePlanAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second call throws.
   */
  private ServicePlanAdapter.ViewHolder target;

  @UiThread
  public ServicePlanAdapter$ViewHolder_ViewBinding(ServicePlanAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The selector must be a RadioButton in the layout, not just any view with this id.
    target.mServicePlanRb = Utils.findRequiredViewAsType(source, R.id.rb_service_plan, "field 'mServicePlanRb'", RadioButton.class);
    target.mServicePriceTv = Utils.findRequiredViewAsType(source, R.id.tv_service_price, "field 'mServicePriceTv'", TextView.class);
    target.mServiceDaysTv = Utils.findRequiredViewAsType(source, R.id.tv_service_days, "field 'mServiceDaysTv'", TextView.class);
    target.mServiceNameTv = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'mServiceNameTv'", TextView.class);
    target.mServiceTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_service_time, "field 'mServiceTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServicePlanAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mServicePlanRb = null;
    target.mServicePriceTv = null;
    target.mServiceDaysTv = null;
    target.mServiceNameTv = null;
    target.mServiceTimeTv = null;
  }
}
