/*
 * Holds the action names and the extra key for Bluetooth LE broadcasts, and builds the
 * IntentFilters that receivers register with. One filter covers GATT connection, service discovery
 * and data events. The other covers the phone's Bluetooth adapter turning on or off.
 */
package com.dormetix.scooter.constant;

import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;

/**
 * 蓝牙相关广播的过滤器
 */
public class BleCst {

    public static final String ACTION_GATT_CONNECTED = "ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "ACTION_DATA_AVAILABLE";
    /**
     * The key text differs from the constant's name, so senders and receivers must both use
     * EXTRA_DATA rather than a literal.
     */
    public static final String EXTRA_DATA = "BYTE_DATA";

    /**
     * BluetoothLeService 发出的连接、服务发现和数据广播
     */
    public static IntentFilter getIntentFilter() {
        // A new filter is built on every call, so each receiver gets its own instance, and
        // changing one filter leaves the others alone.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GATT_CONNECTED);
        intentFilter.addAction(ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(ACTION_DATA_AVAILABLE);
        return intentFilter;
    }

    /**
     * 手机蓝牙开关状态变化
     */
    public static IntentFilter getBluetoothFilter() {
        IntentFilter intentFilter = new IntentFilter();
        // Android puts the new adapter state in BluetoothAdapter.EXTRA_STATE of the received
        // intent.
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }
}
