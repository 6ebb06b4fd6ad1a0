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
import com.dormetix.scooter.event.PlateEvent;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.PrefUtil;

import org.greenrobot.eventbus.EventBus;

public class PlateActivity extends BaseActivity {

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

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plate);
        ButterKnife.bind(this);
        initPlate();

        mTheftAlarmSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = 0;
                if (isChecked){
                    PrefUtil.putBoolean(self, "ALARM", true);
                    plateEvent.data = true;
                }else {
                    plateEvent.data = false;
                    PrefUtil.putBoolean(self, "ALARM", false);
                }
                EventBus.getDefault().post(plateEvent);
            }
        });

        mStartSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = 1;
                if (isChecked){
                    PrefUtil.putBoolean(self, "START", true);
                    plateEvent.data = true;
                }else {
                    plateEvent.data = false;
                    PrefUtil.putBoolean(self, "START", false);
                }
                EventBus.getDefault().post(plateEvent);
            }
        });

        mSeatSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = 2;
                if (isChecked){
                    PrefUtil.putBoolean(self, "SEAT", true);
                    plateEvent.data = true;
                }else {
                    plateEvent.data = false;
                    PrefUtil.putBoolean(self, "SEAT", false);
                }
                EventBus.getDefault().post(plateEvent);
            }
        });

        mMapSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = 3;
                if (isChecked){
                    PrefUtil.putBoolean(self, "MAP", true);
                    plateEvent.data = true;
                }else {
                    plateEvent.data = false;
                    PrefUtil.putBoolean(self, "MAP", false);
                }
                EventBus.getDefault().post(plateEvent);
            }
        });

        mScooterSettingsSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = 4;
                if (isChecked){
                    PrefUtil.putBoolean(self, "SETTINGS", true);
                    plateEvent.data = true;
                }else {
                    plateEvent.data = false;
                    PrefUtil.putBoolean(self, "SETTINGS", false);
                }
                EventBus.getDefault().post(plateEvent);
            }
        });

        mTrackSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = 5;
                if (isChecked){
                    PrefUtil.putBoolean(self, "TRACK", true);
                    plateEvent.data = true;
                }else {
                    plateEvent.data = false;
                    PrefUtil.putBoolean(self, "TRACK", false);
                }
                EventBus.getDefault().post(plateEvent);
            }
        });

        mRidingDataSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = 6;
                if (isChecked){
                    PrefUtil.putBoolean(self, "DATA", true);
                    plateEvent.data = true;
                }else {
                    plateEvent.data = false;
                    PrefUtil.putBoolean(self, "DATA", false);
                }
                EventBus.getDefault().post(plateEvent);
            }
        });

        mTutorialSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = 7;
                if (isChecked){
                    PrefUtil.putBoolean(self, "TUTORIAL", true);
                    plateEvent.data = true;
                }else {
                    plateEvent.data = false;
                    PrefUtil.putBoolean(self, "TUTORIAL", false);
                }
                EventBus.getDefault().post(plateEvent);
            }
        });

        mNearbyOutletsSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                PlateEvent plateEvent = new PlateEvent();
                plateEvent.eventType = 8;
                if (isChecked){
                    PrefUtil.putBoolean(self, "OUTLETS", true);
                    plateEvent.data = true;
                }else {
                    plateEvent.data = false;
                    PrefUtil.putBoolean(self, "OUTLETS", false);
                }
                EventBus.getDefault().post(plateEvent);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void dismissData() {

    }

    private void initPlate(){
        if (PrefUtil.getBoolean(self, "ALARM", true)){
            mTheftAlarmSb.setChecked(true);
        }else {
            mTheftAlarmSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, "START", true)){
            mStartSb.setChecked(true);
        }else {
            mStartSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, "SEAT", true)){
            mSeatSb.setChecked(true);
        }else {
            mSeatSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, "MAP", true)){
            mMapSb.setChecked(true);
        }else {
            mMapSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, "TRACK", true)){
            mTrackSb.setChecked(true);
        }else {
            mTrackSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, "DATA", true)){
            mRidingDataSb.setChecked(true);
        }else {
            mRidingDataSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, "SETTINGS", true)){
            mScooterSettingsSb.setChecked(true);
        }else {
            mScooterSettingsSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, "TUTORIAL", true)){
            mTutorialSb.setChecked(true);
        }else {
            mTutorialSb.setChecked(false);
        }
        if (PrefUtil.getBoolean(self, "OUTLETS", true)){
            mNearbyOutletsSb.setChecked(true);
        }else {
            mNearbyOutletsSb.setChecked(false);
        }
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        if (!BtnClickUtil.IsFastClick()){
            finish();
        }
    }
}
