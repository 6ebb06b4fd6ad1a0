package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.MessageBean;
import com.dormetix.scooter.bean.ScooterException;

public interface MessageModel {

    /**
     * Only getMessages takes a type. Both calls page by page and pageSize.
     */
    void getMessages(Context context, int type, int page, int pageSize, OnObjectHttpCallBack<MessageBean> onObjectHttpCallBack);
    void getScooterException(Context context, int page, int pageSize, OnObjectHttpCallBack<ScooterException> onObjectHttpCallBack);

}
