/*
 * Connects a FeedbackPicAdapter.AdviceViewHolder to its grid cell: the constructor finds the
 * picture and delete ImageViews by id and stores them in the holder's fields, and unbind sets both
 * fields back to null.
 */
package com.dormetix.scooter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormetix.scooter.R;

public class FeedbackPicAdapter$AdviceViewHolder_ViewBinding implements Unbinder {
  private FeedbackPicAdapter.AdviceViewHolder target;

  @UiThread
  public FeedbackPicAdapter$AdviceViewHolder_ViewBinding(FeedbackPicAdapter.AdviceViewHolder target,
      View source) {
    this.target = target;

    target.picImv = Utils.findRequiredViewAsType(source, R.id.img_feedback_gridview, "field 'picImv'", ImageView.class);
    target.delImv = Utils.findRequiredViewAsType(source, R.id.img_feedback_gridview_del, "field 'delImv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackPicAdapter.AdviceViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call throws here instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picImv = null;
    target.delImv = null;
  }
}
