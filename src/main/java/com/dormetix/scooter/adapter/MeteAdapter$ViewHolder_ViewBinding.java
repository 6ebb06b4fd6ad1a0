/*
 * Binds a MeteAdapter.ViewHolder to its row by finding the key TextView and value ImageView by id
 * and storing them in the holder. unbind clears both. findRequiredViewAsType throws if a view is
 * missing or has another type.
 */
package com.dormetix.scooter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormetix.scooter.R;

public class MeteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MeteAdapter.ViewHolder target;

  @UiThread
  public MeteAdapter$ViewHolder_ViewBinding(MeteAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mKeyTv = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'mKeyTv'", TextView.class);
    target.mValueImg = Utils.findRequiredViewAsType(source, R.id.img_value, "field 'mValueImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeteAdapter.ViewHolder target = this.target;
    // A second call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeyTv = null;
    target.mValueImg = null;
  }
}
