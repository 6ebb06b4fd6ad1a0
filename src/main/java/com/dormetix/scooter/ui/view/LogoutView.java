/*
 * Implementers supply a Context and receive progress, error text, authorization-loss, unbound and
 * login-navigation callbacks.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

public interface LogoutView {

    Context getCurContext ();

    void showProgress ();

    void hideProgress ();

    void lossAuthority ();

    void unbound ();

    void toLogin ();

    void showErrorMsg (String error);
}
