/*
 * Presenter contract to start one of two payment calls for a plan id, and to load the plan list
 * and the expired time.
 */
package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

public interface IntelligentServicePresenter extends BasePresenter{
    void toWechatPay(int intelligentServingId);
    void toAlipay(int intelligentServingId);
    void getExpiredTime();
    void getPlanList();
}
