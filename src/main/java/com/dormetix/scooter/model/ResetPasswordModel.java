package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.UserBean;

public interface ResetPasswordModel {

    /**
     * No verifyCode is taken here, and a UserBean comes back.
     */
    void toResetPassword(Context context, String oldPhone, String newPhone, String password, OnObjectHttpCallBack<UserBean> onObjectHttpCallBack);

}
