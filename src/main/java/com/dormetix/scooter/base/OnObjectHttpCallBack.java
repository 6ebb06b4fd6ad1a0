/*
 * Reports one result object, an error message, onBound or onAuthority.
 */
package com.dormetix.scooter.base;

public interface OnObjectHttpCallBack<T> {
    void onSuccessful(T data);

    void onFailed(String error);

    void onBound();

    void onAuthority();
}
