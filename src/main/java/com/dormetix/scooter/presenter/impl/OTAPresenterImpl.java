/*
 * Manages firmware updates for one scooter through ScooterDetailModelImpl. checkFirmware asks for
 * the firmware version available for a device number, and toUpdateFirmware asks it to start an
 * update for a device number, version and OTA id. Both requests read the context from the view
 * when they start, and each callback outcome maps to an OTAView method unless onDestroy has
 * cleared the view.
 */
package com.dormetix.scooter.presenter.impl;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.FirmwareVersion;
import com.dormetix.scooter.model.impl.ScooterDetailModelImpl;
import com.dormetix.scooter.presenter.OTAPresenter;
import com.dormetix.scooter.ui.view.OTAView;

public class OTAPresenterImpl implements OTAPresenter{

    private ScooterDetailModelImpl mScooterDetailModelImpl;

    private OTAView mOTAView;

    public OTAPresenterImpl(OTAView otaView) {
        this.mOTAView = otaView;
        this.mScooterDetailModelImpl = new ScooterDetailModelImpl();
    }

    @Override
    public void checkFirmware(String deviceNo) {
        mScooterDetailModelImpl.checkFirmware(mOTAView.getCurContext(), deviceNo, new OnObjectHttpCallBack<FirmwareVersion>() {
            @Override
            public void onSuccessful(FirmwareVersion firmwareVersion) {
                // A null version is dropped silently, so the view shows nothing for that check.
                if(firmwareVersion == null) return;
                if(mOTAView != null)
                    mOTAView.getFirmwareVersion(firmwareVersion);
            }

            @Override
            public void onFailed(String errorMsg) {
                if(mOTAView != null)
                    mOTAView.showErrorMsg(errorMsg);
            }

            @Override
            public void onAuthority() {
                if(mOTAView != null)
                    mOTAView.lossAuthority();
            }

            @Override
            public void onBound() {
                if(mOTAView != null)
                    mOTAView.unbound();
            }
        });
    }

    @Override
    public void toUpdateFirmware(String deviceNo, String version, int otaId) {
        // Device number, version and otaId are forwarded as given; nothing here links them to an
        // earlier checkFirmware result.
        mScooterDetailModelImpl.toUpdateFirmware(mOTAView.getCurContext(), deviceNo, version, otaId, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                // The response body is ignored; success only triggers otaSuccess.
                if(mOTAView != null)
                    mOTAView.otaSuccess();
            }

            @Override
            public void onFailed(String errorMsg) {
                if(mOTAView != null)
                    mOTAView.showErrorMsg(errorMsg);
            }

            @Override
            public void onAuthority() {
                if(mOTAView != null)
                    mOTAView.lossAuthority();
            }

            @Override
            public void onBound() {
                if(mOTAView != null)
                    mOTAView.unbound();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Once cleared, check and update callbacks skip all view updates.
        mOTAView = null;
        System.gc();
    }
}
