package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

/**
 * Payment by WeChat or Alipay for an id, plus the expiry time and the plan list.
 */
public interface IntelligentServicePresenter extends BasePresenter{
    void toWechatPay(int id);
    void toAlipay(int id);
    void getExpiredTime();
    void getPlanList();
}
