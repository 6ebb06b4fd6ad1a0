/*
 * Returns nothing directly; the advert result is delivered as an AdvertBean through the
 * OnObjectHttpCallBack.
 */
package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.AdvertBean;

public interface AdvertModel {

    void getAdvert(Context context, OnObjectHttpCallBack<AdvertBean> onObjectHttpCallBack);


}
