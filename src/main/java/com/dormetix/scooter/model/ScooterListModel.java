/*
 * Fetches the scooter list and delivers it as ScooterBean items through an OnArrayHttpCallback.
 */
package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.OnArrayHttpCallback;
import com.dormetix.scooter.bean.ScooterBean;

public interface ScooterListModel {

    void getScooterList(Context context, OnArrayHttpCallback<ScooterBean> onArrayHttpCallback);
    
}
