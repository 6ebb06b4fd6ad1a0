/*
 * Presenter contract to request a verify code and change the phone number.
 */
package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

public interface ChangePhonePresenter extends BasePresenter{
    void toChangePhone();
    void getVerifyCode();
}
