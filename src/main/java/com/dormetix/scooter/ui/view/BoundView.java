/*
 * Works in both directions: the implementer supplies a Context and form values as strings
 * (timestamp, device number, owner id, province, city), and receives progress, error and
 * navigation callbacks.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

public interface BoundView {
    Context getCurContext ();

    void showProgress ();

    void hideProgress ();

    void lossAuthority ();

    void showErrorMsg (String error);

    void toScan ();

    void toNext ();

    void toWebView ();

    String getTimeStamp ();

    String getDeviceNo ();

    String getOwnerId ();

    String getProvince ();

    String getCity ();


}
