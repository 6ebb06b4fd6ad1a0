/*
 * Implementers supply a Context and receive login success, login failure text, or an
 * authorization-loss signal.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

public interface TokenView {
    Context getCurContext ();

    void loginSuccess ();

    void loginFailed (String error);

    void lossAuthority ();
}
