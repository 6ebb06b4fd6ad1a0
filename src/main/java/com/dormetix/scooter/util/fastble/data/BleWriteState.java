package com.dormetix.scooter.util.fastble.data;

/**
 * 写状态
 */
public class BleWriteState {

    /**
     * 数据以单包提交
     */
    public static final int DATA_WRITE_SINGLE = 1;

}
