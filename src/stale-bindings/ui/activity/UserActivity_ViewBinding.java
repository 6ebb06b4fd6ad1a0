/*
 * Connects UserActivity's annotated fields and click handler to the views of activity_user. The
 * constructor looks up each view by id, casts it to the field's type and stores it in the
 * activity. For the six clickable views it also adds a listener that forwards to onViewClicked,
 * whose switch on the view id picks the action. It keeps its own references to those six views so
 * unbind can remove their listeners after clearing the activity's fields.
 */
package com.dormetix.scooter.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormetix.scooter.R;
import com.dormetix.scooter.widget.roundedimageview.RoundedImageView;

public class UserActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private UserActivity target;

  /**
   * Kept only so unbind can detach the click listeners; the activity's fields are nulled
   * separately.
   */
  private View imgBackView;
  private View logoLayoutView;
  private View realnameLayoutView;
  private View idNumberLayoutView;
  private View genderLayoutView;
  private View ageLayoutView;

  @UiThread
  public UserActivity_ViewBinding(UserActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must have run before
    // binding, as it does in initView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserActivity_ViewBinding(final UserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted field and method names when the id is absent from
    // the layout, so a renamed id fails at bind time rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mBackImg' and method 'onViewClicked'");
    target.mBackImg = Utils.castView(view, R.id.img_back, "field 'mBackImg'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener ignores a click that follows another before the main thread has
    // reset its flag; this comes on top of the activity's own IsFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are not clickable are looked up and cast in one step and get no listener.
    target.mLogoImg = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'mLogoImg'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.ly_logo, "field 'mLogoLayout' and method 'onViewClicked'");
    target.mLogoLayout = Utils.castView(view, R.id.ly_logo, "field 'mLogoLayout'", LinearLayout.class);
    logoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRealnameTv = Utils.findRequiredViewAsType(source, R.id.tv_realname, "field 'mRealnameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_realname, "field 'mRealnameLayout' and method 'onViewClicked'");
    target.mRealnameLayout = Utils.castView(view, R.id.ly_realname, "field 'mRealnameLayout'", LinearLayout.class);
    realnameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTv'", TextView.class);
    target.mIdNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_id_number, "field 'mIdNumberTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_Id_number, "field 'mdNumberLayout' and method 'onViewClicked'");
    target.mdNumberLayout = Utils.castView(view, R.id.ly_Id_number, "field 'mdNumberLayout'", LinearLayout.class);
    idNumberLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mGenderTv = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mGenderTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_gender, "field 'mGenderLayout' and method 'onViewClicked'");
    target.mGenderLayout = Utils.castView(view, R.id.ly_gender, "field 'mGenderLayout'", LinearLayout.class);
    genderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mAgeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_age, "field 'mAgeLayout' and method 'onViewClicked'");
    target.mAgeLayout = Utils.castView(view, R.id.ly_age, "field 'mAgeLayout'", LinearLayout.class);
    ageLayoutView = view;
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
    UserActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's hold on the view tree; the listeners are removed
    // afterwards through the saved views, whose references are then nulled.
    target.mBackImg = null;
    target.mLogoImg = null;
    target.mLogoLayout = null;
    target.mRealnameTv = null;
    target.mRealnameLayout = null;
    target.mPhoneTv = null;
    target.mIdNumberTv = null;
    target.mdNumberLayout = null;
    target.mGenderTv = null;
    target.mGenderLayout = null;
    target.mAgeTv = null;
    target.mAgeLayout = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    logoLayoutView.setOnClickListener(null);
    logoLayoutView = null;
    realnameLayoutView.setOnClickListener(null);
    realnameLayoutView = null;
    idNumberLayoutView.setOnClickListener(null);
    idNumberLayoutView = null;
    genderLayoutView.setOnClickListener(null);
    genderLayoutView = null;
    ageLayoutView.setOnClickListener(null);
    ageLayoutView = null;
  }
}
