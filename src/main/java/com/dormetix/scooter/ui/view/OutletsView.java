/*
 * Implementers supply a Context and receive outlet lists, one outlet's detail and evaluations,
 * collected outlets, collect and cancel confirmations, progress, error text, and
 * authorization-loss and unbound signals.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

import com.dormetix.scooter.bean.OutletsBean;
import com.dormetix.scooter.bean.OutletsDetail;
import com.dormetix.scooter.bean.OutletsEvaluation;

import java.util.List;

public interface OutletsView {

    Context getCurContext ();

    void showProgress ();

    void hideProgress ();

    void lossAuthority ();

    void unbound ();

    void showOutlets(List<OutletsBean> outletsBeanList);

    void showOutletsDetail(OutletsDetail outletsDetail);

    void showOutletsEvaluation(OutletsEvaluation outletsEvaluation);

    /**
     * This method shares the OutletsBean element type with showOutlets, so both lists carry the
     * same bean shape.
     */
    void showCollectedOutlets(List<OutletsBean> outletsBeanList);

    void cancelSuccess ();
    void collectSuccess ();

    void showErrorMsg (String error);
}
