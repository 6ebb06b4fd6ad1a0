/*
 * Implementers supply a Context and receive a MessageBean, a ScooterException bean, progress and
 * error text, and authorization-loss and unbound signals.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

import com.dormetix.scooter.bean.MessageBean;
import com.dormetix.scooter.bean.ScooterException;

public interface MessageView {

    Context getCurContext ();

    void showProgress ();

    void hideProgress ();

    void lossAuthority ();

    void unbound ();

    void showMessageResult(MessageBean messageBean);

    /**
     * Here ScooterException is passed in as data, not thrown.
     */
    void showScooterException(ScooterException scooterException);

    void showErrorMsg (String error);
}
