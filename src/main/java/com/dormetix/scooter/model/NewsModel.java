package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.News;

public interface NewsModel {

    /**
     * userId is a String. Paging here takes a page but no page size.
     */
    void getCollectedNews(Context context, String userId, int page, OnObjectHttpCallBack<News> onObjectHttpCallBack);

}
