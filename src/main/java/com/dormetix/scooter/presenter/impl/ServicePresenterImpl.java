/*
 * Connects a ServiceView to three models, MedicalModelImpl, IntelligentServiceModelImpl and
 * ScooterConditionModelImpl, and issues one asynchronous request per method using the Context
 * taken at construction. Each callback sends results to a view method and routes failures, lost
 * authority and unbound states to showErrorMsg, lossAuthority and unbound, after checking that
 * onDestroy has not nulled the view. Only toMedical drives a progress indicator.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.ExpiredTime;
import com.dormetix.scooter.bean.LockState;
import com.dormetix.scooter.bean.Report;
import com.dormetix.scooter.model.impl.IntelligentServiceModelImpl;
import com.dormetix.scooter.model.impl.MedicalModelImpl;
import com.dormetix.scooter.model.impl.ScooterConditionModelImpl;
import com.dormetix.scooter.presenter.ServicePresenter;
import com.dormetix.scooter.ui.view.ServiceView;

public class ServicePresenterImpl implements ServicePresenter {

    private ServiceView mServiceView;

    private MedicalModelImpl mMedicalModelImpl;

    private IntelligentServiceModelImpl mIntelligentServiceModelImpl;

    private ScooterConditionModelImpl mScooterConditionModelImpl;

    private Context mContext;

    /**
     * serviceView must be non-null, since getCurContext is called on it after the three models are
     * created.
     */
    public ServicePresenterImpl(ServiceView serviceView) {
        mServiceView = serviceView;
        mMedicalModelImpl = new MedicalModelImpl();
        mIntelligentServiceModelImpl = new IntelligentServiceModelImpl();
        mScooterConditionModelImpl = new ScooterConditionModelImpl();
        this.mContext = mServiceView.getCurContext();
    }

    @Override
    public void toMedical() {
        // This call has no null check, so toMedical must be called before onDestroy. The progress
        // indicator appears before the request starts.
        mServiceView.showProgress();
        mMedicalModelImpl.toMedical(mContext, new OnObjectHttpCallBack<BaseObjectBean>() {
            // Success leaves the progress indicator as it is. Only the three non-success paths
            // hide it.
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
            }

            @Override
            public void onFailed(String msg) {
                // Progress is hidden before the error, authority or unbound handling runs, so the
                // indicator is gone before the view reacts to the outcome.
                if (mServiceView != null) {
                    mServiceView.hideProgress();
                }
                if (mServiceView != null) {
                    mServiceView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mServiceView != null) {
                    mServiceView.hideProgress();
                }
                if (mServiceView != null) {
                    mServiceView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mServiceView != null) {
                    mServiceView.hideProgress();
                }
                if (mServiceView != null) {
                    mServiceView.unbound();
                }
            }
        });
    }

    @Override
    public void getMedicalReport() {
        mMedicalModelImpl.getMedicalReport(mContext, new OnObjectHttpCallBack<Report>() {
            @Override
            public void onSuccessful(Report report) {
                if(report != null && mServiceView != null){
                    // Only the bumpDvcMedical part of the Report reaches the view, and a null
                    // report is ignored.
                    mServiceView.showReport(report.getBumpDvcMedical());
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mServiceView != null) {
                    mServiceView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mServiceView != null) {
                    mServiceView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mServiceView != null) {
                    mServiceView.unbound();
                }
            }
        });
    }

    @Override
    public void getExpiredTime() {
        mIntelligentServiceModelImpl.getExpiredTime(mContext, new OnObjectHttpCallBack<ExpiredTime>() {
            @Override
            public void onSuccessful(ExpiredTime expiredTime) {
                if(expiredTime != null && mServiceView != null){
                    // Only the expired value is passed on, and a null ExpiredTime is skipped.
                    mServiceView.showExpiredTime(expiredTime.getExpired());
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mServiceView != null) {
                    mServiceView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mServiceView != null) {
                    mServiceView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mServiceView != null) {
                    mServiceView.unbound();
                }
            }
        });
    }

    @Override
    public void getLockState() {
        // Lock state comes from this presenter's own ScooterConditionModelImpl instance, not from
        // the one held by ScooterPresenterImpl.
        mScooterConditionModelImpl.getLockState(mContext, new OnObjectHttpCallBack<LockState>() {
            @Override
            public void onSuccessful(LockState lockState) {
                if(mServiceView != null){
                    // lockState is forwarded without a null check, so a null result reaches the
                    // view's getLockState.
                    mServiceView.getLockState(lockState);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mServiceView != null) {
                    mServiceView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mServiceView != null) {
                    mServiceView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mServiceView != null) {
                    mServiceView.unbound();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Later callbacks become no-ops once the view is null. System.gc below is only a request
        // to the JVM.
        mServiceView = null;
        System.gc();
    }
}
