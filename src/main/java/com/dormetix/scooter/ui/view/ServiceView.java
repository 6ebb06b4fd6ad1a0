/*
 * Implementers supply a Context and receive a BumpDvcMedicalBean report entry, lock state, an
 * expiry time as a long, progress, error text, and authorization-loss and unbound signals.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

import com.dormetix.scooter.bean.LockState;
import com.dormetix.scooter.bean.Report;

public interface ServiceView {

    Context getCurContext ();

    void showProgress ();

    void hideProgress ();

    void lossAuthority ();

    void unbound ();

    /**
     * Takes the nested bean from Report rather than the whole Report object.
     */
    void showReport(Report.BumpDvcMedicalBean reportBean);

    void getLockState(LockState lockState);

    void showExpiredTime(long time);

    void showErrorMsg (String error);
}
