/*
 * Implementers supply a Context and receive a scooter list or a request to clear it, app version
 * data, error text, and authorization-loss and unbound signals.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

import com.dormetix.scooter.bean.AppVersionBean;
import com.dormetix.scooter.bean.ScooterBean;

import java.util.List;

public interface MeView {

    Context getCurContext ();

    void getScooterList (List<ScooterBean> scooterList);

    void clearScooterList ();

    void lossAuthority ();

    void unbound ();

    void getAppVersion(AppVersionBean bean);

    void showErrorMsg (String error);
}
