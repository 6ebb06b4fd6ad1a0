package com.dormetix.scooter.util.fastble.callback;

import com.dormetix.scooter.util.fastble.exception.BleException;

/**
 * 读特征值回调
 */
public abstract class BleReadCallback extends BleBaseCallback {

    /**
     * 读取成功
     *
     * @param data 返回的数据
     */
    public abstract void onReadSuccess(byte[] data);

    /**
     * 读取失败
     *
     * @param exception 异常信息
     */
    public abstract void onReadFailure(BleException exception);

}
