/*
 * Implementers supply a Context and receive one RidingData object, progress, error text, and
 * authorization-loss and unbound signals.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

import com.dormetix.scooter.bean.RidingData;

public interface RidingDataView {

    Context getCurContext ();

    void showProgress ();

    void hideProgress ();

    void lossAuthority ();

    void unbound ();

    void showRidingData(RidingData ridingData);

    void showErrorMsg (String error);
}
