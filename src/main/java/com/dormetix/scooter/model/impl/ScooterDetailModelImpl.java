/*
 * Wraps four scooter requests (detail lookup, VCU change, firmware check and firmware update) as
 * asynchronous calls that report back through an OnObjectHttpCallBack. Each method reads the saved
 * token from PrefUtil and obtains an APIService through RetrofitUtils. It runs the request on a
 * new thread and delivers the outcome on the Android main thread. A parsed body is sorted by its
 * code string into onSuccessful, onAuthority, onBound or onFailed, and thrown errors become
 * onFailed with a localized message. The class has no fields, so separate calls share no state and
 * may overlap.
 */
package com.dormetix.scooter.model.impl;

import android.content.Context;
import android.util.Log;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.APIService;
import com.dormetix.scooter.base.BaseObjectBean;
import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.FirmwareVersion;
import com.dormetix.scooter.bean.ScooterDetailBean;
import com.dormetix.scooter.http.RetrofitUtils;
import com.dormetix.scooter.model.ScooterDetailModel;
import com.dormetix.scooter.util.PrefUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * 功能：滑板车详情
 */
public class ScooterDetailModelImpl implements ScooterDetailModel {

    /**
     * Fetches one scooter's details for deviceNo; on code "8001" only the unwrapped getData()
     * payload reaches the callback, not the surrounding bean.
     */
    @Override
    public void getScooterDetail(final Context context, String deviceNo, final OnObjectHttpCallBack<ScooterDetailBean> callBack) {
        // The token is read synchronously on the caller's thread before the request is built, so a
        // token saved after this point is not seen by this call.
        String token = PrefUtil.getString(context, "token", "");
        // subscribeOn(Schedulers.newThread()) gives each call its own thread for the network work,
        // and observeOn(mainThread()) moves every Observer callback back to the UI thread, so
        // callBack may update views directly.
        RetrofitUtils.newInstance("http://gateway.scooter-api.example:9051/").create(APIService.class).getScooterDetail(token, deviceNo)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<ScooterDetailBean>>() {
                    // The Disposable is dropped here, so nothing in this class cancels the
                    // request; it runs on until onNext or onError fires.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(BaseObjectBean<ScooterDetailBean> baseBean) {
                        // The whole parsed response is written to the error-level log under tag
                        // "result" before it is dispatched.
                        Log.e("result", baseBean.toString());
                        // Putting the literal first means a null code compares false instead of
                        // throwing, so a body without a code falls through to onFailed. Example:
                        // "8001" goes to onSuccessful, "401" to onAuthority, "406" to onBound, and
                        // "500" to onFailed(getMsg()).
                        if ("8001".equals(baseBean.getCode())) {
                            callBack.onSuccessful(baseBean.getData());
                        } else if ("401".equals(baseBean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(baseBean.getCode())) {
                            callBack.onBound();
                        } else {
                            // Any other code, null included, hands the server's own message text
                            // to onFailed.
                            callBack.onFailed(baseBean.getMsg());
                        }
                    }

                    // Runs instead of onNext when the request throws; each branch ends in exactly
                    // one onFailed call carrying a resource string.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Retrofit reports a non-2xx status this way; the status is only logged,
                        // and the text shown to the caller is the generic server_error string.
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            Log.e("result", "" + code);
                            // context is captured as final so this lookup can run later on the
                            // main thread; the Context must still resolve resources when the reply
                            // arrives.
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            // A failed connection here and a socket timeout in the next branch
                            // share the connect_timeout message, so callers cannot tell them
                            // apart.
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            // Any other throwable is reported as server_error.
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }


                    // Nothing is done on completion, because the result has already been delivered
                    // from onNext.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends deviceNo and vcuNo to the changeVcu endpoint; the callback's type is the bean itself,
     * so success hands over the whole BaseObjectBean rather than a payload.
     */
    @Override
    public void changeVcu(final Context context, String deviceNo, String vcuNo, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        String token = PrefUtil.getString(context, "token", "");
        // The order token, deviceNo, vcuNo must match APIService.changeVcu; all three are Strings,
        // so a swap would still compile.
        RetrofitUtils.newInstance("http://gateway.scooter-api.example:9051/").create(APIService.class).changeVcu(token,deviceNo,vcuNo)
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
                            // Unlike getScooterDetail, success passes the full response, so the
                            // caller can read its message and code as well as any data.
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

    /**
     * Queries firmware information for deviceNo; on "8001" the FirmwareVersion taken from
     * getData() is delivered.
     */
    @Override
    public void checkFirmware(final Context context, String deviceNo, final OnObjectHttpCallBack<FirmwareVersion> callBack) {
        String token = PrefUtil.getString(context, "token", "");
        RetrofitUtils.newInstance("http://gateway.scooter-api.example:9051/").create(APIService.class).checkFirmware(token,deviceNo)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<FirmwareVersion>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(BaseObjectBean<FirmwareVersion> baseBean) {
                        Log.e("result", baseBean.toString());
                        if ("8001".equals(baseBean.getCode())) {
                            // getData() is passed on unchecked; if the server sends "8001" with no
                            // data, the callback receives whatever the bean holds.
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

    /**
     * Starts a firmware update for deviceNo. version and otaId are forwarded unchanged, and this
     * method does not compare them with any earlier checkFirmware reply.
     */
    @Override
    public void toUpdateFirmware(final Context context, final String deviceNo, final String version, final int otaId, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        final String token = PrefUtil.getString(context, "token", "");
        // The four values go to toUpdateFirmware in the order token, deviceNo, version, otaId, and
        // that order must match the APIService declaration.
        RetrofitUtils.newInstance("http://gateway.scooter-api.example:9051/").create(APIService.class).toUpdateFirmware(token,deviceNo, version, otaId)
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
                            // Success hands back the whole response bean, as changeVcu does, since
                            // this call has no typed payload.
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
                        // The HTTP status is kept only in the log; the caller gets the same
                        // server_error text as for an unknown throwable.
                        if (e instanceof HttpException) {     //   HTTP错误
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


                    // No completion handling; a missing onNext before completion would leave the
                    // callback uncalled.
                    @Override
                    public void onComplete() {
                    }
                });
    }



}
