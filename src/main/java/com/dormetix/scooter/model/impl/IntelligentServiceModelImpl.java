/*
 * Fetches an ExpiredTime and a ServicePlans result from the server. getExpiredTime passes the
 * stored token and a value taken from the application-wide App.userResult. getPlanList posts a
 * single page request large enough to cover every entry. Both run on a new background thread,
 * deliver on the main thread, and map result codes and transport errors to the same
 * OnObjectHttpCallBack calls.
 */
package com.dormetix.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.APIService;
import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.ExpiredTime;
import com.dormetix.scooter.bean.ServicePlans;
import com.dormetix.scooter.http.RetrofitUtils;
import com.dormetix.scooter.model.IntelligentServiceModel;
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

public class IntelligentServiceModelImpl implements IntelligentServiceModel {
    @Override
    public void getExpiredTime(Context context, OnObjectHttpCallBack<ExpiredTime> callBack){
        // App.userResult is shared application state and must be set before this method is called.
        // getChoose() is evaluated on the calling thread while the request is being built, so a
        // null userResult throws there rather than reaching onError.
        RetrofitUtils.newInstance("http://gateway.vendor-api.example:9051/").create(APIService.class)
                .getExpiredTime(PrefUtil.getString(context,"token",""), App.userResult.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<ExpiredTime>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }
                    @Override
                    public void onNext(BaseObjectBean<ExpiredTime> baseBean) {
                        Log.e("result",baseBean.toString());
                        // The code is compared as a string with the constant first, so a missing
                        // code goes to onFailed.
                        if("8001".equals(baseBean.getCode())){
                            // On code "8001" only the typed ExpiredTime payload is handed on.
                            callBack.onSuccessful(baseBean.getData());
                        }else if("401".equals(baseBean.getCode())){
                            // Code 401 leads to onAuthority and 406 to onBound. Every other code
                            // forwards the server message to onFailed.
                            callBack.onAuthority();
                        }else if("406".equals(baseBean.getCode())){
                            callBack.onBound();
                        }else{
                            callBack.onFailed(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // An HttpException from a non-2xx reply has its status logged and shows
                        // server_error. ConnectException and SocketTimeoutException both show
                        // connect_timeout, and any other throwable shows server_error.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException)e;
                            final int code = httpException.code();
                            Log.e("result",""+code);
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
    public void getPlanList(Context context, OnObjectHttpCallBack<ServicePlans> callBack){
        Gson gson = new Gson();
        HashMap<String,Integer> paramsMap=new HashMap<>();
        // Page 1 with pageSize Integer.MAX_VALUE (2147483647) asks for all plans in one page, so
        // the body is {"page":1,"pageSize":2147483647} in some key order and no paging state is
        // kept between calls.
        paramsMap.put("page",1);
        paramsMap.put("pageSize",Integer.MAX_VALUE);
        String strEntity = gson.toJson(paramsMap);
        RequestBody body =RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        // The stored "token" preference, or "" when absent, is sent with the body. The request
        // runs on a new thread, and the result is observed on the main thread.
        RetrofitUtils.newInstance("http://gateway.vendor-api.example:9051/").create(APIService.class)
                .getPlanList(PrefUtil.getString(context,"token",""),body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<ServicePlans>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }
                    @Override
                    public void onNext(BaseObjectBean<ServicePlans> baseBean) {
                        Log.e("result",baseBean.toString());
                        if("8001".equals(baseBean.getCode())){
                            // Success forwards only the ServicePlans payload from getData().
                            callBack.onSuccessful(baseBean.getData());
                        }else if("401".equals(baseBean.getCode())){
                            callBack.onAuthority();
                        }else if("406".equals(baseBean.getCode())){
                            callBack.onBound();
                        }else{
                            callBack.onFailed(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Transport errors map the same way as in getExpiredTime: an HTTP failure
                        // becomes server_error after its status is logged, a refused connection or
                        // timeout becomes connect_timeout, and everything else becomes
                        // server_error.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException)e;
                            final int code = httpException.code();
                            Log.e("result",""+code);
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
