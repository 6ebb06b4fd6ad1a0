/*
 * Presenter contract for outlets by storeId: detail, paged evaluations, collect and cancel
 * collect, plus listing all or collected outlets around a longitude and latitude given as strings.
 */
package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

public interface OutletsPresenter extends BasePresenter{
    void getOutletsDetail(int storeId);
    void getOutletsEvaluation(int storeId,int page,int pageSize);
    void toCollect(int storeId);
    void cancelCollect(int storeId);
    void getAllOutlets(String longitude, String latitude);
    void getCollectedOutlets(String longitude, String latitude);
}
