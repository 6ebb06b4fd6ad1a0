package com.dormetix.scooter.util.fastble.callback;

import com.dormetix.scooter.util.fastble.data.BleDevice;

/**
 * 扫描并且连接回调
 */
public abstract class BleScanAndConnectCallback extends BleGattCallback implements BleScanPresenterImp {

    /**
     * 每扫描到一个设备时的回调
     *
     * @param bleDevice 设备
     */
    public void onLeScan(BleDevice bleDevice) {
    }

    /**
     * 扫描完成的回调
     */
    public abstract void onScanFinished(BleDevice scanResult);

}
