/*
 * Fluent base for request builders. Each setter stores one value and returns the builder cast to
 * its concrete type T, so a chain such as get().url(u).addParams(k, v) keeps subclass methods
 * available. build turns the collected fields into a RequestCall.
 */
package com.dormetix.scooter.okhttp.builder;

import com.dormetix.scooter.okhttp.request.RequestCall;

import java.util.Map;

/**
 * 请求构建基类：地址、标记、请求头、参数与请求 id
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    /**
     * Stays 0 unless id() is called; the same value comes back unchanged in every callback of the
     * request.
     */
    protected int id;

    @SuppressWarnings("unchecked")
    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    public abstract RequestCall build();
}
