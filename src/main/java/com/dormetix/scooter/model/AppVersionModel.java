/*
 * downloadFile takes only a URL and no callback, so it reports nothing back, while checkAppVersion
 * reports an AppVersionBean through its callback.
 */
package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.AppVersionBean;

public interface AppVersionModel {

    void downloadFile(String url);
    void checkAppVersion(Context context, OnObjectHttpCallBack<AppVersionBean> onObjectHttpCallBack);
    
}
