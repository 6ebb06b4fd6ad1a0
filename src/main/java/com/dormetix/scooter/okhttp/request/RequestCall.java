/*
 * Pairs an OkHttpRequest with the okhttp3 Call built from it. getCall creates the Call lazily with
 * the shared client and reuses it, and execute hands this object to OkHttpUtils for asynchronous
 * dispatch.
 */
package com.dormetix.scooter.okhttp.request;

import com.dormetix.scooter.okhttp.OkHttpUtils;
import com.dormetix.scooter.okhttp.callback.Callback;

import okhttp3.Call;

/**
 * 一次可执行的请求
 */
public class RequestCall {
    private final OkHttpRequest okHttpRequest;
    private Call call;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public Call getCall() {
        // Cached because an okhttp3 Call runs only once; executing the same RequestCall a second
        // time makes OkHttp throw IllegalStateException.
        if (call == null) {
            call = OkHttpUtils.getInstance().getOkHttpClient().newCall(okHttpRequest.generateRequest());
        }
        return call;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }

    public void execute(Callback callback) {
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
