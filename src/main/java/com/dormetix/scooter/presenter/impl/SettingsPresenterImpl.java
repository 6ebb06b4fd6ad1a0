/*
 * Connects a settings screen to two models: it reads all settings and the lock state, and writes
 * the sound, meter, security, controller and light values. Each request hands the model a callback
 * with four outcomes, and this class maps them onto the view: data or submitSuccess, then
 * showErrorMsg, lossAuthority and unbound. The view reference is the only state that changes after
 * construction. onDestroy sets it to null, and each callback tests it first, so a response that
 * arrives after teardown changes nothing on screen. Reads show no progress indicator; the write
 * methods do.
 */
package com.dormetix.scooter.presenter.impl;

import android.content.Context;

import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.LockState;
import com.dormetix.scooter.bean.ScooterSettings;
import com.dormetix.scooter.model.impl.ScooterConditionModelImpl;
import com.dormetix.scooter.model.impl.SettingModelImpl;
import com.dormetix.scooter.presenter.SettingsPresenter;
import com.dormetix.scooter.ui.view.SettingsView;

public class SettingsPresenterImpl implements SettingsPresenter {

    /**
     * onDestroy clears this. The callbacks test it before each use, but the write methods call
     * showProgress on it before sending the request, so they must be called while the view is
     * still attached.
     */
    private SettingsView mSettingsView;

    /**
     * Read from the view once at construction and never cleared, so model calls still get a
     * context after onDestroy has released the view.
     */
    private Context mContext;

    /**
     * Each presenter creates and owns its own model instance, which serves every settings read and
     * write in this class.
     */
    private SettingModelImpl mSettingModelImpl;

    /**
     * Used only by getLockState.
     */
    private ScooterConditionModelImpl mScooterConditionModelImpl;

    /**
     * getCurContext is called right away, so the view must be able to supply its context before
     * the presenter is built.
     */
    public SettingsPresenterImpl(SettingsView view) {
        mSettingsView = view;
        mContext = mSettingsView.getCurContext();
        mSettingModelImpl = new SettingModelImpl();
        mScooterConditionModelImpl = new ScooterConditionModelImpl();
    }

    @Override
    public void getAllSettings() {
        // A null settings object is dropped without any view call, not even an error. The result
        // and the view are tested together, so a null result and a destroyed screen both leave the
        // screen unchanged.
        mSettingModelImpl.getAllSettings(mContext, new OnObjectHttpCallBack<ScooterSettings>() {
            @Override
            public void onSuccessful(ScooterSettings scooterSettings) {
                if (scooterSettings != null && mSettingsView != null) {
                    mSettingsView.getAllSettings(scooterSettings);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mSettingsView != null) {
                    mSettingsView.showErrorMsg(errorMsg);
                }
            }

            // onAuthority and onBound carry no message and map straight to lossAuthority and
            // unbound. Every callback in this class uses this same mapping.
            @Override
            public void onAuthority() {
                if (mSettingsView != null) {
                    mSettingsView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mSettingsView != null) {
                    mSettingsView.unbound();
                }
            }
        });
    }

