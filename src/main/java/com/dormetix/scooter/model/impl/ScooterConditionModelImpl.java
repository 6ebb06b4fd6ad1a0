/*
 * Sends scooter commands and status queries to a remote HTTP API, then turns each reply into a
 * call on a callback the caller supplies. Every public method takes the same path. It builds an
 * APIService from RetrofitUtils against one fixed gateway base address and reads the login token
 * from PrefUtil. Most methods also read the selected scooter from the static
 * App.userResult.getChoose(). The request runs on a new background thread and the result is
 * observed on the Android main thread. Each reply's code string picks one of onSuccessful,
 * onAuthority, onBound or onFailed, and transport errors become localized onFailed messages. The
 * class keeps no state of its own, so its methods can be called in any order; the shared state it
 * reads lives in preferences and in App.userResult.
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
import com.dormetix.scooter.bean.ConditionBean;
import com.dormetix.scooter.bean.DayRidingStatistics;
import com.dormetix.scooter.bean.HomeMessageBean;
import com.dormetix.scooter.bean.LockState;
import com.dormetix.scooter.http.RetrofitUtils;
import com.dormetix.scooter.model.ScooterConditionModel;
import com.dormetix.scooter.util.DateUtil;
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

import retrofit2.HttpException;

/**
 * Stateless implementation of ScooterConditionModel. It declares no fields, so sharing one
 * instance carries no hidden state. Every method repeats the same subscribe-and-dispatch pattern
 * and differs only in the APIService call, its arguments, and the value handed to onSuccessful.
 */
