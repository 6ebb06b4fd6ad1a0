/*
 * Obtains a UserBean from the server in one of three ways. loginByVisitor calls toLoginbyVisitor
 * with no token or body. login(Context) sends the saved token to toRefreshToken. login(Context,
 * phone, password) posts a hashed password with the saved clientId. All three run the request on a
 * new background thread and deliver on the main thread, where the same mapping of result codes and
 * transport errors drives the OnObjectHttpCallBack. Nothing here writes preferences, so storing
 * anything from the returned UserBean is left to the caller.
 */
package com.dormetix.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.dormetix.scooter.R;
import com.dormetix.scooter.base.APIService;
import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.UserBean;
import com.dormetix.scooter.http.RetrofitUtils;
import com.dormetix.scooter.model.LoginModel;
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

import org.apache.commons.codec.digest.DigestUtils;

import retrofit2.HttpException;

public class LoginModelImpl implements LoginModel {
    @Override
    public void loginByVisitor(Context context, OnObjectHttpCallBack<UserBean> callBack){
        // Neither a token nor a body is sent, so this call does not depend on any stored
        // preference.
        RetrofitUtils.newInstance("http://gateway.vendor-api.example:9051/").create(APIService.class)
                .toLoginbyVisitor()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<UserBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<UserBean> baseBean) {
                        Log.e("result",baseBean.toString());
                        // Codes are compared as strings with the constant first. On "8001" the
                        // UserBean from getData() goes to onSuccessful.
                        if("8001".equals(baseBean.getCode())){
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
                        // Retrofit turns non-2xx replies into HttpException; the status is only
                        // logged, and the user sees server_error. Refused connections and socket
                        // timeouts both show connect_timeout, and all other throwables show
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

    /**
     * This overload takes no credentials. It relies entirely on the token already saved in
     * preferences.
     */
    @Override
    public void login(Context context, OnObjectHttpCallBack<UserBean> callBack){
        // When no token was saved, "" is sent, and the server's reply code decides whether
        // onAuthority, onFailed or onSuccessful runs.
        RetrofitUtils.newInstance("http://gateway.vendor-api.example:9051/").create(APIService.class)
                .toRefreshToken(PrefUtil.getString(context,"token",""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<UserBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }
                    @Override
                    public void onNext(BaseObjectBean<UserBean> baseBean) {
                        Log.e("result",baseBean.toString());
                        if("8001".equals(baseBean.getCode())){
                            // A successful refresh delivers a UserBean exactly as a password login
                            // does, so callers can share one success handler.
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
                        // The error mapping is the same as in loginByVisitor: an HTTP status is
                        // logged and becomes server_error, connection problems become
                        // connect_timeout, and the rest become server_error.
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
    public void login(Context context, String phone, String password, OnObjectHttpCallBack<UserBean> callBack){
        Gson gson = new Gson();
        HashMap<String,String> paramsMap=new HashMap<>();
        paramsMap.put("phone",phone);
        // The password is never sent as typed. DigestUtils.md5Hex produces 32 lowercase hex
        // characters, and toUpperCase turns them into 32 uppercase ones before they are placed in
        // the body.
        paramsMap.put("password", DigestUtils.md5Hex(password).toUpperCase());
        // clientId comes from preferences with an empty default, so the login still posts, with ""
        // as the value, when no clientId was stored.
        paramsMap.put("clientId",PrefUtil.getString(context,"clientId",""));
        // appType is always the literal "Android", whatever device the app runs on.
        paramsMap.put("appType","Android");
        String strEntity = gson.toJson(paramsMap);
        RequestBody body =RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        // toLogin is given only the body and no token, since this call is the one that starts from
        // phone and password.
        RetrofitUtils.newInstance("http://gateway.vendor-api.example:9051/").create(APIService.class)
                .toLogin(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<UserBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<UserBean> baseBean) {
                        Log.e("result",baseBean.toString());
                        if("8001".equals(baseBean.getCode())){
                            // On "8001" the UserBean payload is passed on. Codes 401 and 406 go to
                            // onAuthority and onBound, and any other code sends its message to
                            // onFailed.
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
                        // Non-2xx replies are logged by status and shown as server_error.
                        // ConnectException and SocketTimeoutException show connect_timeout, and
                        // anything else shows server_error.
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
