/*
 * Binds PlateActivity's views: the constructor finds the nine switches in the given root view and
 * stores them in the activity's fields, and it wires the back image to onViewClicked. unbind
 * reverses this by clearing every field and the click listener, and it may run only once per
 * instance.
 */
package com.dormetix.scooter.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.dormetix.scooter.R;

public class PlateActivity_ViewBinding implements Unbinder {
  private PlateActivity target;

  private View imgBackView;

  @UiThread
  public PlateActivity_ViewBinding(PlateActivity target) {
    // Uses the window's decor view as the search root, so all the ids must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlateActivity_ViewBinding(final PlateActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is missing or the view is not a
    // SwitchButton, so a layout mismatch shows up at once rather than as a later null.
    target.mTheftAlarmSb = Utils.findRequiredViewAsType(source, R.id.sb_theft_alarm, "field 'mTheftAlarmSb'", SwitchButton.class);
    target.mStartSb = Utils.findRequiredViewAsType(source, R.id.sb_start, "field 'mStartSb'", SwitchButton.class);
    target.mSeatSb = Utils.findRequiredViewAsType(source, R.id.sb_seat, "field 'mSeatSb'", SwitchButton.class);
    target.mMapSb = Utils.findRequiredViewAsType(source, R.id.sb_map, "field 'mMapSb'", SwitchButton.class);
    target.mTrackSb = Utils.findRequiredViewAsType(source, R.id.sb_track, "field 'mTrackSb'", SwitchButton.class);
    target.mRidingDataSb = Utils.findRequiredViewAsType(source, R.id.sb_riding_data, "field 'mRidingDataSb'", SwitchButton.class);
    target.mScooterSettingsSb = Utils.findRequiredViewAsType(source, R.id.sb_scooter_settings, "field 'mScooterSettingsSb'", SwitchButton.class);
    target.mTutorialSb = Utils.findRequiredViewAsType(source, R.id.sb_tutorial, "field 'mTutorialSb'", SwitchButton.class);
    target.mNearbyOutletsSb = Utils.findRequiredViewAsType(source, R.id.sb_nearby_outlets, "field 'mNearbyOutletsSb'", SwitchButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before onViewClicked runs, and the
    // activity also checks for fast clicks itself.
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
    PlateActivity target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTheftAlarmSb = null;
    target.mStartSb = null;
    target.mSeatSb = null;
    target.mMapSb = null;
    target.mTrackSb = null;
    target.mRidingDataSb = null;
    target.mScooterSettingsSb = null;
    target.mTutorialSb = null;
    target.mNearbyOutletsSb = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
