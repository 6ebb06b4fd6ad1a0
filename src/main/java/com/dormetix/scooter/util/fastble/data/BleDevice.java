/*
 * Wraps a platform BluetoothDevice and exposes its MAC address; equals is not overridden, so two
 * wrappers compare by instance.
 */
package com.dormetix.scooter.util.fastble.data;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描或按 MAC 得到的蓝牙设备。同一次扫描里同一设备只有一个实例，按实例比较。
 */
public class BleDevice {

    private BluetoothDevice mDevice;

    public BleDevice(BluetoothDevice device) {
        mDevice = device;
    }

    public String getMac() {
        return mDevice != null ? mDevice.getAddress() : null;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }
}
