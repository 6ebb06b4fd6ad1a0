/*
 * Implementers supply a Context plus phone, password, confirmation and code strings, and receive
 * progress, error text, a code-sent signal, and bound or web-view navigation.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

public interface SignUpView {
    Context getCurContext ();

    void showProgress ();

    void hideProgress ();

    String getPhone ();

    String getPassword ();

    String getConfirmPassword ();

    String getVerifyCode ();

    void toBound ();

    void toWebView ();

    void getVerifyCodeSuccess ();

    void showErrorMsg (String error);
}
