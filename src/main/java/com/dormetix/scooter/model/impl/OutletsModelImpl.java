/*
 * Sends the app's outlet and repair requests to the backend and turns each reply into one call on
 * the caller's callback. Every method follows one path: it builds its parameters as a JSON body, a
 * Gson-serialized map, or plain arguments handed straight to APIService; it obtains an APIService
 * from RetrofitUtils for one shared base address; it attaches the token that PrefUtil stores under
 * "token"; and it runs the call on a new thread and observes it on the Android main thread. The
 * reply's code string then selects onSuccessful, onAuthority, onBound or onFailed, while transport
 * errors become onFailed with a localized message. The class holds no fields, so apart from the
 * saved token and, in getRepairRecord, App.userResult, each call depends only on its arguments.
 */
package com.dormetix.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.APIService;
import com.dormetix.scooter.base.BaseArrayBean;
import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnArrayHttpCallback;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.OutletsBean;
import com.dormetix.scooter.bean.OutletsDetail;
import com.dormetix.scooter.bean.OutletsEvaluation;
import com.dormetix.scooter.bean.RepairRecord;
import com.dormetix.scooter.bean.RepairRecordDetail;
import com.dormetix.scooter.http.RetrofitUtils;
import com.dormetix.scooter.model.OutletsModel;
import com.dormetix.scooter.util.PrefUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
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

/**
 * Implements OutletsModel with no state of its own. Each method starts one independent request and
 * reports back only through the callback it is given. Because of observeOn, onNext and onError run
 * on the main thread.
 */
