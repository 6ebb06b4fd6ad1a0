/*
 * Decides whether the device is online: a Wi-Fi or mobile network must report connected, and
 * checkNetConnection must separately confirm internet access. getNetState picks how networks are
 * enumerated by API level. checkNetConnection uses the active network's validation flag from API
 * 23 and otherwise falls back to checkPingNet, which blocks while an external ping runs.
 */
package com.dormetix.scooter.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

public class NetUtil {

    public static boolean getNetState(Context ctx) {
        // API 21 and above go to checkNetState, which walks getAllNetworks; older ones go to
        // checkNetState_21, which asks per network type.
        return Build.VERSION.SDK_INT >= 21 ? checkNetState(ctx) : checkNetState_21(ctx);
    }

    public static boolean checkNetState_21(Context ctx) {
        boolean netState = false;
        boolean iswifi = false;
        boolean ismobile = false;
        // With no ConnectivityManager both flags stay false, so the result is false whatever
        // netConnection returns.
        ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            iswifi = wifi != null && wifi.isConnected();
            NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            ismobile = mobile != null && mobile.isConnected();
            Log.e("net", "Wifi是否连接:" + iswifi);
            Log.e("net", "移动数据是否连接:" + ismobile);
        }
        boolean netConnection = checkNetConnection(ctx);
        Log.e("net", "netConnection:  " + netConnection);

        // Online only when Wi-Fi or mobile is connected and checkNetConnection agrees; e.g. Wi-Fi
        // connected but not validated gives false.
        if (!(iswifi || ismobile) || !netConnection) {
            netState = false;
        } else {
            netState = true;
        }

        return netState;
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean checkNetState(Context ctx) {
        boolean netState = false;
        boolean iswifi = false;
        boolean ismobile = false;
        ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            Network[] networks = connMgr.getAllNetworks();
            // If several networks share a type, the last one enumerated sets that flag; networks
            // of other types are only logged.
            for (int i = 0; i < networks.length; i++) {
                NetworkInfo networkInfo = connMgr.getNetworkInfo(networks[i]);
                if (networkInfo == null)
                    continue;
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                    iswifi = networkInfo.isConnected();
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                    ismobile = networkInfo.isConnected();
                Log.e("net", networkInfo.getTypeName() + " connect is " + networkInfo.isConnected());
            }
        }
        Log.e("net", "iswifi || ismobile  " + (iswifi || ismobile));
        boolean netConnection = checkNetConnection(ctx);
        Log.e("net", "netConnection:  " + netConnection);

        if (!(iswifi || ismobile) || !netConnection) {
            netState = false;
        } else {
            netState = true;
        }

        return netState;
    }

    //判断活动网络是否连接,如果连接，判断是否具备上网功能
    public static boolean checkNetConnection(Context ctx) {
        boolean hasInternet;
        // From API 23 the active network's NET_CAPABILITY_VALIDATED flag decides; when no
        // capabilities come back, the ping is used instead.
        if (Build.VERSION.SDK_INT >= 23) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = mConnectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = mConnectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities == null) {
                hasInternet = checkPingNet();
            } else {
                hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } else {
            hasInternet = checkPingNet();
        }
        return hasInternet;
    }

    private static boolean checkPingNet() {
        Runtime runtime = Runtime.getRuntime();
        boolean isConnected = false;
        Process p = null;
        try {
            // Sends three pings and waits for the process to end, so the calling thread blocks for
            // the whole run; exit code 0 counts as reachable.
            p = runtime.exec("ping -c 3 www.baidu.com");
            int ret = p.waitFor();
            if(ret == 0){
                isConnected = true;
            }else{
                isConnected = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return isConnected;
    }


}
