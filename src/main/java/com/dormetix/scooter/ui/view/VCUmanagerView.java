/*
 * Implementers supply a Context and receive a changeVcu signal, progress, error text, and
 * authorization-loss and unbound signals.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

public interface VCUmanagerView {

    Context getCurContext ();

    void showProgress ();

    void hideProgress ();

    void lossAuthority ();

    void unbound ();

    void changeVcu ();

    void showErrorMsg (String error);
}
