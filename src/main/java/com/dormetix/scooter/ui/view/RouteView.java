/*
 * Implementers supply a Context and receive a RouteRecord, route detail as a list of strings,
 * progress, error text, and authorization-loss and unbound signals.
 */
package com.dormetix.scooter.ui.view;

import android.content.Context;

import com.dormetix.scooter.bean.RouteRecord;

import java.util.List;

public interface RouteView {

    Context getCurContext ();

    void showProgress ();

    void hideProgress ();

    void lossAuthority ();

    void unbound ();

    void showRouteRecord(RouteRecord routeRecord);

    void showRouteDetail(List<String> routeDetail);

    void showErrorMsg (String error);
}
