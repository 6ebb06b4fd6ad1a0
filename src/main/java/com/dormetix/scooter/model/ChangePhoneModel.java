package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;

public interface ChangePhoneModel {

    /**
     * The old phone, password and verifyCode all go in one call together with the new phone.
     */
    void toChangePhone(Context context, String oldPhone, String newPhone, String password, String verifyCode, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);

}
