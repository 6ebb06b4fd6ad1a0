/*
 * Presenter contract with a single call that loads the advert.
 */
package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

public interface AdvertPresenter extends BasePresenter {
    void getAdvert();
}
