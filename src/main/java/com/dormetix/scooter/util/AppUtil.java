/*
 * Static helpers about the running app and the device: the version code and name from the package
 * manager, a foreground check over running processes, a check whether another package is
 * installed, and registration of receivers limited to the app's own broadcasts. The version
 * getters go through packageInfo and also store what they read in public static fields.
 */
package com.dormetix.scooter.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dormetix.scooter.Manifest;

import java.util.List;

/**
 * Description: 应用信息工具
 */
public class AppUtil {
    /**
     * Hold the value from the last GetVersionCode or GetVersionName call: 0 and null before the
     * first call, and 0 or "" when the app's own package can't be found.
     */
    public static int versionCode;
    public static String versionName;

    public static int GetVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        versionCode = info == null ? 0 : info.versionCode;
        return versionCode;
    }

    public static String GetVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        versionName = info == null ? "" : info.versionName;
        return versionName;
    }

    /**
     * Flags 0 asks for the basic package record only; a NameNotFoundException becomes null, which
     * the getters turn into 0 or "".
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 应用是否在前台
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or a null process list counts as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process whose name equals the package name counts, so a separate process of
            // the app with a suffixed name doesn't, even while it is in the foreground.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否安装了某应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            // Finding any package record means installed; the record itself is discarded.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 注册只收本应用广播的接收器：Android 13 起不导出，更低版本要求只有本应用持有的权限
     */
    public static void registerOwnReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // TIRAMISU is API 33, where the RECEIVER_NOT_EXPORTED flag exists; older versions pass the
        // permission instead, so a sender must hold it for the broadcast to arrive, and the null
        // scheduler runs onReceive on the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, Manifest.permission.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, null);
        }
    }
}
