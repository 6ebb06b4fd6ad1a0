/*
 * Loads the advert through AdvertModelImpl and reports the outcome to an AdvertView. The
 * constructor reads the view's context once and creates the model, and getAdvert hands the model
 * an anonymous callback. Each callback method checks the view for null, because onDestroy clears
 * it and a response may still arrive afterwards. A null bean and a failed request both end in
 * getAdvertFailed, while a bean passes its advert URL to getAdvertSuccess.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.AdvertBean;
import com.dormetix.scooter.model.impl.AdvertModelImpl;
import com.dormetix.scooter.presenter.AdvertPresenter;
import com.dormetix.scooter.ui.view.AdvertView;

public class AdvertPresenterImpl implements AdvertPresenter {
    private AdvertView mAdvertView;
    private AdvertModelImpl mAdvertModelImpl;
    private Context mContext;

    public AdvertPresenterImpl(AdvertView advertView) {
        mAdvertView = advertView;
        // advertView must not be null, since its context is read here and reused for every model
        // call.
        mContext = mAdvertView.getCurContext();
        mAdvertModelImpl = new AdvertModelImpl();
    }

    @Override
    public void getAdvert() {
        mAdvertModelImpl.getAdvert(mContext, new OnObjectHttpCallBack<AdvertBean>() {

            @Override
            public void onSuccessful(AdvertBean advertResult) {
                // A successful call with no bean takes the same path as a network failure, so the
                // view only ever sees one failure signal.
                if (advertResult == null) {
                    if (mAdvertView != null) {
                        mAdvertView.getAdvertFailed();
                    }
                } else {
                    if (mAdvertView != null) {
                        mAdvertView.getAdvertSuccess(advertResult.getAdvetUrl());
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mAdvertView != null) {
                    mAdvertView.getAdvertFailed();
                }
            }

            // Authority loss and the bound event lead to no view call on this presenter.
            @Override
            public void onAuthority() {

            }

            @Override
            public void onBound() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the view makes every callback's null check skip responses that arrive after the
        // screen is gone.
        mAdvertView = null;
        System.gc();
    }
}
