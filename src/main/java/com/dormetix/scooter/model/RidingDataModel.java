package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.RidingData;

public interface RidingDataModel {

    /**
     * type picks the kind of riding data, and the reply is a single RidingData.
     */
    void getRidingData(Context context, int type, OnObjectHttpCallBack<RidingData> onObjectHttpCallBack);

}
