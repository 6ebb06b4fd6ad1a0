/*
 * Requests a verification code for the given phone; the reply is only a BaseObjectBean, not the
 * code itself.
 */
package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;

public interface VerifyCodeModel {

    void getVerifyCode(Context context, String phone, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);

}
