package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;

public interface ChangePasswordModel {

    /**
     * The old and new passwords are passed on as given. This signature does not compare them.
     */
    void toChangePassword(Context context, String phone, String oldPassword, String password, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);

}
