/*
 * Presenter contract with a single call that binds a scooter.
 */
package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

public interface BoundPresenter extends BasePresenter{
    void toBound();
}
