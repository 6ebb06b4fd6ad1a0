/*
 * Checks the phone and password typed into a login view, asks LoginModelImpl to log in either with
 * those credentials or as a visitor, and sends the view to a bind screen or a home screen
 * depending on the returned user. On success it writes the token and the visitor flag to PrefUtil,
 * adds phone and password for account logins, and stores the user in App.userResult. The view is
 * held until onDestroy clears it, and every view call inside a callback first checks it for null.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.UserBean;
import com.dormetix.scooter.model.impl.LoginModelImpl;
import com.dormetix.scooter.presenter.LoginPresenter;
import com.dormetix.scooter.ui.view.LoginView;
import com.dormetix.scooter.util.PrefUtil;
import com.dormetix.scooter.util.ValidUtil;

public class LoginPresenterImpl implements LoginPresenter{

    /**
     * Taken from the view once in the constructor and never cleared, so preference writes in a
     * late callback still have a context after onDestroy.
     */
    private Context mContext;

    private LoginView mLoginView;

    private LoginModelImpl mLoginModelImpl;

    public LoginPresenterImpl(LoginView loginView) {
        this.mLoginView = loginView;
        this.mContext = loginView.getCurContext();
        this.mLoginModelImpl = new LoginModelImpl();
    }

    @Override
    public void toLogin() {
        // The three checks run in order, and the first one that fails stops the login; all three
        // show the same account_error text. For example, an empty phone hits the first branch, and
        // a valid phone with an empty password hits the third.
        if(mLoginView.getPhone().isEmpty()){
            mLoginView.showErrorMsg(mContext.getString(R.string.account_error));
        }else if(!ValidUtil.isValidPhone(mLoginView.getPhone())){
            mLoginView.showErrorMsg(mContext.getString(R.string.account_error));
        }else if(mLoginView.getPassword().isEmpty()){
            mLoginView.showErrorMsg(mContext.getString(R.string.account_error));
        }else{
            // Progress is shown only after validation passes; both onSuccessful and onFailed hide
            // it again.
            mLoginView.showProgress();
            // Read the credentials now; the view may be released before the response arrives
            final String phone = mLoginView.getPhone();
            final String password = mLoginView.getPassword();
            mLoginModelImpl.login(mContext, phone, password, new OnObjectHttpCallBack<UserBean>() {
                @Override
                public void onSuccessful(UserBean userResult) {
                    // Preferences and App.userResult are written before any view check, so the
                    // session is saved even if the view was released in the meantime.
                    PrefUtil.putString(mContext, "token", userResult.getToken());
                    PrefUtil.putString(mContext, "phone", phone);
                    PrefUtil.putString(mContext, "password", password);
                    PrefUtil.putBoolean(mContext, "isVisitor", false);
                    App.userResult = userResult;
                    if(mLoginView != null)
                        mLoginView.hideProgress();
                    // A null or empty choose sends the user to binding, and any other value goes
                    // home; here the text "null" counts as a choice and leads to toHome.
                    if(userResult.getChoose() == null || "".equals(userResult.getChoose())){
                        if(mLoginView != null)
                            mLoginView.toBound();
                    }else{
                        if(mLoginView != null)
                            mLoginView.toHome();
                    }
                }
                @Override
                public void onFailed(String errorMsg) {
                    if(mLoginView != null)
                        mLoginView.hideProgress();
                    if(mLoginView != null)
                        mLoginView.showErrorMsg(errorMsg);
                }

                // Authority and bound outcomes are ignored for account login, so the view gets no
                // update from either.
                @Override
                public void onAuthority() {}

                @Override
                public void onBound() {}
            });
        }
    }

    @Override
    public void toLoginByVisitor() {
        // Visitor login does no input checks and shows no progress indicator.
        mLoginModelImpl.loginByVisitor(mContext, new OnObjectHttpCallBack<UserBean>() {
            @Override
            public void onSuccessful(UserBean userResult) {
                // Only the token and isVisitor=true are written, so a phone and password saved by
                // an earlier account login stay in preferences.
                PrefUtil.putString(mContext, "token", userResult.getToken());
                PrefUtil.putBoolean(mContext, "isVisitor", true);
                App.userResult = userResult;
                // choose counts as unset when it is null, empty, or the literal text "null"; for
                // example, "null" leads to toBoundVisitor.
                if(userResult.getChoose() == null || userResult.getChoose().length() == 0 || userResult.getChoose().equals("null")){
                    if(mLoginView != null)
                        mLoginView.toBoundVisitor();
                }else{
                    if(mLoginView != null)
                        mLoginView.toHomeVisitor();
                }
            }
            @Override
            public void onFailed(String errorMsg) {
                if(mLoginView != null)
                    mLoginView.showErrorMsg(errorMsg);
            }

            @Override
            public void onAuthority() {}

            @Override
            public void onBound() {}
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the view makes later callbacks skip all view updates; requests already started
        // are not stopped here.
        mLoginView = null;
        System.gc();
    }
}
