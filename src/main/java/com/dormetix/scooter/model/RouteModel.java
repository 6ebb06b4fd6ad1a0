/*
 * Route history comes in two steps: a paged RouteRecord list, then the detail of one record picked
 * by recordId.
 */
package com.dormetix.scooter.model;

import android.content.Context;

import com.dormetix.scooter.base.OnArrayHttpCallback;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.RouteRecord;

public interface RouteModel {

    /**
     * page and pageSize page the route records.
     */
    void getRouteRecord(Context context, int page, int pageSize, OnObjectHttpCallBack<RouteRecord> onObjectHttpCallBack);

    /**
     * The detail arrives as String items through an OnArrayHttpCallback, not as a bean.
     */
    void getRouteDetail(Context context, int recordId, OnArrayHttpCallback<String> onArrayHttpCallback);

}
