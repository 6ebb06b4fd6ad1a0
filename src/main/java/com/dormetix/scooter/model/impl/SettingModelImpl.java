/*
 * Sends scooter settings reads and writes (meter, light, controller, security and sound) to the
 * server and reports each result through an OnObjectHttpCallBack. Every method reads the stored
 * token, passes the value of App.userResult.getChoose() as the second request argument, runs the
 * APIService call on a new thread and returns to the Android main thread for the callback. Codes
 * "8001", "401" and "406" go to onSuccessful, onAuthority and onBound, any other code goes to
 * onFailed with the server message, and thrown errors go to onFailed with a localized string.
 * getAllSettings yields a parsed ScooterSettings, while the other methods yield the raw
 * BaseObjectBean.
 */
package com.dormetix.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.APIService;
import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.ScooterSettings;
import com.dormetix.scooter.http.RetrofitUtils;
import com.dormetix.scooter.model.SettingsModel;
import com.dormetix.scooter.util.PrefUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * Has no fields; apart from the stored token and App.userResult, concurrent calls share nothing.
 */
public class SettingModelImpl implements SettingsModel{
    /**
     * Reads the full settings set for the App.userResult.getChoose() value; on "8001" the
     * ScooterSettings from getData() is delivered.
     */
    @Override
    public void getAllSettings(final Context context, final OnObjectHttpCallBack<ScooterSettings> callBack) {
        String token = PrefUtil.getString(context, "token", "");
        // The token and App.userResult.getChoose() are both read on the caller's thread while the
        // request is built. If App.userResult is null, a NullPointerException leaves
        // getAllSettings directly instead of reaching onError.
        RetrofitUtils.newInstance("http://gateway.scooter-api.example:9051/").create(APIService.class).getAllSettings(token, App.userResult.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<ScooterSettings>>() {
                    // The Disposable is dropped, so leaving the screen does not stop the request
                    // or its callback.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(BaseObjectBean<ScooterSettings> baseBean) {
                        Log.e("result", baseBean.toString());
                        // The literal-first equals keeps a null code from throwing; such a
                        // response goes to onFailed with its message.
                        if ("8001".equals(baseBean.getCode())) {
                            callBack.onSuccessful(baseBean.getData());
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The HTTP status is only logged; every status maps to the same
                        // server_error message.
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", "" + code);
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }


                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Reads one group of settings selected by type, which is forwarded unchanged with no range
     * check here; success delivers the whole bean rather than a typed payload.
     */
    @Override
    public void getScooterSettings(final Context context, int type, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        String token = PrefUtil.getString(context, "token", "");
        // The order is token, choice, type, and it must match APIService.getScooterSettings.
        RetrofitUtils.newInstance("http://gateway.scooter-api.example:9051/").create(APIService.class).getScooterSettings(token, App.userResult.getChoose(), type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // The caller gets the full BaseObjectBean and must extract and cast
                            // its data itself.
                            callBack.onSuccessful(baseBean);
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", "" + code);
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }


                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Writes meter settings: color and brightness are forwarded as plain ints in that order, and
     * neither is range-checked here.
     */
    @Override
    public void setMeter(final Context context, int color, int brightness,final  OnObjectHttpCallBack<BaseObjectBean> callBack) {
        String token = PrefUtil.getString(context, "token", "");
        // getChoose() is read once, now. If the selection changes before the reply, this request
        // still targets the earlier value.
        RetrofitUtils.newInstance("http://gateway.scooter-api.example:9051/").create(APIService.class).setMeter(token, App.userResult.getChoose(), color,brightness)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            callBack.onSuccessful(baseBean);
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", "" + code);
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }


                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Writes light settings. After token and choice, six values follow in the order atmosphere,
     * atmosphereColor, automatic, offDelay, offDelayTime, brake. Only atmosphereColor is a String,
     * so swapping any of the five ints still compiles but sends the wrong field.
     */
    @Override
    public void setLight(final Context context, int atmosphere, String atmosphereColor, int automatic, int offDelay, int offDelayTime, int brake, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        String token = PrefUtil.getString(context, "token", "");
        // Eight arguments in total; their positions must match APIService.setLight exactly.
        RetrofitUtils.newInstance("http://gateway.scooter-api.example:9051/").create(APIService.class).setLight(token, App.userResult.getChoose(), atmosphere,atmosphereColor,automatic,offDelay,offDelayTime,brake)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            callBack.onSuccessful(baseBean);
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", "" + code);
                            // An HTTP failure on this write looks the same to the caller as any
                            // other server error.
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }


                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Writes controller settings: abs, speedUp and shift are ints forwarded in that order after
     * token and choice.
     */
    @Override
    public void setController(final Context context, int abs, int speedUp, int shift, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        String token = PrefUtil.getString(context, "token", "");
        RetrofitUtils.newInstance("http://gateway.scooter-api.example:9051/").create(APIService.class).setController(token, App.userResult.getChoose(), abs, speedUp, shift)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // Success passes the whole response; no updated settings are parsed
                            // out here.
                            callBack.onSuccessful(baseBean);
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", "" + code);
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }


                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Writes the single security value alarmSensitivity, forwarded unchanged with no range check
     * here.
     */
    @Override
    public void setSecurity(final Context context, int alarmSensitivity, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        String token = PrefUtil.getString(context, "token", "");
        RetrofitUtils.newInstance("http://gateway.scooter-api.example:9051/").create(APIService.class).setSecurity(token, App.userResult.getChoose(), alarmSensitivity)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            callBack.onSuccessful(baseBean);
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.onBound();
                        } else {
                            // Any code other than "8001", "401" or "406" shows the server's own
                            // message through onFailed.
                            callBack.onFailed(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", "" + code);
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            // Any other throwable is reported as server_error.
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }


                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Writes sound settings: seven ints (sceneMode, unlock, lock, alarm, turnLight, alarmVolume,
     * warnVolume) follow the token and choice, so the request carries nine arguments in total.
     */
    @Override
    public void setSound(final Context context, int sceneMode, int unlock, int lock, int alarm, int turnLight, int alarmVolume, int warnVolume,final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        String token = PrefUtil.getString(context, "token", "");
        // All seven sound values are positional ints, so their order here must match
        // APIService.setSound or the values land in the wrong fields.
        RetrofitUtils.newInstance("http://gateway.scooter-api.example:9051/").create(APIService.class).setSound(token,App.userResult.getChoose(),sceneMode,unlock,lock,alarm,turnLight,alarmVolume,warnVolume)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            callBack.onSuccessful(baseBean);
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", "" + code);
                            // The status code is only logged; the caller gets server_error.
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }


                    // Nothing is done on completion; the result has already gone out through
                    // onNext or onError.
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
