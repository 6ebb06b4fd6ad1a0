package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.PushSettings;

public interface PushModel {

    /**
     * key names the setting, and value is an int rather than a boolean.
     */
    void setPush(Context context, String key,int value, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);

    void getPushSettings(Context context, OnObjectHttpCallBack<PushSettings> onObjectHttpCallBack);

    /**
     * setClientId has no callback, so its outcome is not reported here.
     */
    void setClientId(Context context, String clientId, String type);


}
