/*
 * Presenter contract to load the scooter list and check the app version.
 */
package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

public interface MePresenter extends BasePresenter {
    void getScooterList();

    void checkAppVersion();
}
