/*
 * Loads route history in two forms: a paged list of records for the chosen device, and the detail
 * of one record. getRouteRecord posts page, pageSize and the device number from App.userResult as
 * JSON, and answers through an OnObjectHttpCallBack. getRouteDetail passes only the record id, and
 * answers through an OnArrayHttpCallback whose success data is an array response of strings. Both
 * send the stored token, run on a new thread and deliver results on the Android main thread, and
 * both map response codes and transport errors to the same callback methods.
 */
package com.dormetix.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.APIService;
import com.dormetix.scooter.base.BaseArrayBean;
import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnArrayHttpCallback;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.RouteRecord;
import com.dormetix.scooter.http.RetrofitUtils;
import com.dormetix.scooter.model.RouteModel;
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

public class RouteModelImpl implements RouteModel {

    @Override
    public void getRouteDetail(final Context context, int recordId, final OnArrayHttpCallback<String> callback) {
        RetrofitUtils.newInstance("http://gateway.rideapp.example:9051/")
                .create(APIService.class)
                .getRouteDetail(PrefUtil.getString(context, "token", ""), recordId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseArrayBean<String>>() {

                    // The Disposable is not kept, so leaving the screen does not cancel this
                    // request.
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseArrayBean<String> baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            callback.onSuccessful(baseBean.getData());
                        } else if ("401".equals(baseBean.getCode())) {
                            callback.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callback.onBound();
                        } else {
                            callback.onFailed(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // An HTTP status error reports server_error after its code is logged;
                        // ConnectException and SocketTimeoutException report connect_timeout, and
                        // anything else reports server_error.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int result = httpException.code();
                            Log.e("result", result + "");
                            callback.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            callback.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callback.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callback.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getRouteRecord(final Context context, int page, int pageSize, final OnObjectHttpCallBack<RouteRecord> callBack) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("page", page);
            obj.put("pageSize", pageSize);
            // Requires App.userResult to be set, because the device number is read from it here on
            // the calling thread.
            obj.put("deviceNo", App.userResult.getChoose());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), obj.toString());
        // The body goes to the getRouteRecord endpoint along with the stored token; the call
        // starts on a new thread and its result comes back on the main thread.
        RetrofitUtils.newInstance("http://gateway.rideapp.example:9051/")
                .create(APIService.class)
                .getRouteRecord(PrefUtil.getString(context, "token", ""), requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<RouteRecord>>() {

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<RouteRecord> baseBean) {
                        Log.e("result", baseBean.toString());
                        // On 8001 the RouteRecord page is handed to onSuccessful; 401, 406 and
                        // other codes follow the shared dispatch, with the server message passed
                        // on failure.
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
                        // Uses the same transport error mapping as getRouteDetail, so a caller
                        // cannot tell an HTTP status failure from an unexpected one.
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
