/*
 * Two scan states, idle and scanning, each carrying a fixed integer code that getCode returns.
 */
package com.dormetix.scooter.util.fastble.data;

/**
 * 扫描中的状态
 */
public enum BleScanState {

    // 未扫描
    STATE_IDLE(-1),
    // 正在扫描中
    STATE_SCANNING(1);

    private int code;

    private BleScanState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
