/*
 * Two queries that take no arguments besides Context: the expiry time comes back as an ExpiredTime
 * and the plan list as ServicePlans, each through its own callback.
 */
package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.ExpiredTime;
import com.dormetix.scooter.bean.ServicePlans;

public interface IntelligentServiceModel {

    void getExpiredTime(Context context, OnObjectHttpCallBack<ExpiredTime> onObjectHttpCallBack);
    void getPlanList(Context context, OnObjectHttpCallBack<ServicePlans> onObjectHttpCallBack);

}
