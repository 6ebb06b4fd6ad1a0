/*
 * Presenter for the repair request screen. It holds two models: UploadImageModelImpl uploads a
 * picture file, and OutletsModelImpl submits the repair form. Both report to a RepairView. The two
 * requests are independent here, and nothing in this class passes the upload result into toRepair.
 * Callbacks check the view for null, so they stop updating it after onDestroy clears it.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.UrlBean;
import com.dormetix.scooter.model.impl.OutletsModelImpl;
import com.dormetix.scooter.model.impl.UploadImageModelImpl;
import com.dormetix.scooter.presenter.RepairPresenter;
import com.dormetix.scooter.ui.view.RepairView;

import java.io.File;

public class RepairPresenterImpl implements RepairPresenter {

    private RepairView mRepairView;
    private Context     mContext;
    private UploadImageModelImpl mUploadImageModelImpl;
    private OutletsModelImpl    mOutletsModelImpl;

    /**
     * repairView must be non-null, because its context is read here and cached for both models.
     */
    public RepairPresenterImpl(RepairView repairView){
        this.mRepairView        = repairView;
        this.mContext           = mRepairView.getCurContext();
        this.mUploadImageModelImpl  = new UploadImageModelImpl();
        this.mOutletsModelImpl  = new OutletsModelImpl();
    }

    @Override
    public void toUploadImage(File file) {
        mUploadImageModelImpl.toUploadImage(mContext, file, new OnObjectHttpCallBack<UrlBean>() {
            @Override
            public void onSuccessful(UrlBean result) {
                if (mRepairView != null) {
                    // On success only the URL string from the result is handed to the view.
                    mRepairView.uploadSuccess(result.getUrl());
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mRepairView != null) {
                    mRepairView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mRepairView != null){
                    mRepairView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mRepairView != null){
                    mRepairView.unbound();
                }
            }
        });
    }

    /**
     * All eight form values are passed to the model unchanged and in the same order.
     */
    @Override
    public void toRepair(String deviceNo, String configurationNo, int serverStoreId, String telephone, String arriveTime, String issueDescribe, String issueImg, String carModel) {
        // Progress is shown before the submit request, and each of the four callback branches
        // hides it again after its own view call.
        mRepairView.showProgress();
        mOutletsModelImpl.toRepair(mContext, deviceNo, configurationNo, serverStoreId, telephone, arriveTime, issueDescribe, issueImg, carModel, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {
                if (mRepairView != null) {
                    // toReturn is called before hideProgress, so the view is told to go back while
                    // the indicator is still showing.
                    mRepairView.toReturn();
                }
                if (mRepairView != null) {
                    mRepairView.hideProgress();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mRepairView != null) {
                    mRepairView.showErrorMsg(errorMsg);
                }
                if (mRepairView != null) {
                    mRepairView.hideProgress();
                }
            }

            @Override
            public void onAuthority() {
                if (mRepairView != null){
                    mRepairView.lossAuthority();
                }
                if (mRepairView != null) {
                    mRepairView.hideProgress();
                }
            }

            @Override
            public void onBound() {
                if (mRepairView != null){
                    mRepairView.unbound();
                }
                if (mRepairView != null) {
                    mRepairView.hideProgress();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clears only the view. Both models and the context stay referenced by this presenter.
        this.mRepairView = null;
        System.gc();
    }

}
