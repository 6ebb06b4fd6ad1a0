/*
 * Fetches one page of a user's collected news through NewsModelImpl and passes a non-null result
 * to the view. Failure, lost authority and unbound go to the matching NewsView methods. The
 * context is read from the view when the request starts, so the view must still be attached then.
 */
package com.dormetix.scooter.presenter.impl;

import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.News;
import com.dormetix.scooter.model.impl.NewsModelImpl;
import com.dormetix.scooter.presenter.NewsPresenter;
import com.dormetix.scooter.ui.view.NewsView;

public class NewsPresenterImpl implements NewsPresenter {

    private NewsModelImpl mNewsModelImpl;

    private NewsView mNewsView;

    public NewsPresenterImpl(NewsView newsView) {
        this.mNewsView = newsView;
        this.mNewsModelImpl = new NewsModelImpl();
    }

    @Override
    public void getCollectedNews(String userId, int page) {
        mNewsModelImpl.getCollectedNews(mNewsView.getCurContext(), userId, page, new OnObjectHttpCallBack<News>() {
            @Override
            public void onSuccessful(News news) {
                // A null page is ignored with no message to the user.
                if(news == null) return;
                if(mNewsView != null)
                    mNewsView.getCollectedNews(news);
            }

            @Override
            public void onFailed(String errorMsg) {
                if(mNewsView != null)
                    mNewsView.showErrorMsg(errorMsg);
            }

            @Override
            public void onAuthority() {
                if(mNewsView != null)
                    mNewsView.lossAuthority();
            }

            @Override
            public void onBound() {
                if(mNewsView != null)
                    mNewsView.unbound();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Later callbacks see the null view and do nothing.
        mNewsView = null;
        System.gc();
    }
}
