/*
 * Battery information comes back as a raw String through the callback, not as a bean.
 */
package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.OnObjectHttpCallBack;

public interface BatteryModel {

    void getBatteryInfo(Context context, OnObjectHttpCallBack<String> onObjectHttpCallBack);

}
