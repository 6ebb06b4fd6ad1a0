package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;

public interface EditUserModel {

    /**
     * One method serves every edit: editType picks the case, and editContent is always text.
     */
    void toEditUser(Context context, int editType, String editContent, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);

}
