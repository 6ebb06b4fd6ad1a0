/*
 * Implementers supply a Context plus phone and password strings, and receive progress, error text
 * and navigation to bound, visitor, home, sign-up and forgot-password destinations.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

public interface LoginView {

    Context getCurContext ();

    void showProgress ();

    void hideProgress ();

    String getPhone ();

    String getPassword ();

    void toBound ();

    void toBoundVisitor ();

    void toHome ();

    void toHomeVisitor ();

    void toSignUp ();

    void toForgot ();

    void showErrorMsg (String error);
}
