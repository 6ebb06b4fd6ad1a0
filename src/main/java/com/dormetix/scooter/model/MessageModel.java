package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.MessageBean;
import com.dormetix.scooter.bean.ScooterException;

public interface MessageModel {

    /**
     * Only getMessages takes a type. Both calls page by page and rows.
     */
    void getMessages(Context context, int type, int page, int rows, OnObjectHttpCallBack<MessageBean> onObjectHttpCallBack);
    void getScooterException(Context context, int page, int rows, OnObjectHttpCallBack<ScooterException> onObjectHttpCallBack);

}
