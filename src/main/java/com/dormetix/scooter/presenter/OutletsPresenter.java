package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

/**
 * Outlet details, paged evaluations, collecting, and outlet lists for a longitude and latitude
 * passed as strings.
 */
public interface OutletsPresenter extends BasePresenter{
    void getOutletsDetail(int id);
    void getOutletsEvaluation(int id,int page,int code);
    void toCollect(int id);
    void cancelCollect(int id);
    void getAllOutlets(String longitude, String latitude);
    void getCollectedOutlets(String longitude, String latitude);
}
