package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

import java.io.File;

/**
 * Submits a repair request; its image goes as a String, separate from the File that toUploadImage
 * takes.
 */
public interface RepairPresenter extends BasePresenter{
    void toRepair(String scooter,String deviceNo,int leasing,String contact,String address,String image,String description,String leasingNo);
    void toUploadImage(File file);
}
