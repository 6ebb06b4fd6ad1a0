/*
 * Sends user feedback and pages through earlier feedback records on the server. toFeedback builds
 * its body with org.json, and getFeedbackRecords builds a page request with Gson. Both read the
 * stored token, run the request on a new background thread and observe the result on the main
 * thread. Both turn the response code and any transport error into the same OnObjectHttpCallBack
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
import com.dormetix.scooter.bean.FeedbackBean;
import com.dormetix.scooter.http.RetrofitUtils;
import com.dormetix.scooter.model.FeedbackModel;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public class FeedbackModelImpl implements FeedbackModel {
    @Override
    public void toFeedback(Context context, int type, String content, String img, OnObjectHttpCallBack<BaseObjectBean> callBack){
        // JSONObject keeps type as a JSON number next to the two strings, as in
        // {"type":2,"content":"...","img":"..."}. In org.json, put with a null value removes the
        // key, so a null content or img leaves that field out of the body.
        JSONObject obj = new JSONObject();
        try {
            obj.put("type",type);
            obj.put("content",content);
            obj.put("img",img);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), obj.toString());
        // The token is read from preferences under "token", with "" as the default. subscribeOn
        // runs the call on a new thread, and observeOn delivers every Observer method on the main
        // thread.
        RetrofitUtils.newInstance("http://gateway.vendor-api.example:9051/").create(APIService.class)
                .toFeedback(PrefUtil.getString(context,"token",""), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }
                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result",baseBean.toString());
                        // Codes are compared as strings with the constant first, so a null code
                        // falls through to onFailed without throwing.
                        if("8001".equals(baseBean.getCode())){
                            // Success passes the whole BaseObjectBean, so the caller can read the
                            // code and message as well as any data.
                            callBack.onSuccessful(baseBean);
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
                        // Retrofit raises HttpException for non-2xx replies; the status is logged
                        // and the user sees server_error. Connection refusals and timeouts give
                        // connect_timeout, and anything else gives server_error.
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
    public void getFeedbackRecords(Context context, int page, int pageSize, OnObjectHttpCallBack<FeedbackBean> callBack){
        Gson gson = new Gson();
        // Page and size are boxed Integers, so Gson writes them as JSON numbers: page 2 with
        // pageSize 10 gives {"page":2,"pageSize":10}. Nothing here checks their range; the
        // caller's values are sent as given.
        HashMap<String,Integer> paramsMap=new HashMap<>();
        paramsMap.put("page",page);
        paramsMap.put("pageSize",pageSize);
        String strEntity = gson.toJson(paramsMap);
        RequestBody body =RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        // This uses the same token lookup and threading as toFeedback, but it observes
        // BaseObjectBean<FeedbackBean> so the payload arrives already typed.
        RetrofitUtils.newInstance("http://gateway.vendor-api.example:9051/").create(APIService.class)
                .getFeedbackRecords(PrefUtil.getString(context,"token",""),body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<FeedbackBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<FeedbackBean> baseBean) {
                        Log.e("result",baseBean.toString());
                        if("8001".equals(baseBean.getCode())){
                            // Only the FeedbackBean payload reaches the callback; the code and
                            // message are dropped on success.
                            callBack.onSuccessful(baseBean.getData());
                        }else if("401".equals(baseBean.getCode())){
                            // Code 401 goes to onAuthority and 406 to onBound. Any other code
                            // hands the server's message to onFailed.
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
                        // The transport errors map the same way as in toFeedback: an HTTP status
                        // is logged and becomes server_error, a refused or timed-out connection
                        // becomes connect_timeout, and anything else becomes server_error.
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
