package com.dormetix.scooter.util.fastble.callback;

import com.dormetix.scooter.util.fastble.data.BleDevice;

/**
 * 扫描回调
 */
public interface BleScanPresenterImp {

    /**
     * 开始扫描时回调
     */
    void onScanStarted(boolean success);

    /**
     * 每扫描到一个蓝牙设备时进行一次回调
     *
     * @param bleDevice 设备
     */
    void onScanning(BleDevice bleDevice);
}