public class OutletsModelImpl implements OutletsModel {
    /**
     * Calls APIService.toRepair with all eight arguments packed into one JSON object under fixed
     * keys. On code "8001" the whole BaseObjectBean envelope is handed to onSuccessful, because
     * this endpoint is typed as the raw bean with no payload type.
     */
    @Override
    public void toRepair(Context context,String deviceNo, String configurationNo, int serverStoreId, String telephone, String arriveTime, String issueDescribe, String issueImg, String carModel, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        // When org.json's put is given a null value it removes the key instead of storing null, so
        // a null string argument such as issueImg is left out of the body entirely.
        JSONObject obj = new JSONObject();

        // put throws only for a null name or a non-finite number. Here the keys are literals and
        // the values are strings or ints, so it should not throw. If it did, the stack trace is
        // printed and the object built so far is still sent.
        try {
            obj.put("deviceNo", deviceNo);
            obj.put("configurationNo", configurationNo);
            obj.put("serverStoreId", serverStoreId);
            obj.put("telephone", telephone);
            obj.put("arriveTime", arriveTime);
            obj.put("issueDescribe", issueDescribe);
            obj.put("issueImg", issueImg);
            // carModel is the last key written; the server receives these keys by name, so their
            // order in the object does not matter.
            obj.put("carModel", carModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is sent with an explicit UTF-8 JSON media type, so OkHttp encodes
        // non-ASCII text, such as an issue description, as UTF-8.
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), obj.toString());
        // The token is read when the call is made and falls back to the given default when none is
        // saved. subscribeOn(newThread) keeps the network work off the caller's thread.
        // observeOn(mainThread) moves every Observer callback back to the main thread, so
        // callbacks may update views.
        RetrofitUtils.newInstance("http://api.example:9051/").create(APIService.class)
                .toRepair(PrefUtil.getString(context,"token",""),body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    // The Disposable is not kept, so nothing in this class can stop the request
                    // once it is subscribed. Results arrive only through onNext or onError.
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        // Every reply is logged at error level under the tag "result" before it is
                        // dispatched, whatever its code.
                        Log.e("result", baseBean.toString());
                        // The literal comes first in equals, so a reply with a null code falls
                        // through to onFailed instead of throwing. Example: code "8001" calls
                        // onSuccessful, "401" calls onAuthority, "406" calls onBound, and "500" or
                        // a null code calls onFailed with the reply's msg.
                        if ("8001".equals(baseBean.getCode())) {
                            callBack.onSuccessful(baseBean);
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.onBound();
                        } else {
                            // This branch passes the server's own msg text, whereas onError below
                            // always passes a localized string resource.
                            callBack.onFailed(baseBean.getMsg());
                        }
                    }

                    // Reached when the call fails instead of returning a reply. Each branch ends
                    // in exactly one onFailed call with a localized string, so callers never
                    // receive the raw exception.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) { //和http请求相关的异常
                            HttpException httpException = (HttpException) e;
                            //获取HTTP状态码
                            int code = httpException.code();
                            // The HTTP status is only logged. Every HttpException gets the same
                            // server_error text, whatever its status.
                            Log.e("result", code + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            //连接异常
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            // A refused connection and a socket timeout both map to
                            // connect_timeout, so the user sees the same message for either one.
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            // Any other Throwable falls back to server_error.
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }


                    // Left empty because the single reply has already been dispatched in onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Calls APIService.toCollect with the token and storeId, passing the id directly instead of in
     * a JSON body. On code "8001" the whole envelope is returned to onSuccessful.
     */
    @Override
    public void toCollect(Context context,int storeId, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        // The service is obtained from RetrofitUtils on each call. The threading and code dispatch
        // that follow match toRepair.
        RetrofitUtils.newInstance("http://api.example:9051/").create(APIService.class)
                .toCollect(PrefUtil.getString(context,"token",""),storeId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // onSuccessful receives the envelope itself, since the Observer is
                            // typed as the raw BaseObjectBean.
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
                        // The stack trace is printed before mapping, so the original cause stays
                        // visible in the log even though the callback gets only a message.
                        e.printStackTrace();
                        if (e instanceof HttpException) { //和http请求相关的异常
                            HttpException httpException = (HttpException) e;
                            //获取HTTP状态码
                            int code = httpException.code();
                            Log.e("result", code + "");
                            // context here is the one passed to toCollect. Its resources supply
                            // the message, so the string follows the current locale.
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            //连接异常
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
     * Calls APIService.cancelCollect with the token and storeId. It differs from toCollect only in
     * which APIService method is called; the arguments, threading and reply handling are the same.
     */
    @Override
    public void cancelCollect(Context context,int storeId, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        RetrofitUtils.newInstance("http://api.example:9051/").create(APIService.class)
                .cancelCollect(PrefUtil.getString(context,"token",""),storeId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        // The same four-way split on the code string as the other methods, so a
                        // new server code needs a branch added in each method.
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
                        if (e instanceof HttpException) { //和http请求相关的异常
                            HttpException httpException = (HttpException) e;
                            //获取HTTP状态码
                            int code = httpException.code();
                            Log.e("result", code + "");
                            // Only the status code is logged. The message sent to the callback
                            // does not include it.
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            //连接异常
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
     * Calls APIService.toEvaluate with repairApplyId, score and evaluateDescribe packed into a
     * JSON body. On "8001" the whole envelope reaches onSuccessful.
     */
    @Override
    public void toEvaluate(Context context,int repairApplyId, int score, String evaluateDescribe, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("repairApplyId", repairApplyId);
            // score is put exactly as given; there is no range check on this side, so any int
            // reaches the server.
            obj.put("score", score);
            // A null evaluateDescribe drops this key from the body, as put does for null values.
            obj.put("evaluateDescribe", evaluateDescribe);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is built before the service call, so any JSON problem is already settled by the
        // time the request runs on the new thread.
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), obj.toString());
        RetrofitUtils.newInstance("http://api.example:9051/").create(APIService.class)
                .toEvaluate(PrefUtil.getString(context,"token",""),body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // As in toRepair, success delivers the envelope, not a payload.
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
                        if (e instanceof HttpException) { //和http请求相关的异常
                            HttpException httpException = (HttpException) e;
                            //获取HTTP状态码
                            int code = httpException.code();
                            Log.e("result", code + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            //连接异常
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
     * Calls APIService.getRepairRecord for one page of records. Unlike the envelope-returning
     * methods, onSuccessful here receives only getData(), the RepairRecord payload, to match the
     * callback's type parameter.
     */
    @Override
    public void getRepairRecord(Context context,int page, int pageSize, final OnObjectHttpCallBack<RepairRecord> callBack) {
        JSONObject obj = new JSONObject();

        try {
            // page and pageSize are sent unchanged with no bounds applied, so a page of 0 or a
            // negative pageSize reaches the server as is.
            obj.put("page", page);
            obj.put("pageSize", pageSize);
            // App.userResult must already be set before this method is called. getChoose() is
            // invoked on it directly, and the catch only handles JSONException, so a null there
            // throws NullPointerException on the caller's thread before any request is made.
            obj.put("deviceNo",App.userResult.getChoose());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), obj.toString());
        RetrofitUtils.newInstance("http://api.example:9051/").create(APIService.class)
                .getRepairRecord(PrefUtil.getString(context,"token",""),body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<RepairRecord>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<RepairRecord> baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // getData() is passed through as is. Whatever payload the server sends
                            // for "8001", including none, is what the caller receives.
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
                        // This is the same error mapping as the envelope methods; the payload type
                        // makes no difference to how failures are reported.
                        if (e instanceof HttpException) { //和http请求相关的异常
                            HttpException httpException = (HttpException) e;
                            //获取HTTP状态码
                            int code = httpException.code();
                            Log.e("result", code + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            //连接异常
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
     * Calls APIService.getOutletsEvaluation for one page of evaluations of outlet storeId. The
     * body is built with Gson from a map instead of a JSONObject, but it yields the same kind of
     * JSON object.
     */
    @Override
    public void getOutletsEvaluation(Context context,int storeId, int page, int pageSize, final OnObjectHttpCallBack<OutletsEvaluation> callBack) {
        Gson gson = new Gson();
        // storeId is stored under "serverStoreId", the same key toRepair uses for the outlet.
        // Worked example: storeId 12, page 1 and pageSize 10 become an object holding
        // serverStoreId 12, page 1 and pageSize 10, with the key order set by HashMap iteration,
        // which has no meaning in a JSON object.
        HashMap<String,Integer> paramsMap = new HashMap<>();
        paramsMap.put("serverStoreId", storeId);
        paramsMap.put("page", page);
        paramsMap.put("pageSize", pageSize);

        // Gson writes the Integer values as JSON numbers, as JSONObject does for ints in the other
        // methods.
        String strEntity = gson.toJson(paramsMap);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),strEntity);
        RetrofitUtils.newInstance("http://api.example:9051/").create(APIService.class)
                .getOutletsEvaluation(PrefUtil.getString(context,"token",""),body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<OutletsEvaluation>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<OutletsEvaluation> baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // onSuccessful gets the OutletsEvaluation payload, not the envelope.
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
                        if (e instanceof HttpException) { //和http请求相关的异常
                            HttpException httpException = (HttpException) e;
                            //获取HTTP状态码
                            int code = httpException.code();
                            Log.e("result", code + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            //连接异常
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
     * Calls APIService.getOutletsDetail with storeId passed directly. On "8001" the OutletsDetail
     * payload from getData() goes to onSuccessful.
     */
    @Override
    public void getOutletsDetail(Context context,int storeId, final OnObjectHttpCallBack<OutletsDetail> callBack) {
        RetrofitUtils.newInstance("http://api.example:9051/").create(APIService.class)
                .getOutletsDetail(PrefUtil.getString(context,"token",""),storeId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<OutletsDetail>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<OutletsDetail> baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // Only the payload is forwarded, so the caller cannot see the reply's
                            // msg on success.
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
                        // Every failure ends in onFailed; onAuthority and onBound are reached only
                        // from a reply code, never from an exception.
                        if (e instanceof HttpException) { //和http请求相关的异常
                            HttpException httpException = (HttpException) e;
                            //获取HTTP状态码
                            int code = httpException.code();
                            Log.e("result", code + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            //连接异常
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
     * Calls APIService.getCollectOutlets with lng and lat passed unparsed as strings, in that
     * order. The reply is a BaseArrayBean, and its data goes to the OnArrayHttpCallback.
     */
    @Override
    public void getCollectOutlets(Context context,String lng, String lat, final OnArrayHttpCallback<OutletsBean> callBack) {
        RetrofitUtils.newInstance("http://api.example:9051/").create(APIService.class)
                .getCollectOutlets(PrefUtil.getString(context,"token",""),lng,lat)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseArrayBean<OutletsBean>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseArrayBean<OutletsBean> baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // The array callback gets getData() from the BaseArrayBean. The codes
                            // are checked the same way as for object replies.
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
                        if (e instanceof HttpException) { //和http请求相关的异常
                            HttpException httpException = (HttpException) e;
                            //获取HTTP状态码
                            int code = httpException.code();
                            Log.e("result", code + "");
                            // The error paths are identical to the object endpoints, so list
                            // screens show the same server_error and connect_timeout texts.
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            //连接异常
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
     * Calls APIService.getAllOutlets with the same lng and lat string arguments as
     * getCollectOutlets and handles the reply identically. Only the APIService method differs.
     */
    @Override
    public void getAllOutlets(Context context,String lng, String lat, final OnArrayHttpCallback<OutletsBean> callBack) {
        RetrofitUtils.newInstance("http://api.example:9051/").create(APIService.class)
                .getAllOutlets(PrefUtil.getString(context,"token",""),lng,lat)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseArrayBean<OutletsBean>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseArrayBean<OutletsBean> baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // The list from getData() is handed over without filtering or sorting
                            // on this side.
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
                        if (e instanceof HttpException) { //和http请求相关的异常
                            HttpException httpException = (HttpException) e;
                            //获取HTTP状态码
                            int code = httpException.code();
                            Log.e("result", code + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            //连接异常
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
     * context is declared final here. In the other methods it is captured by the anonymous
     * Observer only because it is never reassigned, so assigning to context in any of them would
     * stop that Observer from compiling. The repairApplyId is passed directly, and on "8001" the
     * RepairRecordDetail payload is returned.
     */
    @Override
    public void getRepairRecordDetail(final Context context,int repairApplyId, final OnObjectHttpCallBack<RepairRecordDetail> callBack) {
        RetrofitUtils.newInstance("http://api.example:9051/").create(APIService.class)
                .getRepairRecordDetail(PrefUtil.getString(context,"token",""),repairApplyId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<RepairRecordDetail>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<RepairRecordDetail> baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // getData() is the RepairRecordDetail that the callback's type
                            // parameter expects.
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
                        if (e instanceof HttpException) { //和http请求相关的异常
                            HttpException httpException = (HttpException) e;
                            //获取HTTP状态码
                            int code = httpException.code();
                            Log.e("result", code + "");
                            // Status codes from HttpException are discarded after logging, so a
                            // caller cannot tell one HTTP failure from another.
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            //连接异常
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
     * Calls APIService.toCancelRepair with id, serverDescribe and state packed into a JSON body.
     * On "8001" the whole envelope reaches onSuccessful.
     */
    @Override
    public void toCancelRepair(Context context,int id, String serverDescribe, int state, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        JSONObject obj = new JSONObject();

        try {
            // The record id goes under the key "id" here, while toEvaluate names the same kind of
            // value "repairApplyId".
            obj.put("id", id);
            obj.put("serverDescribe", serverDescribe);
            // state is sent as the caller's int with no check, so the caller decides which value
            // is sent.
            obj.put("state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), obj.toString());
        RetrofitUtils.newInstance("http://api.example:9051/").create(APIService.class)
                .toCancelRepair(PrefUtil.getString(context,"token",""),body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // Success returns the envelope, as in toRepair, toCollect,
                            // cancelCollect and toEvaluate.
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
                        if (e instanceof HttpException) { //和http请求相关的异常
                            HttpException httpException = (HttpException) e;
                            //获取HTTP状态码
                            int code = httpException.code();
                            Log.e("result", code + "");
                            // As in every method, context must still be usable when this runs
                            // later on the main thread, since its resources supply the message.
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            //连接异常
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }


                    // Nothing happens on completion; the one reply has already been dispatched in
                    // onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }

}
