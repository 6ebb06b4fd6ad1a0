package com.dormetix.scooter.util.fastble.callback;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.os.Build;

import com.dormetix.scooter.util.fastble.data.BleDevice;
import com.dormetix.scooter.util.fastble.exception.BleException;

/**
 * 连接回调
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class BleGattCallback extends BluetoothGattCallback {

    /**
     * 开始连接
     */
    public abstract void onStartConnect();

    /**
     * 连接失败
     *
     * @param bleDevice 蓝牙设备
     * @param exception 异常信息
     */
    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    /**
     * 连接成功
     *
     * @param bleDevice    蓝牙设备
     * @param gatt         蓝牙GATT
     * @param status       状态
     */
    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    /**
     * 连接中断
     *
     * @param isActiveDisConnected 是否主动中断连接
     * @param device               蓝牙设备
     * @param gatt                 蓝牙GATT
     * @param status               状态
     */
    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device,
                                        BluetoothGatt gatt, int status);

}
