/*
 * Implementers supply a Context and receive PushSettings, progress, error text, and
 * authorization-loss and unbound signals.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

import com.dormetix.scooter.bean.PushSettings;

public interface PushView {

    Context getCurContext ();

    void showProgress ();

    void hideProgress ();

    void lossAuthority ();

    void unbound ();

    void showPushSettings(PushSettings pushSettings);

    void showErrorMsg (String error);
}
