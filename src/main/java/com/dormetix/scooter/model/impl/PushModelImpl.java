/*
 * Writes and reads the user's push settings and registers a push client id with the backend.
 * setPush sends a one-entry JSON object whose key the caller chooses, and getPushSettings fetches
 * the current settings. Both answer through an OnObjectHttpCallBack, with the same code dispatch
 * and error mapping as the other models here. setClientId takes no callback and only logs its
 * result or its error. Every request carries the token stored under "token" in PrefUtil, runs on a
 * new thread and is observed on the Android main thread.
 */
package com.dormetix.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.dormetix.scooter.R;
import com.dormetix.scooter.base.APIService;
import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.PushSettings;
import com.dormetix.scooter.http.RetrofitUtils;
import com.dormetix.scooter.model.PushModel;
import com.dormetix.scooter.util.PrefUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.HttpException;

public class PushModelImpl implements PushModel {

    @Override
    public void setPush(final Context context, String key, int value, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Gson gson = new Gson();
        HashMap<String, Integer> params = new HashMap<>();
        // The map holds just this pair, so key "k" with value 1 serializes to {"k":1}; the key is
        // not checked here.
        params.put(key, value);
        String strEntity = gson.toJson(params);
        // The request body is logged before sending, which helps match a reply to what was asked.
        Log.e("request", strEntity);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        RetrofitUtils.newInstance("http://gateway.rideapp.example:9051/")
                .create(APIService.class)
                .setPush(PrefUtil.getString(context, "token", ""), requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        // Unlike the other methods, this one passes the whole response bean to
                        // onSuccessful on code 8001, not getData(), so the caller can still read
                        // the code and message.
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
                        // An HttpException reports server_error after its status is logged,
                        // ConnectException and SocketTimeoutException report connect_timeout, and
                        // anything else reports server_error.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int result = httpException.code();
                            Log.e("result", result + "");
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

    @Override
    public void getPushSettings(final Context context, final OnObjectHttpCallBack<PushSettings> callBack) {
        RetrofitUtils.newInstance("http://gateway.rideapp.example:9051/")
                .create(APIService.class)
                .getPushSettings(PrefUtil.getString(context, "token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<PushSettings>>() {

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<PushSettings> baseBean) {
                        Log.e("result", baseBean.toString());
                        // On 8001 the PushSettings data goes to onSuccessful; 401, 406 and other
                        // codes follow the shared dispatch.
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
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int result = httpException.code();
                            Log.e("result", result + "");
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

    @Override
    public void setClientId(Context context, String clientId, String type) {
        RetrofitUtils.newInstance("http://gateway.rideapp.example:9051/")
                .create(APIService.class)
                .setClientId(PrefUtil.getString(context, "token", ""), clientId, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        // Logs the response under the GTIntentService tag whatever its code is; no
                        // code is inspected.
                        Log.e("GTIntentService", baseBean.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are printed and then dropped, with no retry and no user-facing
                        // message.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