public class ScooterConditionModelImpl implements ScooterConditionModel {
    /**
     * Sends a remote-control command with the given status for the currently chosen scooter. The
     * status int goes to the API unchanged, with no range check here, and on success the whole
     * response envelope reaches the caller.
     */
    @Override
    public void remoteControl(final Context context, int status, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        // A new APIService proxy is created on every call, from the Retrofit instance
        // RetrofitUtils.newInstance returns for the gateway base address. Each method repeats that
        // address, so changing it means editing every method in this class.
        APIService apiService = RetrofitUtils.newInstance("http://gateway.vendor.example:9051/").create(com.dormetix.scooter.base.APIService.class);
        // Arguments are evaluated at call time, on the calling thread. A missing "token"
        // preference falls back to an empty string, which is still sent. App.userResult is
        // dereferenced here, so if it is null a NullPointerException leaves this method before any
        // request starts.
        apiService.remoteControl(PrefUtil.getString(context,"token", ""),App.userResult.getChoose(),status)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    // Because of subscribeOn(Schedulers.newThread()), each request starts on a
                    // fresh thread. Because of observeOn(AndroidSchedulers.mainThread()), every
                    // callback below runs on the UI thread, so callers may update views directly.
                    // The Disposable handed in here is not stored anywhere in this class.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        // The whole envelope is logged at error level under the tag "result" for
                        // every reply, whether it succeeded or not.
                        Log.e("result", baseBean.toString());
                        // The constant is compared first, so a reply whose code is null falls
                        // through to the final onFailed branch instead of throwing. For example,
                        // code "8001" calls only onSuccessful, "406" only onBound, and "500" or
                        // null only onFailed with the server's msg.
                        if ("8001".equals(baseBean.getCode())) {
                            callBack.onSuccessful(baseBean);
                        } else if ("401".equals(baseBean.getCode())) {
                            // Code "401" calls onAuthority with no arguments, so the caller gets
                            // no message text in this case.
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            // Code "406" likewise carries nothing to the caller; which callback
                            // fires is the only signal.
                            callBack.onBound();
                        } else {
                            // Any other code passes the server's msg as the failure text, so what
                            // the user sees here depends entirely on the server.
                            callBack.onFailed(baseBean.getMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stack trace is printed before the error is classified, so every
                        // failure leaves a trace in the log, whichever message the caller
                        // receives.
                        e.printStackTrace();
                        // Only the HTTP status is logged. The text shown to the user is the same
                        // server_error string for every status, so a 404 and a 500 look identical
                        // to the caller.
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", code + "");
                            // The caller's context is used only in this handler, to read string
                            // resources. The observer captures it and holds it until the reply or
                            // the error arrives.
                            callBack.onFailed(context.getResources().getString(R.string.server_error));

                        } else if (e instanceof ConnectException) {//   连接错误
                            // A refused connection and the socket timeout below share the
                            // connect_timeout string, so the caller cannot tell them apart.
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {  //  连接超时
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {      //   未知错误
                            // Any other Throwable ends here with the same server_error text as an
                            // HTTP error, so those two cases also look identical to the caller.
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    // Nothing is done on completion, because all dispatch has already happened in
                    // onNext or onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same request pattern as remoteControl, but with no status argument: only the token and the
     * chosen scooter are sent.
     */
    @Override
    public void setSeatLock(final Context context, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        APIService apiService = RetrofitUtils.newInstance("http://gateway.vendor.example:9051/").create(com.dormetix.scooter.base.APIService.class);
        // The scooter sent is whatever App.userResult.getChoose() returns at this moment.
        // changeScooterChoose does not update that field, so this call keeps targeting the earlier
        // choice until other code changes it.
        apiService.setSeatLock(PrefUtil.getString(context,"token", ""),App.userResult.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        // onSuccessful receives the raw envelope rather than getData(), so the
                        // caller extracts any payload itself.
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
                        // Error mapping matches remoteControl: HTTP and unknown errors give
                        // server_error, and connection failures and timeouts give connect_timeout.
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", code + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));

                        } else if (e instanceof ConnectException) {//   连接错误
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {  //  连接超时
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {      //   未知错误
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends only the token and the chosen scooter. Like setSeatLock, it hands the untyped envelope
     * to onSuccessful, because the callback is typed to BaseObjectBean.
     */
    @Override
    public void getScooterLock(final Context context, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        APIService apiService = RetrofitUtils.newInstance("http://gateway.vendor.example:9051/").create(com.dormetix.scooter.base.APIService.class);
        apiService.getScooterLock(PrefUtil.getString(context,"token", ""), App.userResult.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        // This runs on the main thread after the background request has finished,
                        // so logging and dispatch never overlap with the network call.
                        Log.e("result", baseBean.toString());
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
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", code + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));

                        } else if (e instanceof ConnectException) {//   连接错误
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {  //  连接超时
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {      //   未知错误
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Identical in shape to getScooterLock; only the APIService method called differs, and both
     * deliver the untyped envelope.
     */
    @Override
    public void getAlarmLock(final Context context, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        APIService apiService = RetrofitUtils.newInstance("http://gateway.vendor.example:9051/").create(com.dormetix.scooter.base.APIService.class);
        apiService.getAlarmLock(PrefUtil.getString(context,"token", ""),App.userResult.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        // The same four-way split on the code string applies: "8001", "401",
                        // "406", then everything else.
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
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", code + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));

                        } else if (e instanceof ConnectException) {//   连接错误
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {  //  连接超时
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {      //   未知错误
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The one list-returning method. The reply is a BaseArrayBean and the caller supplies an
     * OnArrayHttpCallback, but codes and errors are routed exactly as in the object-returning
     * methods.
     */
    @Override
    public void getHomeMessage(final Context context, final OnArrayHttpCallback<HomeMessageBean> callBack) {
        APIService apiService = RetrofitUtils.newInstance("http://gateway.vendor.example:9051/").create(com.dormetix.scooter.base.APIService.class);
        apiService.getHomeMessage(PrefUtil.getString(context,"token", ""),App.userResult.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseArrayBean<HomeMessageBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseArrayBean<HomeMessageBean> baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // Only the data list is passed on success; the code and msg are
                            // dropped at this point.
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
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", code + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));

                        } else if (e instanceof ConnectException) {//   连接错误
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {  //  连接超时
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {      //   未知错误
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Unlike the other methods, the caller supplies the scooter as deviceNo instead of it being
     * read from App.userResult. On success, that same deviceNo is echoed back rather than anything
     * from the reply.
     */
    @Override
    public void changeScooterChoose(final Context context, final String deviceNo,final OnObjectHttpCallBack<String> callBack) {
        Gson gson = new Gson();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("dvcNo", deviceNo);
        String strEntity = gson.toJson(paramsMap);
        RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        APIService apiService = RetrofitUtils.newInstance("http://gateway.vendor.example:9051/").create(com.dormetix.scooter.base.APIService.class);
        // Only the token and deviceNo are sent. App.userResult is never read in this method, so it
        // does not depend on that field being set.
        apiService.changeScooterChoose(PrefUtil.getString(context,"token", ""),deviceNo)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // The caller receives its own deviceNo on success: passing "A1" yields
                            // onSuccessful("A1") whatever data the reply holds. This method does
                            // not store the value, so recording the new choice is up to the
                            // caller.
                            callBack.onSuccessful(deviceNo);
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
                        // Failures leave the current choice untouched here as well, since nothing
                        // in this method writes shared state.
                        e.printStackTrace();
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", code + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));

                        } else if (e instanceof ConnectException) {//   连接错误
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {  //  连接超时
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {      //   未知错误
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends status unchanged, together with the token and the chosen scooter. No validation
     * happens here, so any int reaches the server.
     */
    @Override
    public void setAlarmLock(final Context context, int status, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        APIService apiService = RetrofitUtils.newInstance("http://gateway.vendor.example:9051/").create(com.dormetix.scooter.base.APIService.class);
        apiService.setAlarmLock(PrefUtil.getString(context,"token", ""),App.userResult.getChoose(),status)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // As with remoteControl, the whole envelope is passed on success, not
                            // a typed payload.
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
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", code + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));

                        } else if (e instanceof ConnectException) {//   连接错误
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {  //  连接超时
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {      //   未知错误
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same shape as setAlarmLock, but it calls APIService.setScooterLock. The int status is passed
     * straight through.
     */
    @Override
    public void setScooterLock(final Context context, int status, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        APIService apiService = RetrofitUtils.newInstance("http://gateway.vendor.example:9051/").create(com.dormetix.scooter.base.APIService.class);
        apiService.setScooterLock(PrefUtil.getString(context,"token", ""),App.userResult.getChoose(),status)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // The caller receives the raw envelope and must read any result fields
                            // from it.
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
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", code + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));

                        } else if (e instanceof ConnectException) {//   连接错误
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {  //  连接超时
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {      //   未知错误
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Typed variant: the reply is declared as BaseObjectBean<ConditionBean>, and only its data
     * part is handed to the caller on success.
     */
    @Override
    public void getLocation(final Context context, final OnObjectHttpCallBack<ConditionBean> callBack) {
        APIService apiService = RetrofitUtils.newInstance("http://gateway.vendor.example:9051/").create(com.dormetix.scooter.base.APIService.class);
        apiService.getLocation(PrefUtil.getString(context,"token", ""), App.userResult.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<ConditionBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<ConditionBean> baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // getData() is forwarded as-is, with no checks of its own in this
                            // method.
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
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", code + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));

                        } else if (e instanceof ConnectException) {//   连接错误
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {  //  连接超时
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {      //   未知错误
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Produces the same ConditionBean type as getLocation through a different APIService call, so
     * both callbacks share one payload class.
     */
    @Override
    public void getScooterCondition(final Context context, final OnObjectHttpCallBack<ConditionBean> callBack) {
        APIService apiService = RetrofitUtils.newInstance("http://gateway.vendor.example:9051/").create(com.dormetix.scooter.base.APIService.class);
        apiService.getScooterCondition(PrefUtil.getString(context,"token", ""), App.userResult.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<ConditionBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<ConditionBean> baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // As in getLocation, only the data is forwarded; the code that chose
                            // this branch is not passed along.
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
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", code + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));

                        } else if (e instanceof ConnectException) {//   连接错误
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {  //  连接超时
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {      //   未知错误
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests the chosen scooter's DayRidingStatistics and, on success, delivers only that data
     * object.
     */
    @Override
    public void getDayRidingStatistics(final Context context, final OnObjectHttpCallBack<DayRidingStatistics> callBack) {
        APIService apiService = RetrofitUtils.newInstance("http://gateway.vendor.example:9051/").create(com.dormetix.scooter.base.APIService.class);
        apiService.getDayRidingStatistics(PrefUtil.getString(context,"token", ""), App.userResult.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<DayRidingStatistics>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<DayRidingStatistics> baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // The statistics object reaches the caller unwrapped, so the caller
                            // never sees the envelope's code or msg on success.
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
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", code + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));

                        } else if (e instanceof ConnectException) {//   连接错误
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {  //  连接超时
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {      //   未知错误
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Typed lock-state read. getScooterLock hands over the raw envelope, whereas this method
     * unwraps the LockState data for the caller.
     */
    @Override
    public void getLockState(final Context context, final OnObjectHttpCallBack<LockState> callBack) {
        APIService apiService = RetrofitUtils.newInstance("http://gateway.vendor.example:9051/").create(com.dormetix.scooter.base.APIService.class);
        apiService.getLockState(PrefUtil.getString(context,"token", ""), App.userResult.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<LockState>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<LockState> baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // Only the LockState payload is passed on; any other failure still
                            // arrives through onFailed with the server's msg.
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
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", code + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));

                        } else if (e instanceof ConnectException) {//   连接错误
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {  //  连接超时
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {      //   未知错误
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Does not involve the chosen scooter. It sends the token together with
     * DateUtil.getCurrentStamp(), so it works whatever the state of App.userResult.
     */
    @Override
    public void haveNewMessage(final Context context, final OnObjectHttpCallBack<Boolean> callBack) {
        APIService apiService = RetrofitUtils.newInstance("http://gateway.vendor.example:9051/").create(com.dormetix.scooter.base.APIService.class);
        // The stamp is taken once, when the request is built on the calling thread, not later on
        // the background thread that performs the request.
        apiService.haveNewMessage(PrefUtil.getString(context,"token", ""), DateUtil.getCurrentStamp())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<Boolean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<Boolean> baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // The Boolean payload is forwarded as the boxed object from getData();
                            // interpreting it is left to the callback.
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
                        // Same error mapping as every other method, with the text looked up
                        // through the caller's context on the main thread.
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", code + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));

                        } else if (e instanceof ConnectException) {//   连接错误
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {  //  连接超时
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {      //   未知错误
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    // As elsewhere, completion needs no work, because dispatch has already
                    // happened in onNext or onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
