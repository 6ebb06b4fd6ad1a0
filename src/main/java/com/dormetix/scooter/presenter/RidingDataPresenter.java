package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

/**
 * Fetches riding data for the given type value.
 */
public interface RidingDataPresenter extends BasePresenter {
    void getRidingData(int type);
}
