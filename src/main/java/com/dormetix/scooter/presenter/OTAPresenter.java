package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

/**
 * Checks firmware by name and starts an update for a deviceId.
 */
public interface OTAPresenter extends BasePresenter{
    void checkFirmware(String name);
    void toUpdateFirmware(String name,String version,int deviceId);
}
