/*
 * Binds a PopupAdapter.ViewHolder to its row by finding the model TextView and the stroke view by
 * id; stroke is kept as a plain View with no cast. unbind clears both fields, and because it nulls
 * target first, a second call throws.
 */
package com.dormetix.scooter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormetix.scooter.R;

public class PopupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PopupAdapter.ViewHolder target;

  @UiThread
  public PopupAdapter$ViewHolder_ViewBinding(PopupAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mModel'", TextView.class);
    target.stroke = Utils.findRequiredView(source, R.id.stroke, "field 'stroke'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mModel = null;
    target.stroke = null;
  }
}
