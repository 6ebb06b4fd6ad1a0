/*
 * Implementers supply a Context, feedback content, a URL and an int type, and receive progress,
 * error, authorization-loss and unbound callbacks plus the uploaded file URL.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

public interface FeedbackView {

    Context getCurContext ();

    void showProgress ();

    void hideProgress ();

    void lossAuthority ();

    void unbound ();

    void toReturn ();

    void uploadSuccess (String fileUrl);

    void showErrorMsg (String error);

    String getFeedbackContent ();

    String getFeedbackUrl ();

    int getFeedbackType ();

}
