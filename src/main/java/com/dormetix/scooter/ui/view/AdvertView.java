/*
 * Supplies an Android Context and receives either an advert image string or a failure signal.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

public interface AdvertView {
    Context getCurContext ();
    void getAdvertSuccess (String advertImg);
    void getAdvertFailed ();
}
