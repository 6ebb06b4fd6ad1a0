/*
 * Marks a type that can hand out the CookieStore it uses.
 */
package com.dormetix.scooter.okhttp.cookie.store;

public interface HasCookieStore {
    CookieStore getCookieStore();
}
