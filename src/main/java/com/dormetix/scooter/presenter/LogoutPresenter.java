/*
 * Presenter contract with a single call that logs the user out.
 */
package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

public interface LogoutPresenter extends BasePresenter{
    void toLogout();
}
