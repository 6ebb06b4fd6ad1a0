/*
 * Presenter contract to load the lock state, expired time and medical report, and to start
 * toMedical.
 */
package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

public interface ServicePresenter extends BasePresenter{
    void getLockState();
    void getExpiredTime();
    void getMedicalReport();
    void toMedical();
}
