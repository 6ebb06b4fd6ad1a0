/*
 * Asks LogoutModelImpl to log the user out and maps each of the four callback outcomes to one
 * LogoutView method. Success goes to toLogin, failure to showErrorMsg, lost authority to
 * lossAuthority, and the unbound state to unbound. Each callback checks the view for null, so
 * responses that arrive after onDestroy are dropped.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.model.impl.LogoutModelImpl;
import com.dormetix.scooter.presenter.LogoutPresenter;
import com.dormetix.scooter.ui.view.LogoutView;

public class LogoutPresenterImpl implements LogoutPresenter{

    private Context mContext;

    private LogoutView mLogoutView;

    private LogoutModelImpl mLogoutModelImpl;

    public LogoutPresenterImpl(LogoutView logoutView) {
        this.mLogoutView = logoutView;
        this.mContext = logoutView.getCurContext();
        this.mLogoutModelImpl = new LogoutModelImpl();
    }

    @Override
    public void toLogout() {
        // No local session data such as the stored token is cleared here; success only tells the
        // view to return to login.
        mLogoutModelImpl.toLogout(mContext, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if(mLogoutView != null)
                    mLogoutView.toLogin();
            }

            @Override
            public void onFailed(String errorMsg) {
                if(mLogoutView != null)
                    mLogoutView.showErrorMsg(errorMsg);
            }

            @Override
            public void onAuthority() {
                if(mLogoutView != null)
                    mLogoutView.lossAuthority();
            }

            @Override
            public void onBound() {
                if(mLogoutView != null)
                    mLogoutView.unbound();
            }
        });
    }

    @Override
    public void onDestroy() {
        // After this, every logout callback finds a null view and does nothing.
        mLogoutView = null;
        System.gc();
    }
}
