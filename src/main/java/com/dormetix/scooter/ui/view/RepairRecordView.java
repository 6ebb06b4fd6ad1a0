/*
 * Implementers supply a Context and receive paged repair record lists, one record's detail,
 * progress, error text, return requests, and authorization-loss and unbound signals.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

import com.dormetix.scooter.bean.RepairRecordBean;
import com.dormetix.scooter.bean.RepairRecordDetail;

import java.util.List;

public interface RepairRecordView {

    Context getCurContext ();

    void showProgress ();

    void hideProgress ();

    void lossAuthority ();

    void unbound ();

    void toReturn ();

    /**
     * The int pages value arrives together with each list, so the page count travels with the data
     * rather than through a separate call.
     */
    void showRepairRecord(int pages, List<RepairRecordBean> repairRecordBeanList);

    void showRepairRecordDetail(RepairRecordDetail repairRecordDetail);

    void showErrorMsg (String error);
}
