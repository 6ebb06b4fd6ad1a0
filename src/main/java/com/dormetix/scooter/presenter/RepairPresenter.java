/*
 * Presenter contract to submit a repair request with device, store, phone, arrival time, issue
 * text, image and car model, and to upload an image file.
 */
package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

import java.io.File;

public interface RepairPresenter extends BasePresenter{
    void toRepair(String deviceNo,String configurationNo,int serverStoreId,String telephone,String arriveTime,String issueDescribe,String issueImg,String carModel);
    void toUploadImage(File file);
}
