/*
 * Manages the bindings of a device through BoundModelImpl for a BoundManagerView: unbinding the
 * device, loading its child accounts and unbinding one child account. All three requests handle
 * failure, authority loss and the bound event the same way, each sent to the matching view method
 * only while the view is still set. Unbinding the device also writes the server's new choice into
 * the shared App.userResult before the view returns. Unbinding a child account only asks the view
 * to refresh.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.AccountResult;
import com.dormetix.scooter.bean.NewChoose;
import com.dormetix.scooter.model.impl.BoundModelImpl;
import com.dormetix.scooter.presenter.BoundManagerPresenter;
import com.dormetix.scooter.ui.view.BoundManagerView;

public class BoundManagerPresenterImpl implements BoundManagerPresenter {
    /**
     * Set in the constructor and cleared by onDestroy, so every callback tests it for null before
     * use.
     */
    private BoundManagerView mBoundManagerView;
    /**
     * One model instance serves all three requests.
     */
    private BoundModelImpl mBoundModelImpl;
    private Context mContext;

    public BoundManagerPresenterImpl(BoundManagerView boundManagerView) {
        mBoundManagerView = boundManagerView;
        // boundManagerView must not be null, because its context is read here and reused for each
        // model call.
        mContext = mBoundManagerView.getCurContext();
        mBoundModelImpl = new BoundModelImpl();
    }

    /**
     * Unbinds deviceNo; on success the reply's new choice replaces the choice in App.userResult,
     * so later readers of that shared object see the device picked after the unbind, and then the
     * view returns.
     */
    @Override
    public void unBound(String deviceNo) {
        mBoundModelImpl.unBound(mContext, deviceNo, new OnObjectHttpCallBack<NewChoose>() {

            @Override
            public void onSuccessful(NewChoose newChoose) {
                // With a null reply the stored choice is left unchanged, yet the view still
                // returns.
                if(newChoose!=null){
                    // This shared-state write does not depend on the view, so it still happens
                    // after onDestroy.
                    App.userResult.setChoose(newChoose.getNewChoose());
                }
                if (mBoundManagerView != null) {
                    mBoundManagerView.toReturn();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mBoundManagerView != null) {
                    mBoundManagerView.showErrorMsg(errorMsg);
                }
            }

            // The three requests send authority loss to lossAuthority and the bound event to
            // unbound in the same way.
            @Override
            public void onAuthority() {
                if (mBoundManagerView != null) {
                    mBoundManagerView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mBoundManagerView != null) {
                    mBoundManagerView.unbound();
                }
            }
        });
    }

    /**
     * Loads the child accounts of deviceNo and passes the reply's child list to the view; a null
     * reply shows nothing and reports no error.
     */
    @Override
    public void getChildAccount(String deviceNo) {
        mBoundModelImpl.getChildAccount(mContext, deviceNo, new OnObjectHttpCallBack<AccountResult>() {

            @Override
            public void onSuccessful(AccountResult accountReault) {
                if (accountReault != null) {
                    if (mBoundManagerView != null) {
                        mBoundManagerView.showChildAccount(accountReault.getChild());
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mBoundManagerView != null) {
                    mBoundManagerView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mBoundManagerView != null) {
                    mBoundManagerView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mBoundManagerView != null) {
                    mBoundManagerView.unbound();
                }
            }
        });
    }

    /**
     * Removes userId's binding to deviceNo; the success body is not read, and the view is only
     * asked to refresh.
     */
    @Override
    public void unBoundChildAccount(String deviceNo, int userId) {
        mBoundModelImpl.unBoundChildAccount(mContext, deviceNo, userId, new OnObjectHttpCallBack<BaseObjectBean>() {

            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if (mBoundManagerView != null) {
                    mBoundManagerView.toRefresh();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mBoundManagerView != null) {
                    mBoundManagerView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mBoundManagerView != null) {
                    mBoundManagerView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mBoundManagerView != null) {
                    mBoundManagerView.unbound();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the view turns all later callback results into no-ops for the screen.
        mBoundManagerView = null;
        System.gc();
    }
}
