package com.dormetix.scooter.util.fastble.callback;

import com.dormetix.scooter.util.fastble.exception.BleException;

/**
 * 订阅特征值回调
 */
public abstract class BleNotifyCallback extends BleBaseCallback {

    /**
     * 订阅成功
     */
    public abstract void onNotifySuccess();

    /**
     * 订阅失败
     *
     * @param exception 异常信息
     */
    public abstract void onNotifyFailure(BleException exception);

    /**
     * 订阅的特征数据变化
     *
     * @param data 返回的数据
     */
    public abstract void onCharacteristicChanged(byte[] data);

}
