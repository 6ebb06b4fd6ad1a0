/*
 * Presenter that logs in again through LoginModelImpl to renew the session token. On success it
 * stores the token in preferences under "token" and publishes the user in App.userResult before
 * telling the TokenView. An authority loss removes the stored token. The view is nulled in
 * onDestroy, but preference and App updates still happen afterwards because they do not depend on
 * the view.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.UserBean;
import com.dormetix.scooter.model.impl.LoginModelImpl;
import com.dormetix.scooter.presenter.RefreshTokenPresenter;
import com.dormetix.scooter.ui.view.TokenView;
import com.dormetix.scooter.util.PrefUtil;

public class RefreshTokenPresenterImpl implements RefreshTokenPresenter {

    private TokenView mTokenView;
    private Context  mContext;
    private LoginModelImpl mLoginModelImpl;

    public RefreshTokenPresenterImpl(TokenView tokenView){
        this.mTokenView       = tokenView;
        this.mContext         = mTokenView.getCurContext();
        this.mLoginModelImpl  = new LoginModelImpl();
    }

    @Override
    public void toLogin() {
        mLoginModelImpl.login(mContext, new OnObjectHttpCallBack<UserBean>() {
            @Override
            public void onSuccessful(UserBean result) {
                // The token and user are saved only for a non-null result, but loginSuccess is
                // signalled either way.
                if (result != null) {
                    PrefUtil.putString(mContext, "token", result.getToken());
                    App.userResult = result;
                }
                if (mTokenView != null) {
                    mTokenView.loginSuccess();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mTokenView != null){
                    mTokenView.loginFailed(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                // The token is removed before the view is checked, so it is cleared even after
                // onDestroy.
                PrefUtil.remove(mContext, "token");
                if (mTokenView != null){
                    mTokenView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mTokenView != null){
                    // A bound result is reported to this view as a login failure with an empty
                    // message, not through unbound.
                    mTokenView.loginFailed("");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        this.mTokenView = null;
        System.gc();
    }

}
