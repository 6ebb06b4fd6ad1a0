package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.FeedbackBean;

public interface FeedbackModel {

    /**
     * type, content and img are sent together in one submission.
     */
    void toFeedback(Context context, int type, String content, String img, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
    /**
     * page and pageSize page the records. No range is enforced here.
     */
    void getFeedbackRecords(Context context, int page, int pageSize, OnObjectHttpCallBack<FeedbackBean> onObjectHttpCallBack);

}
