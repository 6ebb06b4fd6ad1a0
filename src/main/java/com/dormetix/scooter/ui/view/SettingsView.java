/*
 * Implementers supply a Context and receive lock state, all scooter settings as one object, a
 * submit success signal, progress, error text, and authorization-loss and unbound signals.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

import com.dormetix.scooter.bean.LockState;
import com.dormetix.scooter.bean.ScooterSettings;

public interface SettingsView {

    Context getCurContext ();

    void showProgress ();

    void hideProgress ();

    void lossAuthority ();

    void unbound ();

    /**
     * Uses the same LockState type that ServiceView's getLockState receives.
     */
    void getLockState(LockState lockState);

    void getAllSettings(ScooterSettings scooterSettings);

    void submitSuccess ();

    void showErrorMsg (String error);
}
