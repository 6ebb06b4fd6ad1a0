package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.ScooterSettings;

public interface SettingsModel {

    //获取设置信息
    void getAllSettings(Context context, OnObjectHttpCallBack<ScooterSettings> onObjectHttpCallBack);

    //获取基础设置信息
    void getScooterSettings(Context context, int type, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);

    //设置基础设置的指令
    void setSound(Context context, int sceneMode, int unlock, int lock, int alarm, int turnLight, int alarmVolume, int warnVolume, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
    /**
     * atmosphereColor is the only String argument. All other light settings are ints.
     */
    void setLight(Context context, int atmosphere, String atmosphereColor, int automatic, int offDelay, int offDelayTime, int brake, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
    /**
     * color and brightness here are meter settings, separate from the light settings of setLight.
     */
    void setMeter(Context context, int color, int brightness, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
    /**
     * abs and speedUp are ints, as is shift.
     */
    void setController(Context context, int abs, int speedUp, int shift, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
    /**
     * alarmSensitivity is the only security setting and is passed as an int.
     */
    void setSecurity(Context context, int alarmSensitivity, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
}
