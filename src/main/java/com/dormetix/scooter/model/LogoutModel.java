/*
 * Takes only a Context, and the outcome arrives as a BaseObjectBean through the callback.
 */
package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;

public interface LogoutModel {

    void toLogout(Context context, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);

}