    @Override
    public void getScooterSettings(int type) {
        // The type is forwarded to the model as given, and no progress is shown for this read.
        mSettingModelImpl.getScooterSettings(mContext, type, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {

            }

            @Override
            public void onFailed(String errorMsg) {
                if (mSettingsView != null) {
                    mSettingsView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mSettingsView != null) {
                    mSettingsView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mSettingsView != null) {
                    mSettingsView.unbound();
                }
            }
        });
    }

    /**
     * The write methods share one pattern. Progress is shown before the request. Each failure path
     * hides it before reporting. Success calls only submitSuccess. The seven sound values are
     * plain ints in a fixed order, so a swapped argument still compiles and goes to the model unnoticed.
     */
    @Override
    public void setSound(int sceneMode, int unlock, int lock, int alarm, int turnLight,
                         int alarmVolume, int warnVolume) {
        // This is the precondition the class comment implies: the view is used here without the
        // null check the callbacks make, so onDestroy must not have run yet.
        mSettingsView.showProgress();
        mSettingModelImpl.setSound(mContext, sceneMode, unlock, lock, alarm, turnLight,
                alarmVolume, warnVolume, new OnObjectHttpCallBack<BaseObjectBean>() {
                    @Override
                    public void onSuccessful(BaseObjectBean baseObjectBean) {
                        if (mSettingsView != null) {
                            mSettingsView.submitSuccess();
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        if (mSettingsView != null) {
                            mSettingsView.hideProgress();
                        }
                        if (mSettingsView != null) {
                            mSettingsView.showErrorMsg(errorMsg);
                        }
                    }

                    @Override
                    public void onAuthority() {
                        if (mSettingsView != null) {
                            mSettingsView.hideProgress();
                        }
                        if (mSettingsView != null) {
                            mSettingsView.lossAuthority();
                        }
                    }

                    @Override
                    public void onBound() {
                        if (mSettingsView != null) {
                            mSettingsView.hideProgress();
                        }
                        if (mSettingsView != null) {
                            mSettingsView.unbound();
                        }
                    }
                });
    }

    @Override
    public void setMeter(int color, int brightness) {
        // Color and brightness reach the model as any int, because no range is checked here. The
        // call follows the same progress and precondition rules as setSound.
        mSettingsView.showProgress();
        mSettingModelImpl.setMeter(mContext, color, brightness, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if (mSettingsView != null) {
                    mSettingsView.submitSuccess();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.unbound();
                }
            }
        });
    }

    /**
     * Same flow as setSound. The alarm sensitivity goes to the model unchanged.
     */
    @Override
    public void setSecurity(int alarmSensitivity) {
        // This needs an attached view, as in setSound.
        mSettingsView.showProgress();
        mSettingModelImpl.setSecurity(mContext, alarmSensitivity, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if (mSettingsView != null) {
                    mSettingsView.submitSuccess();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.unbound();
                }
            }
        });
    }

    /**
     * Same flow as setSound. The abs, speedUp and shift values are passed unchecked.
     */
    @Override
    public void setController(int abs, int speedUp, int shift) {
        // The same precondition applies: showProgress is called on the view directly.
        mSettingsView.showProgress();
        mSettingModelImpl.setController(mContext, abs, speedUp, shift, new OnObjectHttpCallBack<BaseObjectBean>() {

            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if (mSettingsView != null) {
                    mSettingsView.submitSuccess();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.unbound();
                }
            }
        });
    }

    /**
     * Same flow as setSound. The atmosphere color string and the other light values are all passed
     * together, and this class does not reconcile them.
     */
    @Override
    public void setLight(int atmosphere, String atmosphereColor, int automatic, int offDelay, int offDelayTime, int brake) {
        mSettingsView.showProgress();
        // atmosphereColor is the only non-int argument. A null value or a string in any format
        // passes straight through, because nothing here reads it.
        mSettingModelImpl.setLight(mContext, atmosphere, atmosphereColor, automatic, offDelay, offDelayTime, brake, new OnObjectHttpCallBack<BaseObjectBean>() {

            @Override
            public void onSuccessful(BaseObjectBean baseObjectBean) {
                if (mSettingsView != null) {
                    mSettingsView.submitSuccess();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mSettingsView != null) {
                    mSettingsView.hideProgress();
                }
                if (mSettingsView != null) {
                    mSettingsView.unbound();
                }
            }
        });
    }

    @Override
    public void getLockState() {
        // Unlike getAllSettings, a null LockState is not filtered out: it reaches the view's
        // getLockState as is, so that method must accept null.
        mScooterConditionModelImpl.getLockState(mContext, new OnObjectHttpCallBack<LockState>() {
            @Override
            public void onSuccessful(LockState lockState) {
                if (mSettingsView != null) {
                    mSettingsView.getLockState(lockState);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mSettingsView != null) {
                    mSettingsView.showErrorMsg(errorMsg);
                }
            }

            @Override
            public void onAuthority() {
                if (mSettingsView != null) {
                    mSettingsView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mSettingsView != null) {
                    mSettingsView.unbound();
                }
            }
        });
    }

    /**
     * Only the view is released. The context and both models stay referenced. A callback that runs
     * after this finds a null view and returns without effect. System.gc only requests a
     * collection.
     */
    @Override
    public void onDestroy() {
        mSettingsView = null;
        System.gc();
    }

}
