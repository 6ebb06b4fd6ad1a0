/*
 * Submits a password change for a phone number and reports the result through an
 * OnObjectHttpCallBack. toChangePassword hashes both the old and the new password before sending
 * them. It wraps them with the phone in a JSON body and sends that with the stored token on a new
 * background thread. Replies arrive on the main thread and are dispatched on their code string,
 * while transport exceptions become localized error messages.
 */
package com.dormetix.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.dormetix.scooter.R;
import com.dormetix.scooter.base.APIService;
import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.http.RetrofitUtils;
import com.dormetix.scooter.model.ChangePasswordModel;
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

public class ChangePasswordModelImpl implements ChangePasswordModel {

    /**
     * Nothing is validated here; matching old and new passwords are hashed and sent like any other
     * pair, and the server's reply decides the outcome.
     */
    @Override
    public void toChangePassword(Context context, String phone, String oldPassword,
                                 String password, OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Gson gson = new Gson();
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("phone",phone);
        // md5Hex gives 32 lower-case hex digits, which are upper-cased so the field holds only 0-9
        // and A-F. The new password below goes through the same transform, so both fields have one
        // format.
        paramsMap.put("oldPassword", DigestUtils.md5Hex(oldPassword).toUpperCase());
        paramsMap.put("password", DigestUtils.md5Hex(password).toUpperCase());
        String strEntity = gson.toJson(paramsMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        RetrofitUtils.newInstance("http://gateway.scooter-api.example:9051/").create(APIService.class)
                .toChangePassword(PrefUtil.getString(context,"token",""),body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result",baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // The observer uses the raw BaseObjectBean type, so on "8001" the
                            // whole reply, not just its data field, is handed to onSuccessful.
                            callBack.onSuccessful(baseBean);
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
                            // The HTTP status is only logged, and the user gets the generic
                            // server_error, as for unknown exceptions; ConnectException and
                            // SocketTimeoutException both give connect_timeout.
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
