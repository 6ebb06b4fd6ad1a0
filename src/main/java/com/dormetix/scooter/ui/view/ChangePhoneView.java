/*
 * Implementers supply a Context and the password, new phone and code strings, and receive
 * progress, error, authorization-loss and unbound callbacks plus a signal that a verification code
 * request succeeded.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

public interface ChangePhoneView {

    Context getCurContext ();

    void showProgress ();

    void hideProgress ();

    void lossAuthority ();

    void unbound ();

    void toLogin ();

    void showErrorMsg (String error);

    void getVerifyCodeSuccess ();

    String getPassword ();

    String getNewPhone ();

    String getCode ();
}
