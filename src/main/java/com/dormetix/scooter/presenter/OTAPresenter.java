package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

/**
 * Checks firmware by deviceNo and starts an update to a version by its otaId.
 */
public interface OTAPresenter extends BasePresenter{
    void checkFirmware(String deviceNo);
    void toUpdateFirmware(String deviceNo,String version,int otaId);
}
