package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.News;

public interface NewsModel {

    /**
     * action is a free-form String. Paging here takes a page but no rows count.
     */
    void getCollectedNews(Context context, String action, int page, OnObjectHttpCallBack<News> onObjectHttpCallBack);

}
