/*
 * Fetches riding data for the device currently chosen in App.userResult and delivers it to an
 * OnObjectHttpCallBack on the Android main thread. No body is sent: the token, the device number
 * and the caller's type are passed as endpoint arguments. The response code and any transport
 * error are mapped to callback methods the same way as in the other model classes here.
 */
package com.dormetix.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.APIService;
import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.RidingData;
import com.dormetix.scooter.http.RetrofitUtils;
import com.dormetix.scooter.model.RidingDataModel;
import com.dormetix.scooter.util.PrefUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class RidingDataModelImpl implements RidingDataModel {


    @Override
    public void getRidingData(final Context context, int type, final OnObjectHttpCallBack<RidingData> callBack) {
        RetrofitUtils.newInstance("http://gateway.rideapp.example:9051/")
                .create(APIService.class)
                .getRidingData(PrefUtil.getString(context,"token",""), App.userResult.getChoose(), type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<RidingData>>() {

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<RidingData> baseBean) {
                        Log.e("result",baseBean.toString());
                        // On 8001 the RidingData is handed to onSuccessful; 401 and 406 go to
                        // onAuthority and onBound, and every other code passes the server message
                        // to onFailed.
                        if ("8001".equals(baseBean.getCode())){
                            callBack.onSuccessful(baseBean.getData());
                        }else if ("401".equals(baseBean.getCode())){
                            callBack.onAuthority();
                        }else if ("406".equals(baseBean.getCode())){
                            callBack.onBound();
                        }else {
                            callBack.onFailed(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // An HTTP status error and any unlisted Throwable both give server_error;
                        // ConnectException and SocketTimeoutException give connect_timeout.
                        if (e instanceof HttpException){
                            HttpException httpException = (HttpException) e;
                            int result = httpException.code();
                            Log.e("result", result +"");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }else if (e instanceof ConnectException){
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }else if (e instanceof SocketTimeoutException){
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }else {
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
