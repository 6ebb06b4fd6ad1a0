/*
 * Drives a password-reset screen in two steps: request a verification code for the entered phone,
 * then submit the phone, code and new password. Both steps check input locally before any network
 * call and show only the first failing check. A successful reset stores the returned token and a
 * non-visitor flag in preferences and sets the global App.userResult. It then sends the user to
 * binding or to home depending on the user's choose value. Authority and unbound outcomes are
 * ignored in this screen.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.UserBean;
import com.dormetix.scooter.model.impl.ResetPasswordModelImpl;
import com.dormetix.scooter.model.impl.VerifyCodeModelImpl;
import com.dormetix.scooter.presenter.ResetPasswordPresenter;
import com.dormetix.scooter.ui.view.ResetPasswordView;
import com.dormetix.scooter.util.PrefUtil;
import com.dormetix.scooter.util.ValidUtil;

/**
 * desc : 重置密码
 */
public class ResetPasswordPresenterImpl implements ResetPasswordPresenter {
    private Context mContext;
    /**
     * Set to null by onDestroy; callbacks check it before use.
     */
    private ResetPasswordView mResetPasswordView;
    /**
     * Performs the reset request itself.
     */
    private ResetPasswordModelImpl mResetPasswordModelImpl;
    /**
     * Requests the verification code.
     */
    private VerifyCodeModelImpl mVerifyCodeModelImpl;

    public ResetPasswordPresenterImpl(ResetPasswordView resetPasswordView) {
        mResetPasswordView = resetPasswordView;
        mContext = mResetPasswordView.getCurContext();
        mResetPasswordModelImpl = new ResetPasswordModelImpl();
        mVerifyCodeModelImpl=new VerifyCodeModelImpl();
    }

    @Override
    public void getVerifyCode() {
        // An invalid phone stops here with an error, and no request is sent.
        if (!ValidUtil.isValidPhone(mResetPasswordView.getPhone())) {
            mResetPasswordView.showErrorMsg(mContext.getString(R.string.please_input_correct_phone));
        } else {
            mVerifyCodeModelImpl.getVerifyCode(mContext, mResetPasswordView.getPhone(), new OnObjectHttpCallBack<BaseObjectBean>() {
                @Override
                public void onSuccessful(BaseObjectBean baseBean) {
                    if(mResetPasswordView!=null) {
                        mResetPasswordView.getVerifyCodeSuccess();
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
                    if(mResetPasswordView!=null) {
                        mResetPasswordView.showErrorMsg(errorMsg);
                    }
                }

                // Lost-authority and unbound outcomes do nothing for the code request.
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
    public void toResetPassword() {
        if (!ValidUtil.isValidPhone(mResetPasswordView.getPhone())) {
            mResetPasswordView.showErrorMsg(mContext.getString(R.string.please_input_correct_phone));
        } else if (!mResetPasswordView.getPassword().equals(mResetPasswordView.getConfirmPassword())) {
            mResetPasswordView.showErrorMsg(mContext.getString(R.string.password_not_match));
        }else if(!mResetPasswordView.getPassword().matches("^[0-9A-Za-z]{6,26}$")){
            mResetPasswordView.showErrorMsg(mContext.getString(R.string.password_format));
        }else {
            // Progress is shown only after all three checks pass.
            mResetPasswordView.showProgress();
            mResetPasswordModelImpl.toResetPassword(mContext, mResetPasswordView.getPhone(), mResetPasswordView.getVerifyCode(),
                    mResetPasswordView.getPassword(), new OnObjectHttpCallBack<UserBean>() {
                        @Override
                        public void onSuccessful(UserBean userResult) {
                            // Storing the data does not depend on the view, so it happens even if
                            // the screen was destroyed meanwhile.
                            if (userResult!=null) {
                                // The token is saved under "token" and the visitor flag is
                                // cleared, marking a signed-in user.
                                PrefUtil.putString(mContext, "token", userResult.getToken());
                                PrefUtil.putBoolean(mContext, "isVisitor", false);
                                App.userResult = userResult;
                            }
                            if(mResetPasswordView!=null) {
                                mResetPasswordView.hideProgress();
                            }
                            // A null user, a null choose or an empty choose all go to binding; any
                            // other choose value goes to home.
                            if (userResult == null || userResult.getChoose()== null || "".equals(userResult.getChoose())) {
                                if(mResetPasswordView!=null) {
                                    mResetPasswordView.toBound();
                                }
                            } else {
                                if(mResetPasswordView!=null) {
                                    mResetPasswordView.toHome();
                                }
                            }
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            if (mResetPasswordView!=null){
                                mResetPasswordView.hideProgress();
                            }
                            if(mResetPasswordView!=null) {
                                mResetPasswordView.showErrorMsg(errorMsg);
                            }
                        }

                        // These outcomes leave progress showing, because neither callback hides
                        // it.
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
    public void onDestroy(){
        // Clearing the view makes later callbacks skip their view updates; the preference writes
        // still run.
        mResetPasswordView=null;
        System.gc();
    }
}
