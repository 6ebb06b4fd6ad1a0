/*
 * Reports a list result, an error message, onBound or onAuthority.
 */
package com.dormetix.scooter.base;

import java.util.List;

public interface OnArrayHttpCallback<T> {
    void onSuccessful(List<T> mList);

    void onFailed(String error);

    void onBound();

    void onAuthority();
}
