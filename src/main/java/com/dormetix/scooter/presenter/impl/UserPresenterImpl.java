/*
 * Sends a user's image upload and profile edits to two models and relays the outcomes to a view.
 * On upload success the returned URL string goes to the view. Both requests map failure, authority
 * and bound callbacks to the same view methods. onDestroy clears the view, and each callback tests
 * it first, so replies that arrive after teardown leave the screen untouched.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.UrlBean;
import com.dormetix.scooter.model.impl.EditUserModelImpl;
import com.dormetix.scooter.model.impl.UploadImageModelImpl;
import com.dormetix.scooter.presenter.UserPresenter;
import com.dormetix.scooter.ui.view.UserView;

import java.io.File;

public class UserPresenterImpl implements UserPresenter {

    private UserView mUserView;

    private Context mContext;

    private EditUserModelImpl mEditUserModelImpl;

    private UploadImageModelImpl mUploadImageModelImpl;

    /**
     * The context is fetched once here, so the view must already provide it. The context stays
     * referenced after onDestroy.
     */
    public UserPresenterImpl(UserView view) {
        mUserView = view;
        mContext = mUserView.getCurContext();
        mEditUserModelImpl = new EditUserModelImpl();
        mUploadImageModelImpl = new UploadImageModelImpl();
    }

    @Override
    public void toUploadImage(File file) {
        // No progress indicator is shown for the upload. The file goes to the model unchecked, so
        // a null or missing file is left for the model to handle.
        mUploadImageModelImpl.toUploadImage(mContext, file, new OnObjectHttpCallBack<UrlBean>() {
            @Override
            public void onSuccessful(UrlBean urlResult) {
                // A null UrlBean is ignored. The URL string inside it is forwarded without a null
                // or format check.
                if (urlResult != null && mUserView != null) {
                    mUserView.uploadSuccess(urlResult.getUrl());
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mUserView != null) {
                    mUserView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mUserView != null) {
                    mUserView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mUserView != null) {
                    mUserView.unbound();
                }
            }
        });
    }

    @Override
    public void toEditUser(int editType, String editContent) {
        // editType and editContent are passed to the model unchanged, with no validation here.
        mEditUserModelImpl.toEditUser(mContext, editType, editContent,
                new OnObjectHttpCallBack<BaseObjectBean>() {
                    @Override
                    public void onSuccessful(BaseObjectBean baseObjectBean) {

                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        if (mUserView != null) {
                            mUserView.showErrorMsg(errorMsg);
                        }
                    }

                    @Override
                    public void onAuthority() {
                        if (mUserView != null) {
                            mUserView.lossAuthority();
                        }
                    }

                    @Override
                    public void onBound() {
                        if (mUserView != null) {
                            mUserView.unbound();
                        }
                    }
                });
    }

    /**
     * Only view updates stop here. The context and both models remain referenced, and System.gc
     * merely requests a collection.
     */
    @Override
    public void onDestroy() {
        mUserView = null;
        System.gc();
    }

}
