/*
 * Implementers supply a Context and receive an uploaded file URL, progress, error text, and
 * authorization-loss and unbound signals.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

public interface UserView {

    Context getCurContext ();

    void showProgress ();

    void hideProgress ();

    void lossAuthority ();

    void unbound ();

    void uploadSuccess (String fileUrl);

    void showErrorMsg (String error);
}
