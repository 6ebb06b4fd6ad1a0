/*
 * Holds one request's settings and fills an okhttp3 Request.Builder in the constructor with the
 * URL, tag and headers; subclasses supply the body and the method. build wraps the request in a
 * RequestCall. That RequestCall calls generateRequest to finish the builder only when its okhttp3
 * Call is first needed.
 */
package com.dormetix.scooter.okhttp.request;

import com.dormetix.scooter.http.RetrofitUtils;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求基类：把构建参数变成 okhttp3 的 Request。地址经 RetrofitUtils.baseUrl 换到 scooter.api 设置的主机（路径不变）。
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;

    /**
     * Shared between the constructor and a subclass's buildRequest; RequestCall caches its Call,
     * so generateRequest runs once per RequestCall.
     */
    protected Request.Builder builder = new Request.Builder();

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
        if (url == null) {
            // Checked before the builder is touched, so a null URL fails at construction time
            // instead of inside OkHttp.
            throw new IllegalArgumentException("url can not be null.");
        }
        // The tag is stored on the okhttp3 Request and can be read back from it or from its Call.
        builder.url(RetrofitUtils.baseUrl(url)).tag(tag);
        if (headers != null && !headers.isEmpty()) {
            // Each map entry becomes one header line; setting the built Headers replaces any
            // headers already on the builder.
            Headers.Builder headerBuilder = new Headers.Builder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                headerBuilder.add(header.getKey(), header.getValue());
            }
            builder.headers(headerBuilder.build());
        }
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request generateRequest() {
        return buildRequest(buildRequestBody());
    }

    public int getId() {
        return id;
    }
}
