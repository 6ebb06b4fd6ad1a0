package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

/**
 * Current location, paged route records by state, and one route's detail.
 */
public interface RoutePresenter extends BasePresenter{
    void getLocation();
    void getRouteRecord(int page,int state);
    void getRouteDetail(int id);
}
