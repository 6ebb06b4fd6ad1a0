/*
 * Implementers supply a Context and receive firmware version data, an OTA success signal,
 * progress, error text, and authorization-loss and unbound signals.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

import com.dormetix.scooter.bean.FirmwareVersion;

public interface OTAView {

    Context getCurContext ();

    void getFirmwareVersion(FirmwareVersion firmwareVersion);

    void showProgress ();

    void hideProgress ();

    void lossAuthority ();

    void unbound ();

    void otaSuccess ();

    void showErrorMsg (String error);
}
