/*
 * Builds Retrofit instances that all share one OkHttpClient, with Gson conversion and RxJava2 call
 * adapters. Before use, every base URL passes through baseUrl, which lets the scooter.api system
 * property send requests to another host while the path and query stay the same.
 */
package com.dormetix.scooter.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description: Retrofit 实例。系统属性 scooter.api 指定时，所有请求都发往该地址（路径不变）。
 */
public class RetrofitUtils {
    /**
     * One client for all instances, so the connection pool and timeouts are common: 15 s to
     * connect and 20 s for each read or write.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * Builds a new Retrofit on each call; only the HTTP client is reused.
     */
    public static Retrofit newInstance(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl(baseUrl))
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The host the setting scooter.api names, with the given URL's path kept; the given URL when unset.
     */
    public static String baseUrl(String url) {
        // The property is read on every call, so changing it affects later requests without a
        // restart.
        String api = System.getProperty("scooter.api");
        if (api == null || api.isEmpty()) {
            return url;
        }
        // HttpUrl.get throws IllegalArgumentException on a malformed URL, including a bad
        // scooter.api value.
        okhttp3.HttpUrl given = okhttp3.HttpUrl.get(url);
        okhttp3.HttpUrl target = okhttp3.HttpUrl.get(api);
        String path = given.encodedPath();
        String base = target.toString();
        // Scheme, host and port come from scooter.api, and the given URL adds its path and query.
        // A target ending in / loses that slash, so a target with path /api and a given path /v1/
        // with query x=1 yield /api/v1/?x=1 on the target host.
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + path
                + (given.encodedQuery() == null ? "" : "?" + given.encodedQuery());
    }
}
