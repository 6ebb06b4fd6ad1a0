/*
 * Implementers supply a Context and receive progress, error text and two visitor-mode navigation
 * requests.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

public interface GuideView {
    Context getCurContext ();

    void toHomeVisitor ();

    void toBoundVisitor ();

    void showProgress ();

    void hideProgress ();

    void showErrorMsg (String error);
}
