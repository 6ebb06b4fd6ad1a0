/*
 * A failure with a caller-supplied description, always reported under error code 102.
 */
package com.dormetix.scooter.util.fastble.exception;

/**
 * 其他异常
 */

public class OtherException extends BleException {

    public OtherException(String description) {
        super(102, description);
    }

}
