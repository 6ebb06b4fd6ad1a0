/*
 * Stores OkHttp cookies by HttpUrl: add a list for a URL, read them by URL or all at once, and
 * remove one or all.
 */
package com.dormetix.scooter.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    void add(HttpUrl uri, List<Cookie> cookie);

    List<Cookie> get(HttpUrl uri);

    List<Cookie> getCookies();

    boolean remove(HttpUrl uri, Cookie cookie);

    boolean removeAll();
}
