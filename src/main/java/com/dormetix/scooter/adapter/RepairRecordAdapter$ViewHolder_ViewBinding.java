/*
 * Connects a RepairRecordAdapter.ViewHolder to the five text views of its row layout and later
 * detaches them. The constructor fills the holder's fields by looking up each view id in the row
 * view. unbind clears those fields again and may run only once per instance.
 */
package com.dormetix.scooter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormetix.scooter.R;

public class RepairRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it becomes null in unbind, which is how a second unbind call is detected.
   */
  private RepairRecordAdapter.ViewHolder target;

  @UiThread
  public RepairRecordAdapter$ViewHolder_ViewBinding(RepairRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view is not a
    // TextView, so the row layout must contain all five ids.
    target.mRepairCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_repair_code, "field 'mRepairCodeTv'", TextView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mStateTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mStartTimeTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mEndTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepairRecordAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRepairCodeTv = null;
    target.mStateTv = null;
    target.mContentTv = null;
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
  }
}
