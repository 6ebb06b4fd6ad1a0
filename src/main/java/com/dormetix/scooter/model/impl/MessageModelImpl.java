/*
 * Fetches two paged lists, scooter fault records and messages, by posting a JSON body next to the
 * stored token. The body is built with Gson from a HashMap of integer fields. Each request runs on
 * a new thread and is observed on the Android main thread. Each reply goes to onSuccessful with
 * the body's data, or to onAuthority, onBound or onFailed according to the body's code. Network
 * and HTTP errors become localized strings from the Context. No state is kept between calls: each
 * call builds its own Gson, map and request body.
 */
package com.dormetix.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.dormetix.scooter.R;
import com.dormetix.scooter.base.APIService;
import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.MessageBean;
import com.dormetix.scooter.bean.ScooterException;
import com.dormetix.scooter.http.RetrofitUtils;
import com.dormetix.scooter.model.MessageModel;
import com.dormetix.scooter.util.PrefUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.HttpException;

public class MessageModelImpl implements MessageModel {
    @Override
    public void getScooterException(final Context context, int page, int pageSize, final OnObjectHttpCallBack<ScooterException> callBack) {
        Gson gson = new Gson();
        HashMap<String, Integer> paramsMap = new HashMap<>();
        paramsMap.put("page", page);
        paramsMap.put("pageSize", pageSize);
        // Gson turns the map into one JSON object. For example, page=1 and pageSize=20 give
        // {"page":1,"pageSize":20}, though the key order can vary because HashMap keeps none. JSON
        // field order does not change the fields the server reads.
        String strEntity = gson.toJson(paramsMap);
        // The content type is application/json with UTF-8, so OkHttp encodes the string as UTF-8,
        // and the server is told to parse the body as JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        Log.e("APPLOG", "*************");
        RetrofitUtils.newInstance("http://gateway.scooter.example:9051/").create(APIService.class)
                .getScooterException(PrefUtil.getString(context, "token", ""), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<ScooterException>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<ScooterException> baseBean) {
                        if (baseBean == null) {
                            Log.e("APPLOG", "NULL");
                        }
                        Log.e("APPLOG", baseBean.toString());
                        // "8001" forwards only getData() to onSuccessful. "401" and "406" trigger
                        // onAuthority and onBound, and any other code sends the body's msg to
                        // onFailed.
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
                        // Any HTTP failure reports server_error, regardless of its status.
                        // Connection refusals and socket timeouts both report connect_timeout.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            httpException.code();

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
    public void getMessages(final Context context, int type, int page, int pageSize, final OnObjectHttpCallBack<MessageBean> callBack) {
        Gson gson = new Gson();
        HashMap<String, Integer> paramsMap = new HashMap<>();
        // The map carries type as well as the paging fields. For example, type=2, page=1 and
        // pageSize=10 serialize to {"type":2,"page":1,"pageSize":10}, in some key order.
        paramsMap.put("type", type);
        paramsMap.put("page", page);
        paramsMap.put("pageSize", pageSize);
        String strEntity = gson.toJson(paramsMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        RetrofitUtils.newInstance("http://gateway.scooter.example:9051/").create(APIService.class)
                .getMessages(PrefUtil.getString(context, "token", ""), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<MessageBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<MessageBean> baseBean) {
                        Log.e("result", baseBean.toString());
                        // Same routing as getScooterException: "8001" gives the MessageBean
                        // payload to onSuccessful, and unmatched codes, null included, pass msg to
                        // onFailed.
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
                        // The HTTP status is logged under tag "result" and then replaced by the
                        // generic server_error text for the user.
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
                });

    }
}
