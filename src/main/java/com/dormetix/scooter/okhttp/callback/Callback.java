/*
 * Defines a request's result contract. parseNetworkResponse turns the response into T on the
 * request thread. Then onResponse or onError runs on the main thread, once per request.
 */
package com.dormetix.scooter.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求回调：parseNetworkResponse 在请求线程把响应变成结果，onResponse/onError 在主线程
 */
public abstract class Callback<T> {

    /** 下载/上传进度，主线程 */
    public void inProgress(float progress, long total, int id) {
    }

    /**
     * A thrown exception is delivered through onError instead of onResponse.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /**
     * No-op callback used when execute receives null; it returns null without reading the body.
     */
    public static Callback CALLBACK_DEFAULT = new Callback() {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            return null;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };
}
