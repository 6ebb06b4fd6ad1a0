package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

/**
 * Current location, paged route records, and one route's detail.
 */
public interface RoutePresenter extends BasePresenter{
    void getLocation();
    void getRouteRecord(int page,int pageSize);
    void getRouteDetail(int recordId);
}
