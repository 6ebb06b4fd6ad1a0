/*
 * Handles a feedback screen with two independent requests. toUploadImage sends one image file to
 * the upload model and hands the returned URL to the view. toFeedback checks that the view holds a
 * description and at least one image URL, then submits the type, text and URLs to the feedback
 * model behind a progress indicator. The presenter keeps no URLs itself, so what is submitted is
 * whatever getFeedbackUrl returns at that moment. onDestroy clears the view, and every callback
 * tests it before use.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.UrlBean;
import com.dormetix.scooter.model.impl.FeedbackModelImpl;
import com.dormetix.scooter.model.impl.UploadImageModelImpl;
import com.dormetix.scooter.presenter.FeedbackPresenter;
import com.dormetix.scooter.ui.view.FeedbackView;

import java.io.File;

public class FeedbackPresenterImpl implements FeedbackPresenter {
    private FeedbackView mFeedbackView;
    private Context mContext;
    private UploadImageModelImpl mUploadImageModelImpl;
    private FeedbackModelImpl mFeedbackModelImpl;

    public FeedbackPresenterImpl(FeedbackView mFeedbackView) {
        this.mFeedbackView = mFeedbackView;
        this.mContext = mFeedbackView.getCurContext();
        this.mUploadImageModelImpl = new UploadImageModelImpl();
        this.mFeedbackModelImpl = new FeedbackModelImpl();
    }

    @Override
    public void toUploadImage(File file) {
        // The upload shows no progress. A null result is dropped without telling the view, while
        // failure, authority loss and unbound go straight to the view.
        mUploadImageModelImpl.toUploadImage(mContext, file, new OnObjectHttpCallBack<UrlBean>() {
            @Override
            public void onSuccessful(UrlBean urlResult) {
                if (urlResult != null) {
                    if (mFeedbackView != null) {
                        mFeedbackView.uploadSuccess(urlResult.getUrl());
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mFeedbackView != null) {
                    mFeedbackView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if(mFeedbackView!=null){
                    mFeedbackView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if(mFeedbackView!=null){
                    mFeedbackView.unbound();
                }
            }
        });
    }

    @Override
    public void toFeedback() {
        // Content is checked before images, so with both missing only the description message
        // shows. Both getters must return non-null values, since isEmpty is called on them.
        if (mFeedbackView.getFeedbackContent().isEmpty()) {
            mFeedbackView.showErrorMsg("请输入问题补充描述");
        } else if (mFeedbackView.getFeedbackUrl().isEmpty()) {
            mFeedbackView.showErrorMsg("请添加至少一张反馈图片");
        } else {
            mFeedbackView.showProgress();
            // Success calls toReturn, and every outcome hides the progress first.
            mFeedbackModelImpl.toFeedback(mContext, mFeedbackView.getFeedbackType(), mFeedbackView.getFeedbackContent(), mFeedbackView.getFeedbackUrl(), new OnObjectHttpCallBack<BaseObjectBean>() {
                @Override
                public void onSuccessful(BaseObjectBean baseObjectBean) {
                    if (mFeedbackView != null) {
                        mFeedbackView.hideProgress();
                    }
                    if (mFeedbackView != null) {
                        mFeedbackView.toReturn();
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
                    if (mFeedbackView != null) {
                        mFeedbackView.hideProgress();
                    }
                    if (mFeedbackView != null) {
                        mFeedbackView.showErrorMsg(errorMsg);
                    }
                }

                @Override
                public void onAuthority() {
                    if (mFeedbackView != null) {
                        mFeedbackView.hideProgress();
                    }
                    if (mFeedbackView != null) {
                        mFeedbackView.lossAuthority();
                    }
                }

                @Override
                public void onBound() {
                    if (mFeedbackView != null) {
                        mFeedbackView.hideProgress();
                    }
                    if (mFeedbackView != null) {
                        mFeedbackView.unbound();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Pending upload or submit callbacks see null after this and do nothing.
        this.mFeedbackView = null;
        System.gc();
    }
}
