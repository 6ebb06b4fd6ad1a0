/*
 * Builds a body-less GET request. The parameters are encoded into the URL's query string before
 * the base constructor stores the URL, and buildRequest only marks the shared builder as GET.
 */
package com.dormetix.scooter.okhttp.request;

import android.net.Uri;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * GET 请求：参数拼到地址的查询串
 */
public class GetRequest extends OkHttpRequest {

    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        super(appendParams(url, params), tag, params, headers, id);
    }

    private static String appendParams(String url, Map<String, String> params) {
        // A null URL passes through here so that the base constructor can reject it; null or empty
        // params leave the URL untouched.
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.get().build();
    }
}
