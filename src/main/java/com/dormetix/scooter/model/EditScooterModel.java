/*
 * Renames the scooter picked by deviceNo to nickname, and the reply is a plain String.
 */
package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.OnObjectHttpCallBack;

public interface EditScooterModel {

    void changeScooterName(Context context, String deviceNo, String nickname, OnObjectHttpCallBack<String> onObjectHttpCallBack);

}
