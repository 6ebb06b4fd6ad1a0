/*
 * Presenter contract with a single call that loads battery information.
 */
package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

public interface BatteryPresenter extends BasePresenter {
    void getBatteryInfo();
}
