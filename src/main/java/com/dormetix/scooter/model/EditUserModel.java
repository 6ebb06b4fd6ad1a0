package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;

public interface EditUserModel {

    /**
     * One method serves every edit: type picks the case, and content is always text.
     */
    void toEditUser(Context context, int type, String content, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);

}
