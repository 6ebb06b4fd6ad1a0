package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

/**
 * Changes the VCU using its SN and a password.
 */
public interface ChangeVCUPresenter extends BasePresenter{
    void changeVcu(String SN, String password);
}
