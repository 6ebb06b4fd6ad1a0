/*
 * Fetches advert data from the gateway and hands the outcome to an OnObjectHttpCallBack. getAdvert
 * builds an APIService proxy and runs the request on a new background thread. It switches back to
 * the Android main thread, so the callback methods run on the UI thread. Server replies are routed
 * by their code string and transport failures by exception type, and each branch makes exactly one
 * callback call.
 */
package com.dormetix.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.APIService;
import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.AdvertBean;
import com.dormetix.scooter.http.RetrofitUtils;
import com.dormetix.scooter.model.AdvertModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class AdvertModelImpl implements AdvertModel {

    /**
     * Sends no token or parameters, unlike the other models in this package; the Context is used
     * only to look up error strings in onError.
     */
    @Override
    public void getAdvert(Context context, OnObjectHttpCallBack<AdvertBean> callBack) {
        RetrofitUtils.newInstance("http://gateway.scooter-api.example:9051/").create(APIService.class)
                     .getAdvert()
                     .subscribeOn(Schedulers.newThread())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(new Observer<BaseObjectBean<AdvertBean>>() {
                         @Override
                         public void onSubscribe(@NonNull Disposable d) {

                         }

                         @Override
                         public void onNext(BaseObjectBean<AdvertBean> baseBean) {
                             Log.e("result",baseBean.toString());
                             // Codes are compared with the literal first, so a null code falls
                             // through to onFailed instead of throwing. For example, "401" calls
                             // onAuthority, "406" calls onBound, and any other value, such as
                             // "500", passes the server's msg to onFailed.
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
                             //通过异常类型判断错误类型
                             if(e instanceof HttpException){
                                 // A non-2xx HTTP status reaches onError as an HttpException; its
                                 // status is only logged, and the user sees the generic
                                 // server_error text.
                                 HttpException httpException = (HttpException) e;
                                 //拿到错误码
                                 int code = httpException.code();
                                 Log.e("result",""+code);
                                 callBack.onFailed(context.getResources().getString(R.string.server_error));
                             }else if(e instanceof ConnectException) {
                                 // A refused connection and a socket timeout both map to the same
                                 // connect_timeout string.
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
