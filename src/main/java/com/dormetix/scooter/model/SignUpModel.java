/*
 * Registers with phone, password and verification code, and success yields a UserBean through the
 * callback.
 */
package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.UserBean;

public interface SignUpModel {

    void toSignUp(Context context, String phone, String password, String code, OnObjectHttpCallBack<UserBean> onObjectHttpCallBack);

}
