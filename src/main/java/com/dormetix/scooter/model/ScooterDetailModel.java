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
     * The deviceNo is passed here as in the other calls, and otaId is an int.
     */
    void toUpdateFirmware(Context context, String deviceNo, String version, int otaId, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
    /**
     * vcuNo is a String sent together with the deviceNo it belongs to.
     */
    void changeVcu(Context context, String deviceNo, String vcuNo, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
}
