/*
 * Backs a scooter-management screen with three requests: load one scooter's detail, rename it, and
 * unbind a device. Each uses its own model object, and success, failure, lost authority and
 * unbound map onto view methods guarded by a null check. The device number for detail and rename
 * is read from the view when each call starts. Unbinding also updates the global App.userResult
 * before the screen is closed.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.NewChoose;
import com.dormetix.scooter.bean.ScooterDetailBean;
import com.dormetix.scooter.model.impl.BoundModelImpl;
import com.dormetix.scooter.model.impl.EditScooterModelImpl;
import com.dormetix.scooter.model.impl.ScooterDetailModelImpl;
import com.dormetix.scooter.presenter.ScooterDetailPresenter;
import com.dormetix.scooter.ui.view.ScooterManageView;

/**
 * desc : 滑板车管理
 */
public class ScooterDetailPresenterImpl implements ScooterDetailPresenter {
    private Context mContext;
    /**
     * Set to null by onDestroy; callbacks check it before each call.
     */
    private ScooterManageView mScooterView;
    /**
     * Loads the scooter detail.
     */
    private ScooterDetailModelImpl mScooterDetailModelImpl;
    /**
     * Sends the rename request.
     */
    private EditScooterModelImpl mEditScooterModelImpl;
    /**
     * Sends the unbind request.
     */
    private BoundModelImpl mBoundModelImpl;

    public ScooterDetailPresenterImpl(ScooterManageView scooterView) {
        mScooterView = scooterView;
        mContext = mScooterView.getCurContext();
        mScooterDetailModelImpl = new ScooterDetailModelImpl();
        mEditScooterModelImpl=new EditScooterModelImpl();
        mBoundModelImpl=new BoundModelImpl();
    }

    @Override
    public void getScooterDetail() {
        // getDeviceNo is read from the view now, so the view must still be set when this is
        // called.
        mScooterDetailModelImpl.getScooterDetail(mContext, mScooterView.getDeviceNo(), new OnObjectHttpCallBack<ScooterDetailBean>() {
            @Override
            public void onSuccessful(ScooterDetailBean scooterManageBean) {
                // A null detail is ignored without telling the view.
                if (scooterManageBean!=null&&mScooterView!=null){
                    mScooterView.showScooterDetail(scooterManageBean);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mScooterView!=null) {
                    mScooterView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mScooterView!=null) {
                    mScooterView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mScooterView!=null) {
                    mScooterView.unbound();
                }
            }
        });
    }

    @Override
    public void changeScooterName(String nickname) {
        // The nickname and the device number from the view are sent together.
        mEditScooterModelImpl.changeScooterName(mContext, mScooterView.getDeviceNo(), nickname, new OnObjectHttpCallBack<String>() {
            @Override
            public void onSuccessful(String nickname) {
                if (mScooterView!=null) {
                    mScooterView.changeScooterName(nickname);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mScooterView!=null) {
                    mScooterView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mScooterView!=null) {
                    mScooterView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mScooterView!=null) {
                    mScooterView.unbound();
                }
            }
        });
    }

    @Override
    public void unBound(String deviceNo) {
        // The device number comes from the caller here, not from the view.
        mBoundModelImpl.unBound(mContext, deviceNo, new OnObjectHttpCallBack<NewChoose>() {
            @Override
            public void onSuccessful(NewChoose newChoose) {
                // When a NewChoose comes back, App.userResult must already be set, since its
                // choose is overwritten here.
                if (newChoose!=null){
                    App.userResult.setChoose(newChoose.getNewChoose());
                }
                // The screen closes even when newChoose is null, leaving the stored choose
                // unchanged.
                if (mScooterView!=null) {
                    mScooterView.toReturn();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mScooterView!=null) {
                    mScooterView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mScooterView!=null) {
                    mScooterView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mScooterView!=null) {
                    mScooterView.unbound();
                }
            }
        });
    }

    @Override
    public void onDestroy(){
        // Later callbacks skip their view updates. The unbind callback still updates
        // App.userResult.
        mScooterView=null;
        System.gc();
    }
}
