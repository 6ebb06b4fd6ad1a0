/*
 * Checks a new password entered twice and, when it passes, sends the stored user's phone, the
 * current password and the new one to the change-password model while a progress indicator shows.
 * Success sends the user to log in again, failure shows the returned message, and the other two
 * callback cases go to lossAuthority and unbound. onDestroy clears the view that those callbacks
 * share, so a late result is dropped.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.model.impl.ChangePasswordModelImpl;
import com.dormetix.scooter.presenter.ChangePasswordPresenter;
import com.dormetix.scooter.ui.view.ChangePasswordView;

public class ChangePasswordPresenterImpl implements ChangePasswordPresenter {
    private ChangePasswordView mChangePasswordView;
    private Context mContext;
    private ChangePasswordModelImpl mChangePasswordModelImpl;

    public ChangePasswordPresenterImpl(ChangePasswordView mChangePasswordView) {
        this.mChangePasswordView = mChangePasswordView;
        this.mContext = mChangePasswordView.getCurContext();
        this.mChangePasswordModelImpl = new ChangePasswordModelImpl();
    }

    @Override
    public void toChangePassword() {
        //判断新密码两次输入是否一致
        if (!mChangePasswordView.getPassword().equals(mChangePasswordView.getConfirmPassword())) {
            mChangePasswordView.showErrorMsg(mContext.getString(R.string.password_not_match));
        } else if (!mChangePasswordView.getPassword().matches("^[0-9A-Za-z]{6,26}$")){
            mChangePasswordView.showErrorMsg(mContext.getString(R.string.password_format));
        } else {
            mChangePasswordView.showProgress();
            // The phone is read from App.userResult, which GuidePresenterImpl sets on login, so a
            // user must be stored there before this runs.
            mChangePasswordModelImpl.toChangePassword(mContext, App.userResult.getPhone(), mChangePasswordView.getCurrentPassword(), mChangePasswordView.getPassword(), new OnObjectHttpCallBack<BaseObjectBean>() {
                @Override
                public void onSuccessful(BaseObjectBean baseObjectBean) {
                    // Every callback hides the progress first and tests the view for null, because
                    // onDestroy may clear it while the request is in flight.
                    if (mChangePasswordView != null) {
                        mChangePasswordView.hideProgress();
                    }
                    if (mChangePasswordView != null) {
                        mChangePasswordView.toLogin();
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
                    if (mChangePasswordView != null) {
                        mChangePasswordView.hideProgress();
                    }
                    if (mChangePasswordView != null) {
                        mChangePasswordView.showErrorMsg(errorMsg);
                    }
                }

                @Override
                public void onAuthority() {
                    if (mChangePasswordView != null) {
                        mChangePasswordView.hideProgress();
                    }
                    if (mChangePasswordView != null) {
                        mChangePasswordView.lossAuthority();
                    }
                }

                @Override
                public void onBound() {
                    if (mChangePasswordView != null) {
                        mChangePasswordView.hideProgress();
                    }
                    if (mChangePasswordView != null) {
                        mChangePasswordView.unbound();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        this.mChangePasswordView = null;
        System.gc();
    }
}
