/*
 * Loads battery information for the chosen device and passes the raw response text to the
 * callback. The reply is taken as an okhttp ResponseBody rather than a BaseObjectBean, so no
 * code-based dispatch happens and onAuthority and onBound are never called here. The request runs
 * on a new thread and its result is delivered on the main thread.
 */
package com.dormetix.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.APIService;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.http.RetrofitUtils;
import com.dormetix.scooter.model.BatteryModel;
import com.dormetix.scooter.util.PrefUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class BatteryModelImpl implements BatteryModel {

    @Override
    public void getBatteryInfo(Context context, OnObjectHttpCallBack<String> callBack) {
        // App.userResult must be set before this call. Its getChoose() value is read while the
        // request is built, on the caller's thread, so a null userResult throws there instead of
        // reaching onError.
        RetrofitUtils.newInstance("http://gateway.scooter-api.example:9051/").create(APIService.class)
                .getBatteryInfo(PrefUtil.getString(context,"token",""),App.userResult.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody baseBean) {
                        // string() reads the whole body. If that read throws IOException, only the
                        // stack trace is printed and no callback method runs for this request.
                        try {
                            callBack.onSuccessful(baseBean.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        //通过异常类型判断错误类型
                        if(e instanceof HttpException){
                            // Failures map as in the other models: HTTP status errors and unknown
                            // exceptions give server_error, and connection and timeout errors give
                            // connect_timeout.
                            HttpException httpException = (HttpException) e;
                            //拿到错误码
                            int code = httpException.code();
                            Log.e("result",""+code);
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }else if(e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }else if(e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }else{
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
