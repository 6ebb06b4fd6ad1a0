package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.FirmwareVersion;
import com.dormetix.scooter.bean.ScooterDetailBean;

public interface ScooterDetailModel {

    void getScooterDetail(Context context, String deviceNo, OnObjectHttpCallBack<ScooterDetailBean> onObjectHttpCallBack);
    /**
     * The firmware check is keyed by deviceNo and returns a FirmwareVersion.
     */
    void checkFirmware(Context context, String deviceNo, OnObjectHttpCallBack<FirmwareVersion> onObjectHttpCallBack);
    /**
     * No deviceNo is passed here, unlike the other calls, and unbind is an int.
     */
    void toUpdateFirmware(Context context, String firmwareType, String latestVersion, int unbind, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
    /**
     * vcu is a String sent together with the deviceNo it belongs to.
     */
    void changeVcu(Context context, String deviceNo, String vcu, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
}
