package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.AlipayResult;
import com.dormetix.scooter.bean.WechatResult;

public interface PayModel {

    /**
     * Both payment routes take the same orderId and differ only in the result bean.
     */
    void wxpay(Context context, int orderId, OnObjectHttpCallBack<WechatResult> onObjectHttpCallBack);
    void alipay(Context context, int orderId, OnObjectHttpCallBack<AlipayResult> onObjectHttpCallBack);
}
