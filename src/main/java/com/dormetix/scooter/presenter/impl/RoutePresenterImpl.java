/*
 * Serves the route screen with three requests: a paged route history through RouteModelImpl, the
 * detail of one route as a list of strings, and a location lookup through
 * ScooterConditionModelImpl. Each callback maps success, failure, lost authority and unbound onto
 * view methods, guarded by a null check on the view. onDestroy clears the view, so late replies
 * are dropped. Only the history request shows progress and hides it on every outcome.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.base.OnArrayHttpCallback;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.ConditionBean;
import com.dormetix.scooter.bean.RouteRecord;
import com.dormetix.scooter.model.impl.RouteModelImpl;
import com.dormetix.scooter.model.impl.ScooterConditionModelImpl;
import com.dormetix.scooter.presenter.RoutePresenter;
import com.dormetix.scooter.ui.view.RouteView;

import java.util.List;

public class RoutePresenterImpl implements RoutePresenter {
    private Context mContext;
    /**
     * Set to null by onDestroy; all callbacks test it.
     */
    private RouteView mRouteView;
    /**
     * Handles the history and detail requests.
     */
    private RouteModelImpl mRouteModelImpl;
    /**
     * Used only by getLocation.
     */
    private ScooterConditionModelImpl mScooterConditionModelImpl;

    /**
     * The view must be non-null, because its Context is read at once.
     */
    public RoutePresenterImpl(RouteView mainView) {
        mRouteView = mainView;
        mContext = mRouteView.getCurContext();
        mRouteModelImpl = new RouteModelImpl();
        mScooterConditionModelImpl = new ScooterConditionModelImpl();
    }

    @Override
    public void getRouteRecord(int page,int pageSize) {
        // The view is used unguarded here, so this must be called before onDestroy.
        mRouteView.showProgress();
        mRouteModelImpl.getRouteRecord(mContext, page,pageSize, new OnObjectHttpCallBack<RouteRecord>() {
            @Override
            public void onSuccessful(RouteRecord routeRecord) {
                // Progress is hidden before the null check, so a null history still clears it.
                if (mRouteView!=null) {
                    mRouteView.hideProgress();
                }
                // The whole RouteRecord goes to the view, not split into pages and records.
                if (routeRecord!=null&&mRouteView!=null){
                    mRouteView.showRouteRecord(routeRecord);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // The spinner is hidden first, then the error is shown.
                if (mRouteView!=null) {
                    mRouteView.hideProgress();
                }
                if(mRouteView!=null) {
                    mRouteView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mRouteView!=null) {
                    mRouteView.hideProgress();
                }
                if(mRouteView!=null) {
                    mRouteView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mRouteView!=null) {
                    mRouteView.hideProgress();
                }
                if(mRouteView!=null) {
                    mRouteView.unbound();
                }
            }
        });
    }

    @Override
    public void getRouteDetail(int recordId) {
        // The detail arrives as a list of strings, not an object.
        mRouteModelImpl.getRouteDetail(mContext, recordId, new OnArrayHttpCallback<String>() {
            @Override
            public void onSuccessful(List<String> strings) {
                // Null and empty lists are both ignored. For example, a reply with zero points
                // leaves the view unchanged.
                if (strings!=null&&strings.size()>0&&mRouteView!=null){
                    mRouteView.showRouteDetail(strings);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if(mRouteView!=null) {
                    mRouteView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if(mRouteView!=null) {
                    mRouteView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if(mRouteView!=null) {
                    mRouteView.unbound();
                }
            }
        });
    }

    @Override
    public void getLocation() {
        // The returned ConditionBean is not passed on. Only failure, lost authority and unbound
        // reach the view.
        mScooterConditionModelImpl.getLocation(mContext, new OnObjectHttpCallBack<ConditionBean>() {
            @Override
            public void onSuccessful(ConditionBean conditionBean) {
            }

            @Override
            public void onFailed(String errorMsg) {
                if(mRouteView!=null) {
                    mRouteView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if(mRouteView!=null) {
                    mRouteView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if(mRouteView!=null) {
                    mRouteView.unbound();
                }
            }
        });
    }

    @Override
    public void onDestroy(){
        // Requests still in flight then finish without touching the view.
        mRouteView=null;
        System.gc();
    }
}
