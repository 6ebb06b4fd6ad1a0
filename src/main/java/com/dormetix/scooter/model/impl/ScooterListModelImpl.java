/*
 * Loads the scooter list for the stored token as an asynchronous call. It reads the token from
 * PrefUtil, calls getScooterList through the APIService obtained from RetrofitUtils on a new
 * thread, and delivers the outcome on the Android main thread through an OnArrayHttpCallback. The
 * response's code string chooses between onSuccessful with the list, onAuthority, onBound and
 * onFailed. Thrown network errors become onFailed with a localized message.
 */
package com.dormetix.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.APIService;
import com.dormetix.scooter.base.BaseArrayBean;
import com.dormetix.scooter.base.OnArrayHttpCallback;
import com.dormetix.scooter.bean.ScooterBean;
import com.dormetix.scooter.http.RetrofitUtils;
import com.dormetix.scooter.model.ScooterListModel;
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
 * 功能：滑板车列表
 */
public class ScooterListModelImpl implements ScooterListModel {

    /**
     * No device number is sent; the list is chosen by the token alone, so a stale token reaches
     * the server unchanged.
     */
    @Override
    public void getScooterList(final Context context, final OnArrayHttpCallback<ScooterBean> callBack) {
        String token = PrefUtil.getString(context, "token", "");
        RetrofitUtils.newInstance("http://gateway.scooter-api.example:9051/").create(APIService.class).getScooterList(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseArrayBean<ScooterBean>>() {
                    // The Disposable is not kept, so this class never cancels the request once it
                    // starts.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(BaseArrayBean<ScooterBean> baseBean) {
                        Log.e("result", baseBean.toString());
                        // The literal-first comparison keeps a null code from throwing; such a
                        // body ends in onFailed with its message.
                        if ("8001".equals(baseBean.getCode())) {
                            // getData() of the BaseArrayBean is passed on as-is; this code does
                            // not check it for null or emptiness.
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
                        // For a non-2xx status the code is only logged, and the caller sees the
                        // generic server_error text.
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", "" + code);
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            // A connection failure and a socket timeout both surface as
                            // connect_timeout.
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
}
