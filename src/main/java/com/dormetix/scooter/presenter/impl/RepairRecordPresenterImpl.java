/*
 * Connects a repair-record screen to OutletsModelImpl for four requests: a paged list of records,
 * the detail of one record, submitting an evaluation, and cancelling a repair. Each request passes
 * the Context captured at construction and an anonymous callback that maps the four server
 * outcomes (success, failure, lost authority, unbound) onto view methods. The view reference is
 * the shared state: onDestroy clears it, and every callback tests it for null, so replies that
 * arrive after destruction are dropped. Requests that show progress hide it on every outcome; the
 * detail request shows none.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.RepairRecord;
import com.dormetix.scooter.bean.RepairRecordDetail;
import com.dormetix.scooter.model.impl.OutletsModelImpl;
import com.dormetix.scooter.presenter.RepairRecordPresenter;
import com.dormetix.scooter.ui.view.RepairRecordView;

/**
 * desc : 维修记录
 */
public class RepairRecordPresenterImpl implements RepairRecordPresenter {
    /**
     * Read from the view once in the constructor and reused for every model call.
     */
    private Context mContext;
    /**
     * Set to null by onDestroy; callbacks check it before each use.
     */
    private RepairRecordView mRepairRecordView;
    /**
     * One model instance serves all four requests.
     */
    private OutletsModelImpl mOutletsModelImpl;

    /**
     * The view must be non-null, because getCurContext is called on it at once.
     */
    public RepairRecordPresenterImpl(RepairRecordView repairRecordView) {
        mRepairRecordView = repairRecordView;
        mContext = mRepairRecordView.getCurContext();
        mOutletsModelImpl = new OutletsModelImpl();
    }

    @Override
    public void getRepairRecord(int page,int pageSize) {
        // The view is used here without a null check, so this must be called before onDestroy.
        mRepairRecordView.showProgress();
        mOutletsModelImpl.getRepairRecord(mContext,page,pageSize, new OnObjectHttpCallBack<RepairRecord>() {
            @Override
            public void onSuccessful(RepairRecord repairRecord) {
                // Progress is hidden before the result is checked, so it also goes away when the
                // record is null.
                if(mRepairRecordView!=null) {
                    mRepairRecordView.hideProgress();
                }
                // A null record shows nothing. The view gets the getPages value and the getRecords
                // list as separate arguments.
                if (repairRecord!=null&&mRepairRecordView!=null){
                    mRepairRecordView.showRepairRecord(repairRecord.getPages(), repairRecord.getRecords());
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // On failure the message is shown first and the progress is hidden after it.
                if(mRepairRecordView!=null) {
                    mRepairRecordView.showErrorMsg(errorMsg);
                }
                if(mRepairRecordView!=null) {
                    mRepairRecordView.hideProgress();
                }
            }

            @Override
            public void onAuthority() {
                if (mRepairRecordView!=null){
                    mRepairRecordView.hideProgress();
                }
                if(mRepairRecordView!=null) {
                    mRepairRecordView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mRepairRecordView!=null){
                    mRepairRecordView.hideProgress();
                }
                if(mRepairRecordView!=null) {
                    mRepairRecordView.unbound();
                }
            }
        });
    }

    @Override
    public void getRepairRecordDetail(int repairApplyId) {
        // No progress is shown for the detail request, so none of these callbacks hides it.
        mOutletsModelImpl.getRepairRecordDetail(mContext, repairApplyId, new OnObjectHttpCallBack<RepairRecordDetail>() {
            @Override
            public void onSuccessful(RepairRecordDetail repairRecordDetail) {
                // A null detail is ignored without telling the view.
                if (repairRecordDetail!=null&&mRepairRecordView!=null){
                    mRepairRecordView.showRepairRecordDetail(repairRecordDetail);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if(mRepairRecordView!=null) {
                    mRepairRecordView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if(mRepairRecordView!=null) {
                    mRepairRecordView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if(mRepairRecordView!=null) {
                    mRepairRecordView.unbound();
                }
            }
        });
    }

    @Override
    public void toEvaluate(int repairApplyId, int score, String evaluateDescribe) {
        mRepairRecordView.showProgress();
        // The response body is not read. Success only hides progress and closes the screen through
        // toReturn.
        mOutletsModelImpl.toEvaluate(mContext, repairApplyId, score, evaluateDescribe, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if(mRepairRecordView!=null) {
                    mRepairRecordView.hideProgress();
                }
                if (mRepairRecordView!=null){
                    mRepairRecordView.toReturn();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if(mRepairRecordView!=null) {
                    mRepairRecordView.hideProgress();
                }
                if(mRepairRecordView!=null) {
                    mRepairRecordView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mRepairRecordView!=null){
                    mRepairRecordView.hideProgress();
                }
                if(mRepairRecordView!=null) {
                    mRepairRecordView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mRepairRecordView!=null){
                    mRepairRecordView.hideProgress();
                }
                if(mRepairRecordView!=null) {
                    mRepairRecordView.unbound();
                }
            }
        });
    }

    @Override
    public void toCancelRepair(int id,String serverDescribe, int state) {
        mRepairRecordView.showProgress();
        // The id, description and state are passed to the model unchanged. Success closes the
        // screen just as an evaluation does.
        mOutletsModelImpl.toCancelRepair(mContext, id, serverDescribe, state, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseBean) {
                if (mRepairRecordView!=null){
                    mRepairRecordView.hideProgress();
                }
                if (mRepairRecordView!=null){
                    mRepairRecordView.toReturn();
                }

            }

            @Override
            public void onFailed(String errorMsg) {
                if (mRepairRecordView!=null){
                    mRepairRecordView.hideProgress();
                }
                if(mRepairRecordView!=null) {
                    mRepairRecordView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mRepairRecordView!=null){
                    mRepairRecordView.hideProgress();
                }
                if(mRepairRecordView!=null) {
                    mRepairRecordView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mRepairRecordView!=null){
                    mRepairRecordView.hideProgress();
                }
                if(mRepairRecordView!=null) {
                    mRepairRecordView.unbound();
                }
            }
        });
    }

    @Override
    public void onDestroy(){
        // Clearing the view turns any later callbacks into no-ops. System.gc is only a request to
        // the runtime.
        mRepairRecordView=null;
        System.gc();
    }
}
