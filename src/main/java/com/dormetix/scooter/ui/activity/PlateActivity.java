/*
 * Shows nine switches that each turn one feature on or off, saves every choice as a boolean
 * preference, and posts a PlateEvent on the default EventBus so other parts of the app can react.
 * initView inflates and binds the layout, then calls initPlate to restore each switch from
 * preferences, and only then attaches the change listeners. Because of that order, restoring saved
 * state neither writes preferences nor posts events. Each listener keeps its own preference key
 * and event type, so the preference written and the event posted always describe the same switch.
 * The back image closes the screen unless the tap counts as a fast repeat click.
 */
package com.dormetix.scooter.ui.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.constant.PlateCst;
import com.dormetix.scooter.event.PlateEvent;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.PrefUtil;

import org.greenrobot.eventbus.EventBus;

public class PlateActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in initView, so this field and the other eight switches are null
     * until then and must not be touched earlier.
     */
    @BindView(R.id.sb_theft_alarm)
    SwitchButton mTheftAlarmSb;
    @BindView(R.id.sb_start)
    SwitchButton mStartSb;
    @BindView(R.id.sb_seat)
    SwitchButton mSeatSb;
    @BindView(R.id.sb_map)
    SwitchButton mMapSb;
    @BindView(R.id.sb_track)
    SwitchButton mTrackSb;
    @BindView(R.id.sb_riding_data)
    SwitchButton mRidingDataSb;
    @BindView(R.id.sb_scooter_settings)
    SwitchButton mScooterSettingsSb;
    @BindView(R.id.sb_tutorial)
    SwitchButton mTutorialSb;
    @BindView(R.id.sb_nearby_outlets)
    SwitchButton mNearbyOutletsSb;

    /**
     * This screen reads no intent extras; all of its state comes from preferences.
     */
    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plate);
        ButterKnife.bind(this);
        // Runs before any listener below is attached, so setChecked calls made while restoring do
        // not reach the listeners that save and post.
        initPlate();

        // Every listener in this method follows one pattern: build a PlateEvent with this switch's
        // type, copy isChecked into data, save isChecked under this switch's key, then post.
        // Toggling the theft alarm off, for example, saves false under PLATE_ALARM_STR and posts
        // an event of type PLATE_ALARM with data false.
        mTheftAlarmSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = PlateCst.PLATE_ALARM;
                if (isChecked){
                    // The preference is written before the post in both branches, so a subscriber
                    // that reads the preference while the event is delivered on the posting thread
                    // sees the new value.
                    PrefUtil.putBoolean(self, PlateCst.PLATE_ALARM_STR, true);
                    plateEvent.data = true;
                }else {
                    plateEvent.data = false;
                    PrefUtil.putBoolean(self, PlateCst.PLATE_ALARM_STR, false);
                }
                // A new event object is built for every toggle, so subscribers never share a
                // mutable event between changes.
                EventBus.getDefault().post(plateEvent);
            }
        });

        mStartSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = PlateCst.PLATE_START;
                if (isChecked){
                    PrefUtil.putBoolean(self, PlateCst.PLATE_START_STR, true);
                    plateEvent.data = true;
                }else {
                    plateEvent.data = false;
                    PrefUtil.putBoolean(self, PlateCst.PLATE_START_STR, false);
                }
                EventBus.getDefault().post(plateEvent);
            }
        });

        mSeatSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = PlateCst.PLATE_SEAT;
                if (isChecked){
                    PrefUtil.putBoolean(self, PlateCst.PLATE_SEAT_STR, true);
                    plateEvent.data = true;
                }else {
                    plateEvent.data = false;
                    PrefUtil.putBoolean(self, PlateCst.PLATE_SEAT_STR, false);
                }
                EventBus.getDefault().post(plateEvent);
            }
        });

        mMapSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = PlateCst.PLATE_MAP;
                if (isChecked){
                    PrefUtil.putBoolean(self, PlateCst.PLATE_MAP_STR, true);
                    plateEvent.data = true;
                }else {
                    plateEvent.data = false;
                    PrefUtil.putBoolean(self, PlateCst.PLATE_MAP_STR, false);
                }
                EventBus.getDefault().post(plateEvent);
            }
        });

        // The settings listener is attached before the track listener here, while initPlate
        // restores them in the reverse order; the order does not matter because the switches are
        // independent.
        mScooterSettingsSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = PlateCst.PLATE_SETTINGS;
                if (isChecked){
                    PrefUtil.putBoolean(self, PlateCst.PLATE_SETTINGS_STR, true);
                    plateEvent.data = true;
                }else {
                    plateEvent.data = false;
                    PrefUtil.putBoolean(self, PlateCst.PLATE_SETTINGS_STR, false);
                }
                EventBus.getDefault().post(plateEvent);
            }
        });

        mTrackSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = PlateCst.PLATE_TRACK;
                if (isChecked){
                    PrefUtil.putBoolean(self, PlateCst.PLATE_TRACK_STR, true);
                    plateEvent.data = true;
                }else {
                    plateEvent.data = false;
                    PrefUtil.putBoolean(self, PlateCst.PLATE_TRACK_STR, false);
                }
                EventBus.getDefault().post(plateEvent);
            }
        });

        mRidingDataSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = PlateCst.PLATE_DATA;
                if (isChecked){
                    PrefUtil.putBoolean(self, PlateCst.PLATE_DATA_STR, true);
                    plateEvent.data = true;
                }else {
                    plateEvent.data = false;
                    PrefUtil.putBoolean(self, PlateCst.PLATE_DATA_STR, false);
                }
                EventBus.getDefault().post(plateEvent);
            }
        });

        mTutorialSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = PlateCst.PLATE_TUTORIAL;
                if (isChecked){
                    PrefUtil.putBoolean(self, PlateCst.PLATE_TUTORIAL_STR, true);
                    plateEvent.data = true;
                }else {
                    plateEvent.data = false;
                    PrefUtil.putBoolean(self, PlateCst.PLATE_TUTORIAL_STR, false);
                }
                EventBus.getDefault().post(plateEvent);
            }
        });

        mNearbyOutletsSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = PlateCst.PLATE_OUTLETS;
                if (isChecked){
                    PrefUtil.putBoolean(self, PlateCst.PLATE_OUTLETS_STR, true);
                    plateEvent.data = true;
                }else {
                    plateEvent.data = false;
                    PrefUtil.putBoolean(self, PlateCst.PLATE_OUTLETS_STR, false);
                }
                EventBus.getDefault().post(plateEvent);
            }
        });
    }

    /**
     * No data is loaded; the screen depends only on locally stored preferences.
     */
    @Override
    protected void loadData() {

    }

    /**
     * This screen has no presenter, so null is returned to the base class.
     */
    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void dismissData() {

    }

    /**
     * Each switch is read with a default of true, so a key that has never been written shows as
     * on. On first launch all nine switches start checked, and a key saved as false by an earlier
     * toggle restores as unchecked.
     */
    private void initPlate(){
        // The if/else form passes the stored boolean straight to setChecked, so a switch always
        // matches its preference after this method runs.
        if (PrefUtil.getBoolean(self, PlateCst.PLATE_ALARM_STR, true)){
            mTheftAlarmSb.setChecked(true);
        }else {
            mTheftAlarmSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, PlateCst.PLATE_START_STR, true)){
            mStartSb.setChecked(true);
        }else {
            mStartSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, PlateCst.PLATE_SEAT_STR, true)){
            mSeatSb.setChecked(true);
        }else {
            mSeatSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, PlateCst.PLATE_MAP_STR, true)){
            mMapSb.setChecked(true);
        }else {
            mMapSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, PlateCst.PLATE_TRACK_STR, true)){
            mTrackSb.setChecked(true);
        }else {
            mTrackSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, PlateCst.PLATE_DATA_STR, true)){
            mRidingDataSb.setChecked(true);
        }else {
            mRidingDataSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, PlateCst.PLATE_SETTINGS_STR, true)){
            mScooterSettingsSb.setChecked(true);
        }else {
            mScooterSettingsSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, PlateCst.PLATE_TUTORIAL_STR, true)){
            mTutorialSb.setChecked(true);
        }else {
            mTutorialSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, PlateCst.PLATE_OUTLETS_STR, true)){
            mNearbyOutletsSb.setChecked(true);
        }else {
            mNearbyOutletsSb.setChecked(false);
        }
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        // A tap that BtnClickUtil reports as a fast click is ignored, which stops a quick double
        // tap from finishing the screen twice.
        if (!BtnClickUtil.IsFastClick()){
            finish();
        }
    }
}
