/*
 * Presenter contract to request a verify code and reset the password.
 */
package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

public interface ResetPasswordPresenter extends BasePresenter{
    void toResetPassword();
    void getVerifyCode();
}
