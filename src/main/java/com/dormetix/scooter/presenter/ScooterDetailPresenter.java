/*
 * Presenter contract to load scooter detail, rename the scooter by nickname, and unbind it by
 * deviceNo.
 */
package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

public interface ScooterDetailPresenter extends BasePresenter{
    void getScooterDetail();
    void changeScooterName(String nickname);
    void unBound(String deviceNo);
}
