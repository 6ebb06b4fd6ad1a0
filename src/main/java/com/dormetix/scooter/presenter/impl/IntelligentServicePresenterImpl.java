/*
 * Backs a paid-service screen with four independent requests. The service model supplies the
 * current expiry time and the list of plans, and the pay model creates an Alipay or WeChat Pay
 * order for a chosen plan id. Each reply that is not null goes to the view, reduced to getExpired
 * or getRecords for the first two and passed whole for the payments. All four handle failure, lost
 * authority and unbound the same way and test the view for null, because onDestroy clears it. None
 * shows a progress indicator, and nothing orders the calls.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.AlipayResult;
import com.dormetix.scooter.bean.ExpiredTime;
import com.dormetix.scooter.bean.ServicePlans;
import com.dormetix.scooter.bean.WechatResult;
import com.dormetix.scooter.model.impl.IntelligentServiceModelImpl;
import com.dormetix.scooter.model.impl.PayModelImpl;
import com.dormetix.scooter.presenter.IntelligentServicePresenter;
import com.dormetix.scooter.ui.view.IntelligentServiceView;

public class IntelligentServicePresenterImpl implements IntelligentServicePresenter {
    private IntelligentServiceView mIntelligentServiceView;
    private Context mContext;
    private IntelligentServiceModelImpl mIntelligentServiceModel;
    private PayModelImpl mPayModelImpl;

    /**
     * The context is taken from the view once and passed to every request.
     */
    public IntelligentServicePresenterImpl(IntelligentServiceView mIntelligentServiceView) {
        this.mIntelligentServiceView = mIntelligentServiceView;
        this.mContext = mIntelligentServiceView.getCurContext();
        this.mIntelligentServiceModel = new IntelligentServiceModelImpl();
        this.mPayModelImpl = new PayModelImpl();
    }

    @Override
    public void getExpiredTime() {
        // A null ExpiredTime is ignored without feedback. Otherwise only its getExpired value
        // reaches the view.
        mIntelligentServiceModel.getExpiredTime(mContext, new OnObjectHttpCallBack<ExpiredTime>() {
            @Override
            public void onSuccessful(ExpiredTime expiredTime) {
                if (expiredTime != null) {
                    if (mIntelligentServiceView != null) {
                        mIntelligentServiceView.showExpiredTime(expiredTime.getExpired());
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mIntelligentServiceView != null) {
                    mIntelligentServiceView.showErrorMsg(errorMsg);
                }
            }

            // Lost authority and unbound are forwarded directly, with no progress to hide since
            // none was shown.
            @Override
            public void onAuthority() {
                if (mIntelligentServiceView != null) {
                    mIntelligentServiceView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mIntelligentServiceView != null) {
                    mIntelligentServiceView.unbound();
                }
            }
        });
    }

    @Override
    public void getPlanList() {
        // Only the records of the plans reply are shown. A null reply leaves the view as it was.
        mIntelligentServiceModel.getPlanList(mContext, new OnObjectHttpCallBack<ServicePlans>() {
            @Override
            public void onSuccessful(ServicePlans servicePlans) {
                if (servicePlans != null) {
                    if (mIntelligentServiceView != null) {
                        mIntelligentServiceView.showPlanList(servicePlans.getRecords());
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mIntelligentServiceView != null) {
                    mIntelligentServiceView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mIntelligentServiceView != null) {
                    mIntelligentServiceView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mIntelligentServiceView != null) {
                    mIntelligentServiceView.unbound();
                }
            }
        });
    }

    @Override
    public void toAlipay(int intelligentServingId) {
        // intelligentServingId goes to the pay model as given, and the whole AlipayResult is
        // handed to alipaySuccess for the view to use.
        mPayModelImpl.alipay(mContext, intelligentServingId, new OnObjectHttpCallBack<AlipayResult>() {
            @Override
            public void onSuccessful(AlipayResult alipayResult) {
                if (alipayResult != null) {
                    if (mIntelligentServiceView != null) {
                        mIntelligentServiceView.alipaySuccess(alipayResult);
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mIntelligentServiceView != null) {
                    mIntelligentServiceView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mIntelligentServiceView != null) {
                    mIntelligentServiceView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mIntelligentServiceView != null) {
                    mIntelligentServiceView.unbound();
                }
            }
        });
    }

    @Override
    public void toWechatPay(int intelligentServingId) {
        // Same flow as toAlipay through wxpay, with the WechatResult handed to wechatSuccess. A
        // null result is dropped.
        mPayModelImpl.wxpay(mContext, intelligentServingId, new OnObjectHttpCallBack<WechatResult>() {
            @Override
            public void onSuccessful(WechatResult wechatResult) {
                if (wechatResult != null) {
                    if (mIntelligentServiceView != null) {
                        mIntelligentServiceView.wechatSuccess(wechatResult);
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mIntelligentServiceView != null) {
                    mIntelligentServiceView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mIntelligentServiceView != null) {
                    mIntelligentServiceView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mIntelligentServiceView != null) {
                    mIntelligentServiceView.unbound();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Requests still running keep their callbacks, which now find a null view and do nothing.
        this.mIntelligentServiceView = null;
        System.gc();
    }
}
