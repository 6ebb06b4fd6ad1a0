/*
 * Connects one ScooterConditionView to two models: each public method starts one asynchronous
 * request through ScooterConditionModelImpl or ScooterListModelImpl, passing the Context taken at
 * construction, and an anonymous callback turns the model's four outcomes into view calls. Results
 * go to a specific show method, onFailed goes to an error method, onAuthority goes to
 * lossAuthority and onBound goes to unbound. Each callback that touches the view first checks it
 * for null, because onDestroy clears it while requests may still be running, and any result
 * arriving after that is dropped. No request state is kept between calls, so the methods can run
 * in any order and more than once.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnArrayHttpCallback;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.ConditionBean;
import com.dormetix.scooter.bean.DayRidingStatistics;
import com.dormetix.scooter.bean.HomeMessageBean;
import com.dormetix.scooter.bean.ScooterBean;
import com.dormetix.scooter.model.impl.ScooterConditionModelImpl;
import com.dormetix.scooter.model.impl.ScooterListModelImpl;
import com.dormetix.scooter.presenter.ScooterPresenter;
import com.dormetix.scooter.ui.view.ScooterConditionView;

import java.util.List;

public class ScooterPresenterImpl implements ScooterPresenter {

    /**
     * The only receiver of results. The constructor sets it and onDestroy nulls it, which is why
     * every callback tests it before use.
     */
    private ScooterConditionView mScooterConditionView;

    private ScooterConditionModelImpl mScooterConditionModelImpl;

    private ScooterListModelImpl mScooterListModelImpl;

    /**
     * Read once from the view and reused for every request. onDestroy does not clear it, so it
     * stays alive as long as this presenter does.
     */
    private Context mContext;

    /**
     * The view must be non-null here because getCurContext is called on it at once. Each presenter
     * creates its own model instances rather than sharing them.
     */
    public ScooterPresenterImpl(ScooterConditionView scooterConditionView) {
        this.mScooterConditionView = scooterConditionView;
        this.mContext = mScooterConditionView.getCurContext();
        this.mScooterConditionModelImpl = new ScooterConditionModelImpl();
        this.mScooterListModelImpl = new ScooterListModelImpl();
    }

    @Override
    public void getScooterCondition() {
        // Every request in this class reports failure through the same four callbacks. Only the
        // success handler and the failure target change from method to method.
        mScooterConditionModelImpl.getScooterCondition(mContext, new OnObjectHttpCallBack<ConditionBean>() {

            @Override
            public void onSuccessful(ConditionBean conditionBean) {
                // A null bean is ignored and no other view method is called in that case, so the
                // view keeps whatever it last displayed.
                if (conditionBean != null && mScooterConditionView != null) {
                    mScooterConditionView.showCondition(conditionBean);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mScooterConditionView != null) {
                    mScooterConditionView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mScooterConditionView != null) {
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mScooterConditionView != null) {
                    // onBound maps to the view's unbound method in every request of this class.
                    mScooterConditionView.unbound();
                }
            }
        });
    }

    @Override
    public void getDayRidingStatistics() {
        mScooterConditionModelImpl.getDayRidingStatistics(mContext, new OnObjectHttpCallBack<DayRidingStatistics>() {
            @Override
            public void onSuccessful(DayRidingStatistics dayRidingStatistics) {
                // Same rule as the condition request: a null statistics object is skipped silently
                // instead of being passed to the view.
                if (dayRidingStatistics != null && mScooterConditionView != null) {
                    mScooterConditionView.showDayRidingStatistics(dayRidingStatistics);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mScooterConditionView != null) {
                    mScooterConditionView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mScooterConditionView != null) {
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mScooterConditionView != null) {
                    mScooterConditionView.unbound();
                }
            }
        });
    }

    @Override
    public void getScooterList() {
        mScooterListModelImpl.getScooterList(mContext, new OnArrayHttpCallback<ScooterBean>() {
            @Override
            public void onSuccessful(List<ScooterBean> scooterBeanList) {
                // A null list and an empty list are treated alike. A response with zero scooters
                // calls clearScooterList, so the old entries are wiped rather than left on screen.
                if (scooterBeanList != null && scooterBeanList.size() > 0) {
                    if (mScooterConditionView != null) {
                        mScooterConditionView.showScooterList(scooterBeanList);
                    }
                } else {
                    if (mScooterConditionView != null) {
                        mScooterConditionView.clearScooterList();
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mScooterConditionView != null) {
                    mScooterConditionView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mScooterConditionView != null) {
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mScooterConditionView != null) {
                    mScooterConditionView.unbound();
                }
            }
        });
    }

    @Override
    public void getLocation() {
        // This request feeds the same showCondition method as getScooterCondition, so a location
        // result refreshes the same display. Here the bean is forwarded without a null check, so a
        // null result reaches showCondition.
        mScooterConditionModelImpl.getLocation(mContext, new OnObjectHttpCallBack<ConditionBean>() {
            @Override
            public void onSuccessful(ConditionBean conditionBean) {
                if (mScooterConditionView != null) {
                    mScooterConditionView.showCondition(conditionBean);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mScooterConditionView != null) {
                    mScooterConditionView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mScooterConditionView != null) {
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mScooterConditionView != null) {
                    mScooterConditionView.unbound();
                }
            }
        });
    }

    @Override
    public void setScooterLock(int lockState) {
        // lockState is passed through unchanged. Success triggers no view call, so the view hears
        // only about failures, and those go to vehicleControlFailed rather than showErrorMsg.
        mScooterConditionModelImpl.setScooterLock(mContext, lockState, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
            }

            @Override
            public void onFailed(String msg) {
                if (mScooterConditionView != null) {
                    mScooterConditionView.vehicleControlFailed(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mScooterConditionView != null) {
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mScooterConditionView != null) {
                    mScooterConditionView.unbound();
                }
            }
        });
    }

    @Override
    public void setAlarmLock(int lockState) {
        // Follows the same pattern as setScooterLock but targets the alarm. A successful call
        // produces no view feedback, and a failed one goes to vehicleControlFailed.
        mScooterConditionModelImpl.setAlarmLock(mContext, lockState, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
            }

            @Override
            public void onFailed(String msg) {
                if (mScooterConditionView != null) {
                    mScooterConditionView.vehicleControlFailed(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mScooterConditionView != null) {
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mScooterConditionView != null) {
                    mScooterConditionView.unbound();
                }
            }
        });
    }

    @Override
    public void changeScooterChoose(final String deviceNo) {
        mScooterConditionModelImpl.changeScooterChoose(mContext, deviceNo, new OnObjectHttpCallBack<String>() {
            @Override
            public void onSuccessful(String s) {
                if (mScooterConditionView != null) {
                    // Shows the deviceNo the caller asked for, not the server's returned string s.
                    // The view therefore updates to the new selection only after the server
                    // confirms the change.
                    mScooterConditionView.showNewDeviceNo(deviceNo);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mScooterConditionView != null) {
                    mScooterConditionView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mScooterConditionView != null) {
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mScooterConditionView != null) {
                    mScooterConditionView.unbound();
                }
            }
        });
    }

    @Override
    public void getHomeMessage() {
        mScooterConditionModelImpl.getHomeMessage(mContext, new OnArrayHttpCallback<HomeMessageBean>() {
            @Override
            public void onSuccessful(List<HomeMessageBean> homeMessageBeanList) {
                // Same empty-list rule as getScooterList, but it calls clearHomeMessageList. For
                // example, a reply with zero messages clears the message list on screen.
                if (homeMessageBeanList != null && homeMessageBeanList.size() > 0) {
                    if (mScooterConditionView != null) {
                        mScooterConditionView.showMessageList(homeMessageBeanList);
                    }
                } else {
                    if (mScooterConditionView != null) {
                        mScooterConditionView.clearHomeMessageList();
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mScooterConditionView != null) {
                    mScooterConditionView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mScooterConditionView != null) {
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mScooterConditionView != null) {
                    mScooterConditionView.unbound();
                }
            }
        });
    }

    @Override
    public void setSeatLock() {
        // Unlike the lock and alarm commands, success here is reported through setSeatSuccess.
        // Failures share vehicleControlFailed with those commands.
        mScooterConditionModelImpl.setSeatLock(mContext, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if (mScooterConditionView != null) {
                    mScooterConditionView.setSeatSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mScooterConditionView != null) {
                    mScooterConditionView.vehicleControlFailed(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mScooterConditionView != null) {
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mScooterConditionView != null) {
                    mScooterConditionView.unbound();
                }
            }
        });
    }

    /**
     * status is forwarded unchanged. Failures here go to controlRemoteFailed, kept apart from the
     * lock and seat failures that use vehicleControlFailed.
     */
    @Override
    public void remoteControl(int status) {
        mScooterConditionModelImpl.remoteControl(mContext, status, new OnObjectHttpCallBack<BaseObjectBean>() {
            // No view call on success, so the view receives no confirmation for a remote-control
            // command.
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {

            }

            @Override
            public void onFailed(String msg) {
                if (mScooterConditionView != null) {
                    mScooterConditionView.controlRemoteFailed(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mScooterConditionView != null) {
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mScooterConditionView != null) {
                    mScooterConditionView.unbound();
                }
            }
        });
    }

    @Override
    public void haveNewMessage() {
        mScooterConditionModelImpl.haveNewMessage(mContext, new OnObjectHttpCallBack<Boolean>() {
            @Override
            public void onSuccessful(Boolean aBoolean) {
                if (mScooterConditionView != null) {
                    // The Boolean is passed on as received and is not checked for null, so the
                    // view's haveNewMessage must cope with a null value.
                    mScooterConditionView.haveNewMessage(aBoolean);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mScooterConditionView != null) {
                    mScooterConditionView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mScooterConditionView != null) {
                    mScooterConditionView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mScooterConditionView != null) {
                    mScooterConditionView.unbound();
                }
            }
        });
    }




    @Override
    public void onDestroy() {
        // Nulling the view turns any later callbacks into no-ops. The model requests themselves
        // are not cancelled here.
        mScooterConditionView = null;
        // This only asks the JVM to run garbage collection and does not guarantee a collection.
        System.gc();
    }
}
