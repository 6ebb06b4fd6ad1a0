/*
 * A timeout failure with the fixed error code 100 and a fixed message.
 */
package com.dormetix.scooter.util.fastble.exception;

/**
 * 超时
 */

public class TimeoutException extends BleException {

    public TimeoutException() {
        super(100, "Timeout Exception Occurred!");
    }

}
