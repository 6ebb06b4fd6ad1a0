/*
 * Prints error messages to the Android log under one fixed tag, unless isPrint is false or the
 * message is null.
 */
package com.dormetix.scooter.util.fastble.utils;

import android.util.Log;

/**
 * FastBle 日志，BleManager.enableLog 控制是否输出
 */
public final class LogUtil {

    public static boolean isPrint = true;
    private static final String TAG = "FastBle";

    public static void e(String msg) {
        if (isPrint && msg != null)
            Log.e(TAG, msg);
    }
}
