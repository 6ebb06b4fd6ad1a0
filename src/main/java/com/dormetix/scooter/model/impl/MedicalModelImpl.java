/*
 * Requests medical data for the signed-in user and reports the outcome through
 * OnObjectHttpCallBack. Both methods send the stored token plus App.userResult.getChoose(), so
 * App.userResult must be set before either is called. Otherwise the call throws
 * NullPointerException on the calling thread while the request is still being built. Each request
 * runs on a new thread, its result is delivered on the Android main thread, and it is routed by
 * the code inside the reply body. toMedical hands the callback the whole response bean, while
 * getMedicalReport hands over only its Report payload.
 */
package com.dormetix.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.APIService;
import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.Report;
import com.dormetix.scooter.http.RetrofitUtils;
import com.dormetix.scooter.model.MedicalModel;
import com.dormetix.scooter.util.PrefUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class MedicalModelImpl implements MedicalModel {
    @Override
    public void toMedical(final Context context, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        // Both arguments are evaluated here, on the caller's thread, before the request is
        // subscribed. A change to the stored token or to App.userResult after this point does not
        // affect the request.
        RetrofitUtils.newInstance("http://gateway.scooter.example:9051/").create(APIService.class)
                .toMedical(PrefUtil.getString(context, "token", ""), App.userResult.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The HTTP status from HttpException is logged but not shown. The user
                        // gets server_error for any HTTP failure or unknown error, and
                        // connect_timeout for both ConnectException and SocketTimeoutException.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int ex_code = httpException.code();
                            Log.e("result", "" + ex_code);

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

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        // Only "8001" counts as success here, and the callback receives the raw
                        // BaseObjectBean rather than its data. "401" and "406" go to their own
                        // callbacks, and every other code, null included, forwards the body's msg
                        // to onFailed.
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
                });

    }

    @Override
    public void getMedicalReport(final Context context, final OnObjectHttpCallBack<Report> callBack) {
        // The Observer is typed BaseObjectBean<Report>, so the reply's data field arrives as a
        // Report. The token and choose value are the same ones toMedical sends.
        RetrofitUtils.newInstance("http://gateway.scooter.example:9051/").create(APIService.class)
                .getMedicalReport(PrefUtil.getString(context, "token", ""), App.userResult.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<Report>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int ex_code = httpException.code();
                            Log.e("result", "" + ex_code);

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

                    @Override
                    public void onNext(BaseObjectBean<Report> baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // Unlike toMedical, only the payload from getData() reaches the
                            // callback, so the caller never sees the wrapper's code or msg on
                            // success.
                            callBack.onSuccessful(baseBean.getData());
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(baseBean.getMsg());
                        }
                    }
                });

    }
}
