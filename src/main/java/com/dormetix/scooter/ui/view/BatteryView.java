/*
 * Implementers supply an Android Context and receive battery info text, progress show and hide
 * calls, error text, and authorization-loss and unbound signals.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

public interface BatteryView {

    Context getCurContext ();

    void showBatteryInfo (String info);

    void showProgress ();

    void hideProgress ();

    void lossAuthority ();

    void unbound ();

    void showErrorMsg (String error);
}
