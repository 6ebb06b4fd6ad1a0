/*
 * Presenter contract with a single call that changes the password.
 */
package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

public interface ChangePasswordPresenter extends BasePresenter{
    void toChangePassword();
}
