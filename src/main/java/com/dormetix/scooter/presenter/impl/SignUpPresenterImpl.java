/*
 * Checks sign-up input read from the view, then asks one model for a verification code and another
 * to register the account, storing the returned user and token on success. Inputs are fetched from
 * the view each time they are needed rather than held in fields. onDestroy clears the view, which
 * is why the callbacks test it. The token is still saved when the view is gone, because that step
 * tests only the result.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.UserBean;
import com.dormetix.scooter.model.impl.SignUpModelImpl;
import com.dormetix.scooter.model.impl.VerifyCodeModelImpl;
import com.dormetix.scooter.presenter.SignUpPresenter;
import com.dormetix.scooter.ui.view.SignUpView;
import com.dormetix.scooter.util.PrefUtil;
import com.dormetix.scooter.util.ValidUtil;

public class SignUpPresenterImpl implements SignUpPresenter {

    private SignUpView mSignUpView;

    private Context mContext;

    private SignUpModelImpl mSignUpModelImpl;

    private VerifyCodeModelImpl mVerifyCodeModelImpl;

    /**
     * The context is fetched once here, so the view must already be able to supply it. The context
     * is not cleared by onDestroy.
     */
    public SignUpPresenterImpl(SignUpView view) {
        mSignUpView = view;
        mContext = mSignUpView.getCurContext();
        mSignUpModelImpl = new SignUpModelImpl();
        mVerifyCodeModelImpl = new VerifyCodeModelImpl();
    }

    @Override
    public void getVerifyCode() {
        // getPhone is read twice, once to validate and once for the request, so both reads must
        // return the same text. No code is requested unless ValidUtil accepts the number.
        if (!ValidUtil.isValidPhone(mSignUpView.getPhone())) {
            mSignUpView.showErrorMsg(mContext.getString(R.string.please_input_correct_phone));
        } else {
            mVerifyCodeModelImpl.getVerifyCode(mContext, mSignUpView.getPhone(),
                    new OnObjectHttpCallBack<BaseObjectBean>() {
                        @Override
                        public void onSuccessful(BaseObjectBean baseBean) {
                            if (mSignUpView != null) {
                                mSignUpView.getVerifyCodeSuccess();
                            }
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            if (mSignUpView != null) {
                                mSignUpView.showErrorMsg(errorMsg);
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
    public void toSignUp() {
        // The checks run in order and stop at the first failure: phone, then password match, then
        // format. Example: "abc12" typed twice passes the match check but fails the format,
        // because the pattern needs 6 to 26 ASCII letters or digits. "abc_123" fails because of
        // the underscore. getPassword must not return null, since equals and matches are called on
        // it.
        if (!ValidUtil.isValidPhone(mSignUpView.getPhone())) {
            mSignUpView.showErrorMsg(mContext.getString(R.string.please_input_correct_phone));
        } else if (!mSignUpView.getPassword().equals(mSignUpView.getConfirmPassword())) {
            mSignUpView.showErrorMsg(mContext.getString(R.string.password_not_match));
        } else if (!mSignUpView.getPassword().matches("^[0-9A-Za-z]{6,26}$")) {
            mSignUpView.showErrorMsg(mContext.getString(R.string.password_format));
        } else {
            // Progress is shown only after every local check passes, so rejected input never
            // leaves an indicator showing.
            mSignUpView.showProgress();
            // The verification code is passed to the model without any local check.
            mSignUpModelImpl.toSignUp(mContext, mSignUpView.getPhone(),
                    mSignUpView.getPassword(), mSignUpView.getVerifyCode(),
                    new OnObjectHttpCallBack<UserBean>() {
                        @Override
                        public void onSuccessful(UserBean tokenResult) {
                            if (mSignUpView != null) {
                                mSignUpView.hideProgress();
                            }
                            // toBound runs before App.userResult and the stored token are updated,
                            // so anything it reads synchronously still sees the earlier values.
                            if (mSignUpView != null) {
                                mSignUpView.toBound();
                            }
                            // A null result skips the saving step, even though the view has
                            // already been sent to toBound. When saving does happen, the token
                            // goes to preferences under "token" and the visitor flag is set to
                            // false.
                            if (tokenResult != null) {
                                App.userResult = tokenResult;
                                PrefUtil.putString(mContext, "token",
                                        tokenResult.getToken());
                                PrefUtil.putBoolean(mContext, "isVisitor", false);
                            }
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            if (mSignUpView != null) {
                                mSignUpView.hideProgress();
                            }
                            if (mSignUpView != null) {
                                mSignUpView.showErrorMsg(errorMsg);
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

    /**
     * After this, a sign-up success still writes App.userResult and the preferences. Only the view
     * calls are skipped.
     */
    @Override
    public void onDestroy() {
        mSignUpView = null;
        System.gc();
    }

}
