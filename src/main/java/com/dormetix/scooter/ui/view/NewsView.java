/*
 * Implementers supply a Context and receive collected news as one News object, progress, error
 * text, and authorization-loss and unbound signals.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

import com.dormetix.scooter.bean.News;

public interface NewsView {

    Context getCurContext ();

    void showProgress ();

    void hideProgress ();

    void lossAuthority ();

    void unbound ();

    void getCollectedNews(News news);

    void showErrorMsg (String error);
}
