/*
 * Logs in as a visitor and routes the guide screen by the result. On success it saves the token
 * and a visitor flag with PrefUtil and stores the user in the shared App.userResult, from which
 * other presenters read the phone. It then sends the view to binding or to home.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.UserBean;
import com.dormetix.scooter.model.impl.LoginModelImpl;
import com.dormetix.scooter.presenter.GuidePresenter;
import com.dormetix.scooter.ui.view.GuideView;
import com.dormetix.scooter.util.PrefUtil;

public class GuidePresenterImpl implements GuidePresenter {
    private GuideView mGuideView;
    private Context mContext;
    private LoginModelImpl mLoginModelImpl;

    public GuidePresenterImpl(GuideView mGuideView) {
        this.mGuideView = mGuideView;
        this.mContext = mGuideView.getCurContext();
        this.mLoginModelImpl = new LoginModelImpl();
    }

    @Override
    public void toLoginByVisitor() {
        mLoginModelImpl.loginByVisitor(mContext, new OnObjectHttpCallBack<UserBean>() {
            @Override
            public void onSuccessful(UserBean userResult) {
                // These writes happen even if onDestroy has already cleared the view. They assume
                // a non-null user, since getToken is called without a check.
                PrefUtil.putString(mContext, "token", userResult.getToken());
                PrefUtil.putBoolean(mContext, "isVisitor", true);
                App.userResult = userResult;
                // A choose value that is null, empty or the literal text "null" counts as not
                // chosen and leads to toBoundVisitor. Any other value, such as "1", leads to
                // toHomeVisitor.
                if (userResult.getChoose() == null || userResult.getChoose().length() == 0 || userResult.getChoose().equals("null")) {
                    if (mGuideView != null) {
                        mGuideView.toBoundVisitor();
                    }
                } else {
                    if (mGuideView != null) {
                        mGuideView.toHomeVisitor();
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if(mGuideView!=null){
                    mGuideView.showErrorMsg(errorMsg);
                }
            }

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
        this.mGuideView = null;
        System.gc();
    }
}
