package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.AccountResult;
import com.dormetix.scooter.bean.DeviceNoBean;
import com.dormetix.scooter.bean.NewChoose;

public interface BoundModel {

    /**
     * The place, owner and timestamp are passed as Strings. This interface checks no format.
     */
    void toBound(Context context, String deviceNo, String province, String city, String ownerId, String timestamp, OnObjectHttpCallBack<DeviceNoBean> onObjectHttpCallBack);

    /**
     * Unbinding needs only deviceNo, and the reply comes back as a NewChoose.
     */
    void unBound(Context context, String deviceNo, OnObjectHttpCallBack<NewChoose> onObjectHttpCallBack);

    void getChildAccount(Context context, String deviceNo, OnObjectHttpCallBack<AccountResult> onObjectHttpCallBack);

    /**
     * userId is paired with deviceNo, so a child account is removed per device.
     */
    void unBoundChildAccount(Context context, String deviceNo, int userId, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
}
