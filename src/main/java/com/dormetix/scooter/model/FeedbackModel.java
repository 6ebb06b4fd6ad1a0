package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.FeedbackBean;

public interface FeedbackModel {

    /**
     * type, issue and contact are sent together in one submission.
     */
    void toFeedback(Context context, int type, String issue, String contact, OnObjectHttpCallBack<BaseObjectBean> onObjectHttpCallBack);
    /**
     * page and rows page the records. No range is enforced here.
     */
    void getFeedbackRecords(Context context, int page, int rows, OnObjectHttpCallBack<FeedbackBean> onObjectHttpCallBack);

}
