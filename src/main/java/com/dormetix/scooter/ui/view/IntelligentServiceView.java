/*
 * Implementers supply a Context and receive service plan records, WeChat or Alipay payment
 * results, an expiry time as a long, progress and error text, and authorization-loss and unbound
 * signals.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

import com.dormetix.scooter.bean.AlipayResult;
import com.dormetix.scooter.bean.ServicePlans;
import com.dormetix.scooter.bean.WechatResult;

import java.util.List;

public interface IntelligentServiceView {

    Context getCurContext ();

    void showProgress ();

    void hideProgress ();

    void lossAuthority ();

    void unbound ();

    void showPlanList(List<ServicePlans.RecordsBean> recordsBeanList);

    void wechatSuccess(WechatResult result);

    void alipaySuccess(AlipayResult result);

    /**
     * The time arrives as a raw long, and this interface does not fix its unit.
     */
    void showExpiredTime(long time);

    void showErrorMsg (String error);
}
