/*
 * Builds GET requests: parameters collected here become the URL's query string once build creates
 * a GetRequest and wraps it in a RequestCall.
 */
package com.dormetix.scooter.okhttp.builder;

import com.dormetix.scooter.okhttp.request.GetRequest;
import com.dormetix.scooter.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GET 请求构建
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {

    @Override
    public RequestCall build() {
        return new GetRequest(url, tag, params, headers, id).build();
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        // Replaces any map built earlier through addParams; the caller's map object itself is
        // stored.
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        // LinkedHashMap keeps insertion order, so query parameters appear in the order added; a
        // repeated key overwrites its earlier value.
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
