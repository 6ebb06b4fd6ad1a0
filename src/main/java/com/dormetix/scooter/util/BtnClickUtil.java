/*
 * Debounces clicks (500 ms) and requests (3000 ms) with app-wide static timestamps.
 */
package com.dormetix.scooter.util;

/**
 * Description: 防止重复点击
 */
public class BtnClickUtil {
    private static final int CLICK_DELAY = 500;
    private static final int REQUEST_DELAY = 3000;
    private static long lastClickTime;
    private static long lastRequestTime;

    /**
     * 两次点击间隔太短时返回 true
     */
    public static boolean IsFastClick() {
        long now = System.currentTimeMillis();
        // The time is recorded even when the check reports fast, so a burst keeps reporting true:
        // clicks at 0, 300 and 700 ms make both later ones fast (gaps 300 and 400).
        boolean fast = now - lastClickTime < CLICK_DELAY;
        lastClickTime = now;
        return fast;
    }

    /**
     * 两次请求间隔太短时返回 true
     */
    public static boolean IsFastClickRequest() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastRequestTime < REQUEST_DELAY;
        lastRequestTime = now;
        return fast;
    }
}
