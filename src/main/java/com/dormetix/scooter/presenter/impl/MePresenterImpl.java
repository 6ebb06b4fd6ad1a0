/*
 * Serves a profile-style screen with two separate requests: an app version check through
 * AppVersionModelImpl and the user's scooter list through ScooterListModelImpl. Both use the same
 * callback pattern, in which success, failure, lost authority and unbound states each map to a
 * MeView method. The context is captured once from the view in the constructor, while the view
 * itself is cleared by onDestroy, after which every callback skips its view call.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.base.OnArrayHttpCallback;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.AppVersionBean;
import com.dormetix.scooter.bean.ScooterBean;
import com.dormetix.scooter.model.impl.AppVersionModelImpl;
import com.dormetix.scooter.model.impl.ScooterListModelImpl;
import com.dormetix.scooter.presenter.MePresenter;
import com.dormetix.scooter.ui.view.MeView;

import java.util.List;

public class MePresenterImpl implements MePresenter{

    private Context mContext;

    private MeView mMeView;

    private AppVersionModelImpl mAppVersionModelImpl;

    private ScooterListModelImpl mScooterListModelImpl;

    public MePresenterImpl(MeView meView) {
        this.mMeView = meView;
        this.mContext = meView.getCurContext();
        this.mAppVersionModelImpl = new AppVersionModelImpl();
        this.mScooterListModelImpl = new ScooterListModelImpl();
    }

    @Override
    public void checkAppVersion() {
        mAppVersionModelImpl.checkAppVersion(mContext, new OnObjectHttpCallBack<AppVersionBean>() {
            @Override
            public void onSuccessful(AppVersionBean appVersionResult) {
                // The version result goes to the view as it arrives, with no null check, unlike
                // the list and paged results elsewhere.
                if(mMeView != null)
                    mMeView.getAppVersion(appVersionResult);
            }

            @Override
            public void onFailed(String errorMsg) {
                if(mMeView != null)
                    mMeView.showErrorMsg(errorMsg);
            }

            @Override
            public void onAuthority() {
                if(mMeView != null)
                    mMeView.lossAuthority();
            }

            @Override
            public void onBound() {
                if(mMeView != null)
                    mMeView.unbound();
            }
        });
    }

    @Override
    public void getScooterList() {
        mScooterListModelImpl.getScooterList(mContext, new OnArrayHttpCallback<ScooterBean>() {
            @Override
            public void onSuccessful(List<ScooterBean> scooterBeans) {
                // A null or empty list goes to clearScooterList instead, so the view's
                // getScooterList only ever gets at least one item. For example, size 0 clears the
                // list and size 2 shows two scooters.
                if(scooterBeans == null || scooterBeans.size() <= 0){
                    if(mMeView != null)
                        mMeView.clearScooterList();
                }else{
                    if(mMeView != null)
                        mMeView.getScooterList(scooterBeans);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if(mMeView != null)
                    mMeView.showErrorMsg(errorMsg);
            }

            @Override
            public void onAuthority() {
                if(mMeView != null)
                    mMeView.lossAuthority();
            }

            @Override
            public void onBound() {
                if(mMeView != null)
                    mMeView.unbound();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dropping the view here turns both requests' later callbacks into no-ops.
        mMeView = null;
        System.gc();
    }
}
