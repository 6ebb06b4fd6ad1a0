package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

/**
 * Loads collected news of a given type one page at a time.
 */
public interface NewsPresenter extends BasePresenter{
    void getCollectedNews(String type, int page);
}
