/*
 * Binds a scooter through BoundModelImpl, using the device number, province, city, owner id and
 * timestamp read from a BoundView when toBound runs. A progress indicator is shown before the
 * request and hidden on success, failure and authority loss, before the view moves on or reacts.
 * On success the returned device number becomes the current choice in the shared App.userResult.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.DeviceNoBean;
import com.dormetix.scooter.model.impl.BoundModelImpl;
import com.dormetix.scooter.presenter.BoundPresenter;
import com.dormetix.scooter.ui.view.BoundView;

public class BoundPresenterImpl implements BoundPresenter{
    private BoundView mBoundView;
    private BoundModelImpl mBoundModelImpl;
    private Context mContext;
    public BoundPresenterImpl(BoundView boundView) {
        mBoundView=boundView;
        // boundView must not be null, since its context is read once here and kept for the model
        // call.
        mContext=mBoundView.getCurContext();
        mBoundModelImpl=new BoundModelImpl();
    }

    @Override
    public void toBound() {
        // There is no null check here, so toBound must run while the view is still set, before
        // onDestroy.
        mBoundView.showProgress();
        // All inputs are pulled from the view at call time rather than stored in the presenter, so
        // their values are whatever the view returns at that moment.
        mBoundModelImpl.toBound(mContext, mBoundView.getDeviceNo(),
                mBoundView.getProvince(), mBoundView.getCity(),
                mBoundView.getOwnerId(), mBoundView.getTimeStamp(), new OnObjectHttpCallBack<DeviceNoBean>() {

            @Override
            public void onSuccessful(DeviceNoBean deviceNoResult) {
                // This runs before any view check, so the bound device is recorded as the choice
                // even when the screen is already destroyed.
                App.userResult.setChoose(deviceNoResult.getDvcNo());
                // Progress is hidden first so the indicator is gone before toNext moves the view
                // on.
                if(mBoundView!=null){
                    mBoundView.hideProgress();
                }
                if(mBoundView!=null){
                    mBoundView.toNext();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // Failures also hide progress before the message is shown, so the indicator never
                // stays up over the error.
                if(mBoundView!=null){
                    mBoundView.hideProgress();
                }
                if(mBoundView!=null){
                    mBoundView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if(mBoundView!=null){
                    mBoundView.hideProgress();
                }
                if(mBoundView!=null){
                    mBoundView.lossAuthority();
                }
            }

            @Override
            public void onBound() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Later responses find a null view and skip their view calls, though the success path
        // still updates App.userResult.
        mBoundView=null;
        System.gc();
    }
}
