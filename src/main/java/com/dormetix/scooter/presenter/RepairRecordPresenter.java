package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

/**
 * Paged repair records by state, record details, evaluation, and cancelling with the current page.
 */
public interface RepairRecordPresenter extends BasePresenter{
    void getRepairRecord(int page,int state);
    void getRepairRecordDetail(int id);
    void toEvaluate(int id,int evaluate,String content);
    void toCancelRepair(int id,String content,int currentPage);
}
