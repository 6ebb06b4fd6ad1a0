/*
 * Presenter contract for scooter state and control: condition, scooter lock, alarm lock, seat lock
 * and remote control, plus the scooter list and choice, daily riding statistics, home messages, a
 * new-message check and location.
 */
package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

public interface ScooterPresenter extends BasePresenter {
    void getScooterCondition();

    void setScooterLock(int lockState);

    void setAlarmLock(int lockState);

    void setSeatLock();

    void remoteControl(int status);

    void getScooterList();

    void changeScooterChoose(String deviceNo);

    void getDayRidingStatistics();

    void getHomeMessage();

    void haveNewMessage();

    void getLocation();
}
