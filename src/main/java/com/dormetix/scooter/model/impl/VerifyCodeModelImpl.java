/*
 * Requests an SMS code for a phone number. It sends the phone with the current time in
 * milliseconds and a signature derived from both, and reports the reply through the callback on
 * the Android main thread. The request runs on a new thread, and each call builds its own Retrofit
 * instance. Reply codes and failures map to the same callbacks and localized texts as the other
 * model classes.
 */
package com.dormetix.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.APIService;
import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.http.RetrofitUtils;
import com.dormetix.scooter.model.VerifyCodeModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.apache.commons.codec.digest.DigestUtils;

import retrofit2.HttpException;

/**
 * 获取短信验证码
 */
public class VerifyCodeModelImpl implements VerifyCodeModel {

    /**
     * Unlike the other models, the callback type is the raw BaseObjectBean, and success passes the
     * whole reply rather than its data.
     */
    @Override
    public void getVerifyCode(final Context context, String phone, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        // Read once so the timestamp that is sent and the one that is signed are the same value;
        // reading the clock twice could make them differ by a millisecond.
        long timestamp = System.currentTimeMillis();
        // The timestamp goes as a long, and getSign gets its decimal text from String.valueOf, so
        // the server must sign the same digits.
        RetrofitUtils.newInstance("http://gateway.scooter-api.example:9051/").create(APIService.class)
                .getVerifyCode(timestamp, phone, getSign(phone, String.valueOf(timestamp)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        // A null code does not throw; it falls to onFailed with the server's msg.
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

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // HTTP status errors are logged and reported as server_error.
                        // ConnectException and SocketTimeoutException give connect_timeout, and
                        // anything else gives server_error.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", "" + code);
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

    // Same recipe as the bind sign (BoundModelImpl): double upper-case MD5 over phone + timestamp plus the shared salt
    private String getSign(String phone, String timestamp) {
        // Each md5Hex gives 32 hex characters, so the inner digest is always 32 upper-case
        // characters and the signature is always another 32. Phone and timestamp are joined with
        // no separator.
        return DigestUtils.md5Hex(DigestUtils.md5Hex(phone + timestamp).toUpperCase() + "SIGN_SALT_PLACEHOLDER").toUpperCase();
    }
}
