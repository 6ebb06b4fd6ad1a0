/*
 * Implementers supply a Context plus current, new and confirmation password strings, and receive
 * progress, error, authorization-loss, unbound and login-navigation callbacks.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

public interface ChangePasswordView {

    Context getCurContext ();

    void showProgress ();

    void hideProgress ();

    void lossAuthority ();

    void unbound ();

    void toLogin ();

    void showErrorMsg (String error);

    String getPassword ();

    String getConfirmPassword ();

    String getCurrentPassword ();
}
