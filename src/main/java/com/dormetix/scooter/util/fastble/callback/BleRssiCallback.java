package com.dormetix.scooter.util.fastble.callback;

import com.dormetix.scooter.util.fastble.exception.BleException;

/**
 * 获取蓝牙设备RSSI回调
 */
public abstract class BleRssiCallback extends BleBaseCallback {

    /**
     * 获取RSSI成功
     *
     * @param rssi 蓝牙设备RSSI
     */
    public abstract void onRssiSuccess(int rssi);

    /**
     * 获取RSSI失败
     */
    public abstract void onRssiFailure(BleException exception);

}
