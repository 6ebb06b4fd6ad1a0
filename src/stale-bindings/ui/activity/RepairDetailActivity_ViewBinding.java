/*
 * Connects RepairDetailActivity's annotated fields and its onViewClicked handler to views in the
 * layout. The constructor looks up each view by ID under the given root, casts it to the field's
 * type and assigns it. It also attaches a debouncing click listener to the back, submit and cancel
 * views, which forwards each click to target.onViewClicked. Those three views are kept in fields
 * so that unbind can detach their listeners; unbind clears every reference and may run only once.
 */
package com.dormetix.scooter.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormetix.scooter.R;
import com.dormetix.scooter.widget.StarBar;

public class RepairDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private RepairDetailActivity target;

  /**
   * view2131755371 holds the cancel button, view2131755184 the back image and view2131755221 the
   * submit button, so unbind can reach them.
   */
  private View view2131755371;

  private View view2131755184;

  private View view2131755221;

  @UiThread
  public RepairDetailActivity_ViewBinding(RepairDetailActivity target) {
    // Uses the window's decor view as the root, so the lookup covers the whole activity content;
    // initView calls setContentView before ButterKnife.bind for this reason.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairDetailActivity_ViewBinding(final RepairDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the ID is missing or the view has another type, so the layout must contain every
    // ID bound below.
    target.mRepairCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_repair_code, "field 'mRepairCodeTv'", TextView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mStateTv'", TextView.class);
    target.mDescriptionTv = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mDescriptionTv'", TextView.class);
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mStartTimeTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mEndTimeTv'", TextView.class);
    target.mOutletsNameTv = Utils.findRequiredViewAsType(source, R.id.tv_outlets_name, "field 'mOutletsNameTv'", TextView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTv'", TextView.class);
    target.mEndTimeLayout = Utils.findRequiredViewAsType(source, R.id.layout_end_time, "field 'mEndTimeLayout'", LinearLayout.class);
    target.mStarBar = Utils.findRequiredViewAsType(source, R.id.starBar, "field 'mStarBar'", StarBar.class);
    target.mDescriptionEt = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'mDescriptionEt'", EditText.class);
    target.mNumTv = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mNumTv'", TextView.class);
    target.mUnevaluateLayout = Utils.findRequiredViewAsType(source, R.id.layout_unevaluate, "field 'mUnevaluateLayout'", LinearLayout.class);
    // The cancel button is both a field and a click target: it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mCancelBtn' and method 'onViewClicked'");
    target.mCancelBtn = Utils.castView(view, R.id.btn_cancel, "field 'mCancelBtn'", Button.class);
    view2131755371 = view;
    // Forwards to the shared handler, which tells the views apart by ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEvaluateTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_time, "field 'mEvaluateTimeTv'", TextView.class);
    target.mScoreStar = Utils.findRequiredViewAsType(source, R.id.star_score, "field 'mScoreStar'", StarBar.class);
    target.mEvaluateContentTv = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_content, "field 'mEvaluateContentTv'", TextView.class);
    target.mFinishedLayout = Utils.findRequiredViewAsType(source, R.id.layout_finished, "field 'mFinishedLayout'", LinearLayout.class);
    target.mEndTimeTitle = Utils.findRequiredViewAsType(source, R.id.mEndTimeTitle, "field 'mEndTimeTitle'", TextView.class);
    // Back and submit have no fields, only click listeners.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view2131755184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    view2131755221 = view;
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
    RepairDetailActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding counts as released even while the fields below are being
    // nulled.
    this.target = null;

    target.mRepairCodeTv = null;
    target.mStateTv = null;
    target.mDescriptionTv = null;
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
    target.mOutletsNameTv = null;
    target.mPhoneTv = null;
    target.mEndTimeLayout = null;
    target.mStarBar = null;
    target.mDescriptionEt = null;
    target.mNumTv = null;
    target.mUnevaluateLayout = null;
    target.mCancelBtn = null;
    target.mEvaluateTimeTv = null;
    target.mScoreStar = null;
    target.mEvaluateContentTv = null;
    target.mFinishedLayout = null;
    target.mEndTimeTitle = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the activity reachable.
    view2131755371.setOnClickListener(null);
    view2131755371 = null;
    view2131755184.setOnClickListener(null);
    view2131755184 = null;
    view2131755221.setOnClickListener(null);
    view2131755221 = null;
  }
}
