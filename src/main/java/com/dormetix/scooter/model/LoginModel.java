/*
 * Three ways to obtain a UserBean: as a visitor, with no arguments, or with phone and password.
 */
package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.UserBean;

public interface LoginModel {

    void loginByVisitor(Context context, OnObjectHttpCallBack<UserBean> onObjectHttpCallBack);
    /**
     * Shares its name with the phone-and-password overload but takes no credentials at all.
     */
    void login(Context context, OnObjectHttpCallBack<UserBean> onObjectHttpCallBack);
    void login(Context context, String phone, String password, OnObjectHttpCallBack<UserBean> onObjectHttpCallBack);
}
