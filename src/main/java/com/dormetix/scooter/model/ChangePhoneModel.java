package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;

public interface ChangePhoneModel {

    /**
     * The old phone, password and code all go in one call together with the new phone.
     */
    void toChangePhone(Context context, String oldPhone, String password, String phone, String code, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);

}
