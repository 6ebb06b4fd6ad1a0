/*
 * Uploads one local File and reports the result as a UrlBean through the callback.
 */
package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.UrlBean;

import java.io.File;

public interface UploadImageModel {

    void toUploadImage(Context context, File file, OnObjectHttpCallBack<UrlBean> onObjectHttpCallBack);

}
