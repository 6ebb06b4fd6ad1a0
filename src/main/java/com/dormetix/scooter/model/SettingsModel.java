package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.ScooterSettings;

public interface SettingsModel {

    //获取设置信息
    void getAllSettings(Context context, OnObjectHttpCallBack<ScooterSettings> onObjectHttpCallBack);

    //获取基础设置信息
    void getScooterSettings(Context context, int muteLevel, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);

    //设置基础设置的指令
    void setSound(Context context, int arm, int sound, int volume, int beep, int turn, int instr, int flash, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
    /**
     * color is the only String argument. All other light settings are ints.
     */
    void setLight(Context context, int day, String color, int frequency, int light, int instr, int mode, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
    /**
     * light here is a meter setting, separate from the light argument of setLight.
     */
    void setMeter(Context context, int light, int speedUnit, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
    /**
     * isBackGear and isReserve are ints, as is speed.
     */
    void setController(Context context, int isBackGear, int isReserve, int speed, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
    /**
     * turn is the only security setting and is passed as an int.
     */
    void setSecurity(Context context, int turn, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
}
