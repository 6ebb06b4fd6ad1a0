/*
 * Presenter contract to read push settings and to set one setting by key and int value.
 */
package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

public interface PushPresenter extends BasePresenter{
    void getPushSettings();
    void setPush(String key, int value);
}
