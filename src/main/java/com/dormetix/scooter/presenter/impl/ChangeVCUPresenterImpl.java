/*
 * Sends a device number and a VCU number to the scooter-detail model's changeVcu request and
 * reports the outcome to the VCU manager view. Only the view is shared with the callbacks, and
 * onDestroy nulls it so replies arriving after that are ignored. Success calls changeVcu on the
 * view, failure shows the message, and the two other cases go to lossAuthority and unbound.
 */
package com.dormetix.scooter.presenter.impl;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.model.impl.ScooterDetailModelImpl;
import com.dormetix.scooter.presenter.ChangeVCUPresenter;
import com.dormetix.scooter.ui.view.VCUmanagerView;

public class ChangeVCUPresenterImpl implements ChangeVCUPresenter {

    private VCUmanagerView mVCUmanagerView;
    private ScooterDetailModelImpl mScooterDetailModelImpl;

    /**
     * No context is cached. It is read from the view when the request starts, so the view must
     * still be set at that point.
     */
    public ChangeVCUPresenterImpl(VCUmanagerView mAddVCUView) {
        this.mVCUmanagerView = mAddVCUView;
        mScooterDetailModelImpl = new ScooterDetailModelImpl();
    }

    @Override
    public void changeVcu(String deviceNo,String vcuNo) {
        // showProgress and getCurContext run before any null check, so changeVcu must not be
        // called after onDestroy.
        mVCUmanagerView.showProgress();
        // deviceNo and vcuNo are passed on unchecked. Every outcome hides the progress started
        // above before it acts.
        mScooterDetailModelImpl.changeVcu(mVCUmanagerView.getCurContext(), deviceNo, vcuNo, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if (mVCUmanagerView != null) {
                    mVCUmanagerView.hideProgress();
                }
                if(mVCUmanagerView!=null){
                    mVCUmanagerView.changeVcu();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mVCUmanagerView != null) {
                    mVCUmanagerView.hideProgress();
                }
                if(mVCUmanagerView!=null){
                    mVCUmanagerView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mVCUmanagerView != null) {
                    mVCUmanagerView.hideProgress();
                }
                if(mVCUmanagerView!=null){
                    mVCUmanagerView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if(mVCUmanagerView!=null){
                    mVCUmanagerView.hideProgress();
                }
                if(mVCUmanagerView!=null){
                    mVCUmanagerView.unbound();
                }
            }
        });

    }


    @Override
    public void onDestroy() {
        // Clearing the view makes every later callback a no-op, because each one tests it for
        // null.
        mVCUmanagerView = null;
        System.gc();
    }
}
