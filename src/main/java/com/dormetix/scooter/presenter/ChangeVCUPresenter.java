package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

/**
 * Changes the VCU of the scooter with deviceNo to vcuNo.
 */
public interface ChangeVCUPresenter extends BasePresenter{
    void changeVcu(String deviceNo, String vcuNo);
}
