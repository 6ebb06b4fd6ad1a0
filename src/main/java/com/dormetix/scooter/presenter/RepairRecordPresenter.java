package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

/**
 * Paged repair records, record details, evaluation, and cancelling with a state.
 */
public interface RepairRecordPresenter extends BasePresenter{
    void getRepairRecord(int page,int pageSize);
    void getRepairRecordDetail(int repairApplyId);
    void toEvaluate(int repairApplyId,int score,String evaluateDescribe);
    void toCancelRepair(int id,String serverDescribe,int state);
}
