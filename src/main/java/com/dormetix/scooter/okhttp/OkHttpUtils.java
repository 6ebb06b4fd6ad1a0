/*
 * Runs HTTP requests on OkHttp's own threads and hands every outcome to the Android main thread. A
 * RequestCall supplies the okhttp3 Call and a request id. execute enqueues the call and turns
 * three cases into onError: cancellation, a status outside 200–299, and a parse exception. A
 * successful parse goes to onResponse with the parsed object. Parsing runs on the OkHttp thread,
 * but both result callbacks go through a main-looper Handler, so they may touch views. RequestCall
 * and FileCallBack share one lazily created instance holding the client and this delivery
 * executor.
 */
package com.dormetix.scooter.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.dormetix.scooter.okhttp.builder.GetBuilder;
import com.dormetix.scooter.okhttp.callback.Callback;
import com.dormetix.scooter.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * OkHttp 请求入口：OkHttpUtils.get().url(url).build().execute(callback)。
 * 请求在 OkHttp 线程执行，回调结果投递到主线程。
 */
public class OkHttpUtils {
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Executor mDelivery;

    public OkHttpUtils(OkHttpClient okHttpClient) {
        // A null client falls back to a default with a 15 s connect timeout and 60 s read and
        // write timeouts; getInstance always takes this branch.
        mOkHttpClient = okHttpClient != null ? okHttpClient : new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // Each task is posted to the main thread's message queue, so callbacks run one at a time,
        // in posting order.
        final Handler handler = new Handler(Looper.getMainLooper());
        mDelivery = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    public static OkHttpUtils getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the first check from each building an instance.
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils(null);
                }
            }
        }
        return mInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Executor getDelivery() {
        return mDelivery;
    }

    /**
     * 异步执行：parseNetworkResponse 在请求线程，onResponse/onError 在主线程
     */
    public void execute(final RequestCall requestCall, Callback callback) {
        // Swapping in the no-op default means the code below needs no null checks; its parse
        // returns null, and the body is still closed in finally.
        if (callback == null) {
            callback = Callback.CALLBACK_DEFAULT;
        }
        final Callback finalCallback = callback;
        // Read once and passed to every callback, so one Callback shared by several requests can
        // tell their results apart.
        final int id = requestCall.getOkHttpRequest().getId();
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, finalCallback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call canceled after its response arrived is reported as an error instead
                    // of being parsed.
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("Canceled!"), finalCallback, id);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFailResultCallback(call, new IOException("request failed , reponse's code is : " + response.code()), finalCallback, id);
                        return;
                    }
                    // Runs on the OkHttp thread; anything it throws lands in the catch and becomes
                    // onError, so onResponse only receives a completed parse.
                    Object o = finalCallback.parseNetworkResponse(response, id);
                    sendSuccessResultCallback(o, finalCallback, id);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, finalCallback, id);
                } finally {
                    // Runs on every path, including the early returns, to release the connection;
                    // parseNetworkResponse must have finished reading the body before it returns.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccessResultCallback(final Object object, final Callback callback, final int id) {
        mDelivery.execute(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object, id);
            }
        });
    }

    private void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final int id) {
        mDelivery.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
