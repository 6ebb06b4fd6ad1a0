/*
 * Implementers supply a Context and receive progress show and hide calls, error text,
 * authorization-loss and unbound signals, refresh and return requests, and child account data.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

import com.dormetix.scooter.bean.AccountResult;

import java.util.List;

public interface BoundManagerView {

    Context getCurContext ();

    void showProgress ();

    void hideProgress ();

    void lossAuthority ();

    void unbound ();

    void toRefresh ();

    void toReturn ();

    /**
     * Takes the nested ChildBean list from AccountResult rather than the whole result object.
     */
    void showChildAccount (List<AccountResult.ChildBean> childBeanList);

    void showErrorMsg (String error);
}
