/*
 * Presenter contract with a single toLogin call.
 */
package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

public interface RefreshTokenPresenter extends BasePresenter {
    void toLogin();
}
