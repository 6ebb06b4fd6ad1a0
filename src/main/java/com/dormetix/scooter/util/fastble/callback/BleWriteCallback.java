package com.dormetix.scooter.util.fastble.callback;

import com.dormetix.scooter.util.fastble.exception.BleException;

/**
 * 写特征值回调
 */
public abstract class BleWriteCallback extends BleBaseCallback {

    /**
     * 写入成功
     *
     * @param current      当前写入包为总包数的第几包
     * @param total        总包数
     * @param justWrite    刚刚写入的包数据
     */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    /**
     * 写入失败
     *
     * @param exception 异常信息
     */
    public abstract void onWriteFailure(BleException exception);
}
