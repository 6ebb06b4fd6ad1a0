/*
 * Presenter for the outlet screens. It turns view requests into calls on a single OutletsModelImpl
 * and routes each callback back to the OutletsView. Each request gets an anonymous callback with
 * four outcomes: success, failure, authority loss and bound. Only the list loads and cancelCollect
 * show a progress indicator, and each of their branches hides it again. Callbacks check
 * mOutletsView for null, so once onDestroy has cleared the view, any callback that runs later does
 * nothing with it.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnArrayHttpCallback;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.OutletsBean;
import com.dormetix.scooter.bean.OutletsDetail;
import com.dormetix.scooter.bean.OutletsEvaluation;
import com.dormetix.scooter.model.impl.OutletsModelImpl;
import com.dormetix.scooter.presenter.OutletsPresenter;
import com.dormetix.scooter.ui.view.OutletsView;

import java.util.List;

public class OutletsPresenterImpl implements OutletsPresenter {

    /**
     * Set by the constructor and cleared only by onDestroy. Every callback reads it fresh, so a
     * later null stops the screen updates.
     */
    private OutletsView  mOutletsView;
    /**
     * Taken from the view once at construction and passed to every model call. onDestroy does not
     * clear it.
     */
    private Context     mContext;
    private OutletsModelImpl mOutletsModelImpl;

    /**
     * outletsView must not be null, because getCurContext is called on it here without a check.
     */
    public OutletsPresenterImpl(OutletsView outletsView){
        this.mOutletsView   = outletsView;
        this.mContext       = mOutletsView.getCurContext();
        this.mOutletsModelImpl = new OutletsModelImpl();
    }

    @Override
    public void getAllOutlets(String lng, String lat) {
        // The progress indicator is shown before the request starts. Each of the four callback
        // branches hides it, so it is not left showing whatever the outcome.
        if (mOutletsView != null){
            mOutletsView.showProgress();
        }
        mOutletsModelImpl.getAllOutlets(mContext, lng, lat, new OnArrayHttpCallback<OutletsBean>() {
            @Override
            public void onSuccessful(List<OutletsBean> result) {
                if (mOutletsView != null){
                    mOutletsView.hideProgress();
                }
                // An empty list is treated like no data. For a result of size 0, only hideProgress
                // runs and showOutlets is not called, so the view keeps whatever it showed before.
                if (result != null && result.size() > 0 && mOutletsView != null){
                    mOutletsView.showOutlets(result);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mOutletsView != null){
                    mOutletsView.hideProgress();
                }
                if (mOutletsView != null){
                    mOutletsView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mOutletsView != null){
                    mOutletsView.hideProgress();
                }
                if (mOutletsView != null){
                    mOutletsView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mOutletsView != null){
                    mOutletsView.hideProgress();
                }
                if (mOutletsView != null){
                    mOutletsView.unbound();
                }
            }
        });
    }

    @Override
    public void getOutletsDetail(int storeId) {
        // No progress indicator is used for the detail request, so none of its branches touches
        // progress.
        mOutletsModelImpl.getOutletsDetail(mContext, storeId, new OnObjectHttpCallBack<OutletsDetail>() {
            @Override
            public void onSuccessful(OutletsDetail result) {
                // A null detail is dropped silently. Neither showOutletsDetail nor showErrorMsg is
                // called.
                if (result != null && mOutletsView != null){
                    mOutletsView.showOutletsDetail(result);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mOutletsView != null){
                    mOutletsView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mOutletsView != null){
                    mOutletsView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mOutletsView != null){
                    mOutletsView.unbound();
                }
            }
        });
    }

    @Override
    public void getOutletsEvaluation(int storeId, int page, int pageSize) {
        // page and pageSize go to the model unchanged. No range check happens here.
        mOutletsModelImpl.getOutletsEvaluation(mContext, storeId, page, pageSize, new OnObjectHttpCallBack<OutletsEvaluation>() {
            @Override
            public void onSuccessful(OutletsEvaluation result) {
                // As with the detail request, a null evaluation result reaches the view through no
                // method at all.
                if (result != null && mOutletsView != null){
                    mOutletsView.showOutletsEvaluation(result);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mOutletsView != null){
                    mOutletsView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mOutletsView != null){
                    mOutletsView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mOutletsView != null){
                    mOutletsView.unbound();
                }
            }
        });
    }

    @Override
    public void toCollect(int storeId) {
        // Collecting shows no progress. On success the response body is ignored and only
        // collectSuccess is signalled.
        mOutletsModelImpl.toCollect(mContext, storeId, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {
                if (mOutletsView != null){
                    mOutletsView.collectSuccess();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mOutletsView != null){
                    mOutletsView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mOutletsView != null){
                    mOutletsView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mOutletsView != null){
                    mOutletsView.unbound();
                }
            }
        });
    }

    @Override
    public void cancelCollect(int storeId) {
        // Unlike toCollect, cancelling shows progress. Every branch below hides it after its own
        // view call.
        if (mOutletsView != null) {
            mOutletsView.showProgress();
        }
        mOutletsModelImpl.cancelCollect(mContext, storeId, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {
                // The success branch hides progress before cancelSuccess. The three other branches
                // hide it after their message.
                if (mOutletsView != null){
                    mOutletsView.hideProgress();
                }
                if (mOutletsView != null){
                    mOutletsView.cancelSuccess();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mOutletsView != null){
                    mOutletsView.showErrorMsg(errorMsg);
                }
                if (mOutletsView != null){
                    mOutletsView.hideProgress();
                }
            }

            @Override
            public void onAuthority() {
                if (mOutletsView != null){
                    mOutletsView.lossAuthority();
                }
                if (mOutletsView != null){
                    mOutletsView.hideProgress();
                }
            }

            @Override
            public void onBound() {
                if (mOutletsView != null){
                    mOutletsView.unbound();
                }
                if (mOutletsView != null){
                    mOutletsView.hideProgress();
                }
            }
        });
    }

    @Override
    public void getCollectedOutlets(String lng, String lat) {
        if (mOutletsView != null){
            mOutletsView.showProgress();
        }
        // Same flow as getAllOutlets but through getCollectOutlets, except that an empty list also
        // reaches showOutlets. Both feed showOutlets, so the view receives either list through the
        // same method.
        mOutletsModelImpl.getCollectOutlets(mContext, lng, lat, new OnArrayHttpCallback<OutletsBean>() {
            @Override
            public void onSuccessful(List<OutletsBean> result) {
                if (mOutletsView != null){
                    mOutletsView.hideProgress();
                }
                // Only a null result is filtered out here, so a list of size 0 still clears the
                // view through showOutlets.
                if (result != null && mOutletsView != null){
                    mOutletsView.showOutlets(result);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mOutletsView != null){
                    mOutletsView.hideProgress();
                }
                if (mOutletsView != null){
                    mOutletsView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mOutletsView != null){
                    mOutletsView.hideProgress();
                }
                if (mOutletsView != null){
                    mOutletsView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                // In this bound branch, unbound runs before hideProgress, the reverse of the order
                // in getAllOutlets.
                if (mOutletsView != null){
                    mOutletsView.unbound();
                }
                if (mOutletsView != null){
                    mOutletsView.hideProgress();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the view makes every pending callback a no-op for the screen. The model and
        // context stay referenced.
        mOutletsView = null;
        // System.gc only suggests a collection to the runtime. Nothing here depends on it running.
        System.gc();
    }

}
