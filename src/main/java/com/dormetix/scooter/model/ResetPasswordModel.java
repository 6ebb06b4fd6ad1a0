package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.UserBean;

public interface ResetPasswordModel {

    /**
     * The phone's verification code is taken here, and a UserBean comes back.
     */
    void toResetPassword(Context context, String phone, String code, String password, OnObjectHttpCallBack<UserBean> onObjectHttpCallBack);

}
