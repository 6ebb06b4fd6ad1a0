/*
 * Drives a change-phone screen in two steps. getVerifyCode asks the verify-code model to send a
 * code to the new number, and toChangePhone submits the stored user's current phone, the password,
 * the new phone and the code to the change-phone model. Both steps first check the new number with
 * ValidUtil.isValidPhone and show the same error if it fails. Results come back through callbacks
 * that test the view for null, since onDestroy clears it, and a finished change sends the user to
 * log in again.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.model.impl.ChangePhoneModelImpl;
import com.dormetix.scooter.model.impl.VerifyCodeModelImpl;
import com.dormetix.scooter.presenter.ChangePhonePresenter;
import com.dormetix.scooter.ui.view.ChangePhoneView;
import com.dormetix.scooter.util.ValidUtil;

public class ChangePhonePresenterImpl implements ChangePhonePresenter {
    private ChangePhoneView mChangePhoneView;
    private Context mContext;
    private ChangePhoneModelImpl mChangePhoneModelImpl;
    private VerifyCodeModelImpl mVerifyCodeModelImpl;

    public ChangePhonePresenterImpl(ChangePhoneView mChangePhoneView) {
        this.mChangePhoneView = mChangePhoneView;
        this.mContext = mChangePhoneView.getCurContext();
        this.mChangePhoneModelImpl = new ChangePhoneModelImpl();
        this.mVerifyCodeModelImpl = new VerifyCodeModelImpl();
    }

    @Override
    public void getVerifyCode() {
        // Boolean.TRUE.equals on the negated check is true exactly when the phone is invalid, so
        // this branch is the rejection.
        if (Boolean.TRUE.equals(!ValidUtil.isValidPhone(mChangePhoneView.getNewPhone()))) {
            mChangePhoneView.showErrorMsg(mContext.getString(R.string.please_input_correct_phone));
        } else {
            // No progress is shown for the code request, and the view hears only of success or
            // failure. Unlike in toChangePhone, onAuthority and onBound do nothing here.
            mVerifyCodeModelImpl.getVerifyCode(mContext, mChangePhoneView.getNewPhone(), new OnObjectHttpCallBack<BaseObjectBean>() {
                @Override
                public void onSuccessful(BaseObjectBean baseBean) {
                    if (mChangePhoneView != null) {
                        mChangePhoneView.getVerifyCodeSuccess();
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
                    if (mChangePhoneView != null) {
                        mChangePhoneView.showErrorMsg(errorMsg);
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
    }

    @Override
    public void toChangePhone() {
        // The number is checked again on submit, so a field edited after the code request is still
        // validated. The code and password are passed on unchecked.
        if (Boolean.TRUE.equals(!ValidUtil.isValidPhone(mChangePhoneView.getNewPhone()))) {
            mChangePhoneView.showErrorMsg(mContext.getString(R.string.please_input_correct_phone));
        } else {
            mChangePhoneView.showProgress();
            // The old phone comes from App.userResult, which must hold a logged-in user. Each
            // outcome hides the progress started above before acting.
            mChangePhoneModelImpl.toChangePhone(mContext, App.userResult.getPhone(), mChangePhoneView.getPassword(), mChangePhoneView.getNewPhone(), mChangePhoneView.getCode(), new OnObjectHttpCallBack<BaseObjectBean>() {
                @Override
                public void onSuccessful(BaseObjectBean baseObjectBean) {
                    if (mChangePhoneView != null) {
                        mChangePhoneView.hideProgress();
                    }
                    if (mChangePhoneView != null) {
                        mChangePhoneView.toLogin();
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
                    if (mChangePhoneView != null) {
                        mChangePhoneView.hideProgress();
                    }
                    if (mChangePhoneView != null) {
                        mChangePhoneView.showErrorMsg(errorMsg);
                    }
                }

                @Override
                public void onAuthority() {
                    if (mChangePhoneView != null) {
                        mChangePhoneView.hideProgress();
                    }
                    if (mChangePhoneView != null) {
                        mChangePhoneView.lossAuthority();
                    }
                }

                @Override
                public void onBound() {
                    if (mChangePhoneView != null) {
                        mChangePhoneView.hideProgress();
                    }
                    if (mChangePhoneView != null) {
                        mChangePhoneView.unbound();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // After this, pending callbacks skip the view. System.gc only requests a collection.
        mChangePhoneView = null;
        System.gc();
    }
}
