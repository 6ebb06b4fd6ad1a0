package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

/**
 * Loads a user's collected news one page at a time.
 */
public interface NewsPresenter extends BasePresenter{
    void getCollectedNews(String userId, int page);
}
