/*
 * Implementers supply a Context and a device number string, and receive scooter detail, a new
 * scooter name, error text, return requests, and authorization-loss and unbound signals.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

import com.dormetix.scooter.bean.ScooterDetailBean;

public interface ScooterManageView {

    Context getCurContext ();

    String getDeviceNo ();

    void lossAuthority ();

    void unbound ();

    void toReturn ();

    void showErrorMsg (String error);

    void showScooterDetail(ScooterDetailBean scooterDetailBean);

    void changeScooterName (String name);
}
