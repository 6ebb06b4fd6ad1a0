/*
 * Sends two payment requests to the backend gateway and turns each outcome into one call on an
 * OnObjectHttpCallBack. alipay and wxpay build the same four-field JSON body from the
 * App.userResult choice and the caller's intelligentServingId. They differ only in the payType and
 * payChannel values, the endpoint they call and the result type. Each request carries the token
 * stored in PrefUtil, starts on a new thread and delivers its result on the Android main thread.
 * Response codes and transport errors are both reduced to onSuccessful, onAuthority, onBound or
 * onFailed.
 */
package com.dormetix.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.APIService;
import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.AlipayResult;
import com.dormetix.scooter.bean.WechatResult;
import com.dormetix.scooter.http.RetrofitUtils;
import com.dormetix.scooter.model.PayModel;
import com.dormetix.scooter.util.PrefUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Has no fields, so the only state its calls share is App.userResult and the stored token; each
 * call builds its own service object through RetrofitUtils.newInstance.
 */
public class PayModelImpl implements PayModel {

    @Override
    public void alipay(final Context context, int intelligentServingId, final OnObjectHttpCallBack<AlipayResult> callBack) {
        JSONObject obj = new JSONObject();
        try {
            // Requires App.userResult to be set, because getChoose() is evaluated here on the
            // calling thread before any request is built.
            obj.put("deviceNo", App.userResult.getChoose());
            obj.put("payType", 1);
            obj.put("payChannel", "ALIPAYAPP");
            obj.put("intelligentServingId", intelligentServingId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For an id of 5 the body is {"deviceNo":<chosen
        // device>,"payType":1,"payChannel":"ALIPAYAPP","intelligentServingId":5}.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), obj.toString());
        // The token argument is read from PrefUtil under "token", with a default when none is
        // stored. subscribeOn starts the call on a fresh thread, and observeOn moves all four
        // Observer callbacks onto the main thread so callBack can touch views.
        RetrofitUtils.newInstance("http://gateway.rideapp.example:9051/")
                .create(APIService.class)
                .alipay(PrefUtil.getString(context, "token", ""), requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<AlipayResult>>() {

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<AlipayResult> baseBean) {
                        Log.e("result", baseBean.toString());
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
                            // The HTTP status is only logged, so the caller sees the same
                            // server_error text for every status.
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
    public void wxpay(final Context context, int intelligentServingId, final OnObjectHttpCallBack<WechatResult> callBack) {
        JSONObject obj = new JSONObject();
        try {
            // Like alipay, this needs App.userResult to be set before the call.
            obj.put("deviceNo", App.userResult.getChoose());
            obj.put("payType", 3);
            obj.put("payChannel", "APP");
            obj.put("intelligentServingId", intelligentServingId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), obj.toString());
        RetrofitUtils.newInstance("http://gateway.rideapp.example:9051/")
                .create(APIService.class)
                .wxpay(PrefUtil.getString(context, "token", ""), requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<WechatResult>>() {

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<WechatResult> baseBean) {
                        Log.e("result", baseBean.toString());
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
}
