/*
 * Presenter contract to log in normally or as a visitor.
 */
package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

public interface LoginPresenter extends BasePresenter{
    void toLogin();
    void toLoginByVisitor();
}
