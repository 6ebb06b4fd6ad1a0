/*
 * Presenter contract to request a verify code and sign up.
 */
package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

public interface SignUpPresenter extends BasePresenter{
    void toSignUp();
    void getVerifyCode();
}
