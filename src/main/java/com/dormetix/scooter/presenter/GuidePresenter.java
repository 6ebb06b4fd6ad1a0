/*
 * Presenter contract with a single call that logs in as a visitor.
 */
package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

public interface GuidePresenter extends BasePresenter {
    void toLoginByVisitor();
}
