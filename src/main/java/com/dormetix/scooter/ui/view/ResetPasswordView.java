/*
 * Implementers supply a Context plus phone, password, confirmation and verification code strings,
 * and receive progress, error, code-sent and home or bound navigation callbacks.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

public interface ResetPasswordView {

    Context getCurContext ();

    void showProgress ();

    void hideProgress ();

    String getPhone ();

    String getPassword ();

    String getConfirmPassword ();

    String getVerifyCode ();

    void toHome ();

    void toBound ();

    void getVerifyCodeSuccess ();

    void showErrorMsg (String error);
}
