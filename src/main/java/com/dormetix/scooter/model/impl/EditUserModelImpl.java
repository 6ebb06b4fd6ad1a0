/*
 * Updates one profile field per call. toEditUser picks the JSON key from editType, posts a
 * one-field body with the stored token on a background thread, and handles the reply on the main
 * thread. A successful update is broadcast on the default EventBus as an EditUserEvent rather than
 * sent through the callback, so the callback only hears about the authority, bound and failure
 * outcomes.
 */
package com.dormetix.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.dormetix.scooter.R;
import com.dormetix.scooter.base.APIService;
import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.constant.EditUserCst;
import com.dormetix.scooter.event.EditUserEvent;
import com.dormetix.scooter.http.RetrofitUtils;
import com.dormetix.scooter.model.EditUserModel;
import com.dormetix.scooter.util.PrefUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

public class EditUserModelImpl implements EditUserModel {
    @Override
    public void toEditUser(Context context, int editType, String editContent, OnObjectHttpCallBack<BaseObjectBean> callBack){
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        // Each EditUserCst constant selects exactly one server key: for example, EDIT_GENDER with
        // "1" gives {"sex":"1"}. An editType that matches no case leaves the map empty, so the
        // body sent is {}.
        switch (editType){
            case EditUserCst.EDIT_LOGO:
                map.put("logo", editContent);
                break;
            case EditUserCst.EDIT_REALNAME:
                map.put("realName",editContent);
                break;
            case EditUserCst.EDIT_ID_CARD:
                map.put("idCard", editContent);
                break;
            case EditUserCst.EDIT_GENDER:
                map.put("sex",editContent);
                break;
            case EditUserCst.EDIT_BIRTH:
                map.put("birth",editContent);
                break;
        }
        String strEntity = gson.toJson(map);
        RequestBody body =RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        // The stored "token" preference, or "" if absent, goes with the request. The call runs on
        // a new thread, and its result is observed on the main thread.
        RetrofitUtils.newInstance("http://gateway.vendor-api.example:9051/").create(APIService.class)
                .toEditUser(PrefUtil.getString(context,"token",""),body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result",baseBean.toString());
                        // For code "8001" the callback is not called at all. Subscribers to
                        // EditUserEvent receive the edit type and the content the user submitted,
                        // not data from the response, so they update from the entered value.
                        if("8001".equals(baseBean.getCode())){
                            EditUserEvent event = new EditUserEvent();
                            event.eventType=editType;
                            event.data = editContent;
                            EventBus.getDefault().post(event);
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
                        // A non-2xx HTTP reply (HttpException) only has its status logged before
                        // the generic server_error text is shown. ConnectException and
                        // SocketTimeoutException both become connect_timeout, and every other
                        // throwable becomes server_error.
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
