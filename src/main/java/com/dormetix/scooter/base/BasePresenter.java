package com.dormetix.scooter.base;

/**
 * Description: Presenter 基类接口
 */
public interface BasePresenter {
    /**
     * Teardown hook that every presenter must implement.
     */
    void onDestroy();
}
