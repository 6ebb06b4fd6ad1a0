package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.RidingData;

public interface RidingDataModel {

    /**
     * recordId picks one ride, and the reply is a single RidingData.
     */
    void getRidingData(Context context, int recordId, OnObjectHttpCallBack<RidingData> onObjectHttpCallBack);

}
