/*
 * Gathers the calls for scooter state: location and condition, home messages, daily riding
 * statistics, remote control, and the scooter, alarm and seat locks. Every method takes a Context
 * and answers through a callback, and only getHomeMessage uses OnArrayHttpCallback. Only
 * changeScooterChoose takes a deviceNo.
 */
package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnArrayHttpCallback;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.ConditionBean;
import com.dormetix.scooter.bean.DayRidingStatistics;
import com.dormetix.scooter.bean.HomeMessageBean;
import com.dormetix.scooter.bean.LockState;

public interface ScooterConditionModel {

    //主界面信息，更新车辆信息
    void changeScooterChoose(Context context, String deviceNo, OnObjectHttpCallBack<String> onObjectHttpCallBack);
    /**
     * Returns the same ConditionBean type as getScooterCondition, so both results go through the
     * same fields.
     */
    void getLocation(Context context, OnObjectHttpCallBack<ConditionBean> onObjectHttpCallBack);
    void getScooterCondition(Context context, OnObjectHttpCallBack<ConditionBean> onObjectHttpCallBack);
    void getHomeMessage(Context context, OnArrayHttpCallback<HomeMessageBean> onArrayHttpCallback);
    void getDayRidingStatistics(Context context, OnObjectHttpCallBack<DayRidingStatistics> onObjectHttpCallBack);
    /**
     * status is a raw int code passed through unchanged.
     */
    void remoteControl(Context context, int status, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
    /**
     * Answers with a Boolean rather than a bean.
     */
    void haveNewMessage(Context context, OnObjectHttpCallBack<Boolean> onObjectHttpCallBack);
    /**
     * Lock reads come back as BaseObjectBean, while getLockState returns a LockState.
     */
    void getScooterLock(Context context, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
    void getAlarmLock(Context context, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
    /**
     * status is an int, not a boolean.
     */
    void setScooterLock(Context context, int status, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
    /**
     * Takes an int status, as setScooterLock does.
     */
    void setAlarmLock(Context context, int status, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);

    //刷新车辆锁信息
    void getLockState(Context context, OnObjectHttpCallBack<LockState> onObjectHttpCallBack);

    /**
     * Unlike the other two lock setters, this one takes no status argument.
     */
    void setSeatLock(Context context, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
}
