/*
 * Uploads one image file as a multipart form, with the stored login token, and returns the
 * server's URL for it through the callback. The request runs on a new thread and the callback
 * fires on the Android main thread. Reply codes and transport errors map to the same four
 * callbacks and localized texts as the other model classes, and each call builds a fresh Retrofit
 * instance.
 */
package com.dormetix.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.APIService;
import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.UrlBean;
import com.dormetix.scooter.http.RetrofitUtils;
import com.dormetix.scooter.model.UploadImageModel;
import com.dormetix.scooter.util.PrefUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.HttpException;

/**
 * 上传图片（multipart 表单，文件字段 file）
 */
public class UploadImageModelImpl implements UploadImageModel {

    /**
     * file must name a readable file; its content is read only when OkHttp writes the request body
     * on the network thread, not here.
     */
    @Override
    public void toUploadImage(final Context context, File file, final OnObjectHttpCallBack<UrlBean> callBack) {
        // The part is always labelled image/jpeg, whatever the file's real format. The file name
        // sent is file.getName(), without the directory.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        // The token comes from PrefUtil under key "token" with "" as the default, so an absent
        // token is still sent, as an empty string, rather than the call being skipped.
        RetrofitUtils.newInstance("http://gateway.scooter-api.example:9051/").create(APIService.class)
                .toUploadImage(PrefUtil.getString(context, "token", ""), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<UrlBean>>() {
                    // The Disposable is not kept, so the upload cannot be cancelled from here.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<UrlBean> baseBean) {
                        Log.e("result", baseBean.toString());
                        // Success passes only getData(), the UrlBean, so the caller reads the
                        // address with getUrl(). A null code does not throw and ends in onFailed.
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
                        // An HTTP status error gives server_error after the status is logged.
                        // ConnectException and SocketTimeoutException give connect_timeout.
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
                            // This branch also covers a file that cannot be opened: the
                            // IOException is none of the checked types, so the caller sees
                            // server_error.
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
