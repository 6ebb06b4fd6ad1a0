/*
 * Talks to the gateway about binding a scooter to an account: binding one, unbinding it, listing
 * its child accounts and removing a child account. Each public method builds a JSON body where one
 * is needed, attaches the login token read from preferences, runs the call on a new background
 * thread and delivers the reply on the Android main thread. All four replies share one dispatch on
 * their code string and one mapping of transport exceptions to localized messages. Only toBound
 * signs its request, through the private getSign.
 */
package com.dormetix.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.dormetix.scooter.R;
import com.dormetix.scooter.base.APIService;
import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.AccountResult;
import com.dormetix.scooter.bean.DeviceNoBean;
import com.dormetix.scooter.bean.NewChoose;
import com.dormetix.scooter.http.RetrofitUtils;
import com.dormetix.scooter.model.BoundModel;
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
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public class BoundModelImpl implements BoundModel {

    /**
     * Sends deviceNo, province, city and ownerId in the JSON body together with a sign field. The
     * timestamp is not put in the body: the same value feeds both getSign and the separate
     * timestamp argument of the API call.
     */
    @Override
    public void toBound(Context context, String deviceNo, String province, String city, String ownerId,
                        String timestamp, OnObjectHttpCallBack<DeviceNoBean> callBack) {
        Gson gson = new Gson();
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("deviceNo",deviceNo);
        paramsMap.put("province",province);
        paramsMap.put("city",city);
        paramsMap.put("ownerId",ownerId);
        // Only deviceNo, ownerId and timestamp enter the sign, so province and city are sent
        // without being covered by it. A null argument is joined as the text "null" by Java string
        // concatenation.
        paramsMap.put("sign", getSign(deviceNo,ownerId,timestamp));
        // Gson writes the map as one flat JSON object of string values; HashMap gives no fixed key
        // order, so the field order in the output can vary.
        String strEntity = gson.toJson(paramsMap);
        Log.e("result",strEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        // The timestamp travels as its own argument next to the token, outside the JSON body.
        RetrofitUtils.newInstance("http://gateway.scooter-api.example:9051/").create(APIService.class)
                .toBound(timestamp,PrefUtil.getString(context,"token",""),body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<DeviceNoBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<DeviceNoBean> baseBean) {
                        Log.e("result",baseBean.toString());
                        // The DeviceNoBean from getData() reaches onSuccessful only for code
                        // "8001". "401" and "406" call onAuthority and onBound with no payload,
                        // and any other code, including null, passes getMsg() to onFailed.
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
                            // HTTP status failures are logged with their status and shown as
                            // server_error. ConnectException and SocketTimeoutException both give
                            // connect_timeout, and any other exception falls back to server_error.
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

    /**
     * Sends only deviceNo in the JSON body, together with the token; on code "8001" the callback
     * receives the NewChoose taken from the reply data.
     */
    @Override
    public void unBound(Context context, String deviceNo, OnObjectHttpCallBack<NewChoose> callBack) {
        Gson gson = new Gson();
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("deviceNo",deviceNo);
        String strEntity = gson.toJson(paramsMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        RetrofitUtils.newInstance("http://gateway.scooter-api.example:9051/").create(APIService.class)
                .unBound(PrefUtil.getString(context,"token",""), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<NewChoose>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<NewChoose> baseBean) {
                        Log.e("result",baseBean.toString());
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

    /**
     * Passes deviceNo as a plain argument with no JSON body; on code "8001" the callback receives
     * the AccountResult from getData().
     */
    @Override
    public void getChildAccount(Context context, String deviceNo, OnObjectHttpCallBack<AccountResult> callBack) {
        RetrofitUtils.newInstance("http://gateway.scooter-api.example:9051/").create(APIService.class)
                .getChildAccount(PrefUtil.getString(context,"token",""),deviceNo)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<AccountResult>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<AccountResult> baseBean) {
                        Log.e("result",baseBean.toString());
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

    /**
     * Builds its body with org.json instead of Gson, so userId keeps its int type in the request.
     */
    @Override
    public void unBoundChildAccount(Context context, String deviceNo, int userId, OnObjectHttpCallBack<BaseObjectBean> callBack) {
        // With deviceNo "A1" and userId 12, the body carries "userId":12 as a JSON number, whereas
        // the Gson-built bodies above hold only strings.
        JSONObject obj=new JSONObject();
        try {
            obj.put("deviceNo",deviceNo);
            obj.put("userId",userId);
        } catch (JSONException e) {
            // A JSONException is only printed; the request is still sent with whatever fields were
            // already put.
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), obj.toString());
        RetrofitUtils.newInstance("http://gateway.scooter-api.example:9051/").create(APIService.class)
                .unBoundChildAccount(PrefUtil.getString(context,"token",""), body)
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
                            // The observer uses the raw BaseObjectBean type and passes the whole
                            // reply on, so the caller reads code, msg and data itself.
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

    // Double upper-case MD5 over the bind parameters plus a shared salt
    private String getSign(String deviceNo,String ownerId,String timestamp){
        // For example, deviceNo "D1", ownerId "7" and timestamp "100" are joined to "D17100",
        // hashed to 32 lower-case hex digits and upper-cased. The fixed suffix is then appended,
        // and that text is hashed again and upper-cased, giving a 32-character upper-case hex
        // sign.
        return DigestUtils.md5Hex(DigestUtils.md5Hex(deviceNo + ownerId + timestamp).toUpperCase() + "SIGN_SALT_PLACEHOLDER").toUpperCase();
    }

}
