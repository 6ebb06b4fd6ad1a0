/*
 * Fetches battery information as a string through BatteryModelImpl and hands it to a BatteryView.
 * Each callback outcome maps to one view method: the string goes to showBatteryInfo, a failure to
 * showErrorMsg, authority loss to lossAuthority and the bound event to unbound. Every callback
 * checks the view, which onDestroy sets to null, before using it.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.model.impl.BatteryModelImpl;
import com.dormetix.scooter.presenter.BatteryPresenter;
import com.dormetix.scooter.ui.view.BatteryView;

public class BatteryPresenterImpl implements BatteryPresenter{
    private BatteryView mBatteryView;
    private BatteryModelImpl mBatteryModelImpl;
    private Context mContext;
    public BatteryPresenterImpl(BatteryView batteryView) {
        mBatteryView=batteryView;
        // batteryView must not be null: its context is read once here and kept for every request.
        mContext=mBatteryView.getCurContext();
        mBatteryModelImpl=new BatteryModelImpl();
    }

    @Override
    public void getBatteryInfo() {
        mBatteryModelImpl.getBatteryInfo(mContext, new OnObjectHttpCallBack<String>() {

            @Override
            public void onSuccessful(String str) {
                // A null string leads to no view call at all, unlike a failure, so the view
                // receives neither data nor an error.
                if(str!=null){
                    if(mBatteryView!=null){
                        mBatteryView.showBatteryInfo(str);
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if(mBatteryView!=null){
                    mBatteryView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if(mBatteryView!=null){
                    mBatteryView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if(mBatteryView!=null){
                    mBatteryView.unbound();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // After this, late callbacks find a null view and do nothing.
        mBatteryView=null;
        System.gc();
    }
}
