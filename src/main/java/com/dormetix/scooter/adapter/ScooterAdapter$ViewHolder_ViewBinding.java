/*
 * Fills a ScooterAdapter.ViewHolder's three text views from the row view by id and clears them in
 * unbind, which may run only once per instance.
 */
package com.dormetix.scooter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormetix.scooter.R;

public class ScooterAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, marking the bindings as cleared so a repeat call throws.
   */
  private ScooterAdapter.ViewHolder target;

  @UiThread
  public ScooterAdapter$ViewHolder_ViewBinding(ScooterAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws an exception naming the field if the id is missing or is not a TextView.
    target.mModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mModel'", TextView.class);
    target.mDeviceNo = Utils.findRequiredViewAsType(source, R.id.tv_device_no, "field 'mDeviceNo'", TextView.class);
    target.mOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mOwner'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScooterAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mModel = null;
    target.mDeviceNo = null;
    target.mOwner = null;
  }
}
