package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.AlipayResult;
import com.dormetix.scooter.bean.WechatResult;

public interface PayModel {

    /**
     * Both payment routes take the same intelligentServingId and differ only in the result bean.
     */
    void wxpay(Context context, int intelligentServingId, OnObjectHttpCallBack<WechatResult> onObjectHttpCallBack);
    void alipay(Context context, int intelligentServingId, OnObjectHttpCallBack<AlipayResult> onObjectHttpCallBack);
}
