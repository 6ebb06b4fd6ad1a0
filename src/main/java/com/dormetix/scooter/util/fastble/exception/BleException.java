/*
 * Pairs an integer error code with a description for a Bluetooth failure, and toString prints both
 * together. It implements Serializable, not Throwable, so it is passed as a value rather than
 * thrown.
 */
package com.dormetix.scooter.util.fastble.exception;

import java.io.Serializable;

/**
 * 蓝牙操作异常的基类：错误码加描述
 */
public abstract class BleException implements Serializable {

    private static final long serialVersionUID = 8004414918500865564L;

    private int code;
    private String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "'}";
    }
}
