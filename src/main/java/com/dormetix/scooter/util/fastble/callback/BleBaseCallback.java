package com.dormetix.scooter.util.fastble.callback;

/**
 * 通知、读、写等特征操作回调的共同父类
 */
public abstract class BleBaseCallback {
}
