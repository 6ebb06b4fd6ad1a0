/*
 * Presenter for push notification settings. It reads the current settings and writes single
 * key/value changes through PushModelImpl, reporting to a PushView. Failures are swallowed in both
 * requests. Only authority loss and bound results reach the view, plus a non-null settings result.
 * The view reference is nulled in onDestroy, after which callbacks skip the view.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.PushSettings;
import com.dormetix.scooter.model.impl.PushModelImpl;
import com.dormetix.scooter.presenter.PushPresenter;
import com.dormetix.scooter.ui.view.PushView;

public class PushPresenterImpl implements PushPresenter {

    private PushView mPushView;
    private Context mContext;
    private PushModelImpl mPushModelImpl;

    /**
     * pushView must be non-null, because its context is read immediately and cached for all model
     * calls.
     */
    public PushPresenterImpl(PushView pushView){
        this.mPushView      = pushView;
        this.mContext       = mPushView.getCurContext();
        this.mPushModelImpl = new PushModelImpl();
    }

    /**
     * value is forwarded as is. Success and failure give the view no confirmation either way.
     */
    @Override
    public void setPush(String key, final int value) {
        mPushModelImpl.setPush(mContext, key, value, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {
            }

            @Override
            public void onFailed(String errorMsg) {
            }

            // Even when success and failure are silent, authority loss and bound still reach the
            // view, if it is still attached.
            @Override
            public void onAuthority() {
                if (mPushView != null){
                    mPushView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mPushView != null){
                    mPushView.unbound();
                }
            }
        });
    }

    @Override
    public void getPushSettings() {
        mPushModelImpl.getPushSettings(mContext, new OnObjectHttpCallBack<PushSettings>() {
            @Override
            public void onSuccessful(PushSettings result) {
                // A null settings object is ignored, and so is a failure, so the view keeps its
                // current settings display in both cases.
                if (result != null && mPushView != null){
                    mPushView.showPushSettings(result);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
            }

            @Override
            public void onAuthority() {
                if (mPushView != null){
                    mPushView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mPushView != null){
                    mPushView.unbound();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // After this, authority and bound callbacks still arriving find a null view and do
        // nothing.
        mPushView = null;
        System.gc();
    }

}
