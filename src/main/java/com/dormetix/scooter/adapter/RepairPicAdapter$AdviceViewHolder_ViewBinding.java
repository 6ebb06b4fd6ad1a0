/*
 * Connects a RepairPicAdapter.AdviceViewHolder to its cell. The constructor finds the picture and
 * delete ImageViews by the same ids the feedback grid binding uses and stores them in the holder.
 * unbind clears both fields.
 */
package com.dormetix.scooter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormetix.scooter.R;

public class RepairPicAdapter$AdviceViewHolder_ViewBinding implements Unbinder {
  private RepairPicAdapter.AdviceViewHolder target;

  @UiThread
  public RepairPicAdapter$AdviceViewHolder_ViewBinding(RepairPicAdapter.AdviceViewHolder target,
      View source) {
    this.target = target;

    target.picImv = Utils.findRequiredViewAsType(source, R.id.img_feedback_gridview, "field 'picImv'", ImageView.class);
    target.delImv = Utils.findRequiredViewAsType(source, R.id.img_feedback_gridview_del, "field 'delImv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepairPicAdapter.AdviceViewHolder target = this.target;
    // target is nulled before the fields, so a repeated unbind throws here rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picImv = null;
    target.delImv = null;
  }
}
