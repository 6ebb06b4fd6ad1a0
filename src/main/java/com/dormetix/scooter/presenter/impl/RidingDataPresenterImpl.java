/*
 * Fetches riding data of a given type through RidingDataModelImpl and hands a non-null result to
 * the view. Failure, lost authority and unbound outcomes go to the matching view methods, and
 * nothing is shown once onDestroy has cleared the view.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.RidingData;
import com.dormetix.scooter.model.impl.RidingDataModelImpl;
import com.dormetix.scooter.presenter.RidingDataPresenter;
import com.dormetix.scooter.ui.view.RidingDataView;

/**
 * desc : 里程数据
 */
public class RidingDataPresenterImpl implements RidingDataPresenter {
    private Context mContext;
    /**
     * Set to null by onDestroy; every callback checks it.
     */
    private RidingDataView mRidingDataView;
    private RidingDataModelImpl mRidingDataModelImpl;

    public RidingDataPresenterImpl(RidingDataView ridingDataView) {
        mRidingDataView = ridingDataView;
        mContext = mRidingDataView.getCurContext();
        mRidingDataModelImpl = new RidingDataModelImpl();
    }

    @Override
    public void getRidingData(int type) {
        // The type is passed to the model unchanged, and no progress is shown for this request.
        mRidingDataModelImpl.getRidingData(mContext, type, new OnObjectHttpCallBack<RidingData>() {
            @Override
            public void onSuccessful(RidingData ridingData) {
                // A null result is dropped without telling the view.
                if (ridingData!=null&&mRidingDataView!=null){
                    mRidingDataView.showRidingData(ridingData);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mRidingDataView!=null) {
                    mRidingDataView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mRidingDataView!=null) {
                    mRidingDataView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mRidingDataView!=null) {
                    mRidingDataView.unbound();
                }
            }
        });
    }

    @Override
    public void onDestroy(){
        // After this, callbacks still in flight do nothing.
        mRidingDataView=null;
        System.gc();
    }
}
