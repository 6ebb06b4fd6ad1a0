/*
 * Holds a device MAC filter and a scan timeout, set only through the nested Builder, whose build
 * copies both values into a new config.
 */
package com.dormetix.scooter.util.fastble.scan;

/**
 * 扫描规则：只要指定 MAC 的设备；扫描时长
 */
public class BleScanRuleConfig {

    /**
     * Starting value for both the config and the Builder timeout.
     */
    public static final long DEFAULT_SCAN_TIME = 10000;

    private String mDeviceMac = null;
    private long mScanTimeOut = DEFAULT_SCAN_TIME;

    public String getDeviceMac() {
        return mDeviceMac;
    }

    public long getScanTimeOut() {
        return mScanTimeOut;
    }

    public static class Builder {

        private String mDeviceMac = null;
        private long mTimeOut = DEFAULT_SCAN_TIME;

        public Builder setDeviceMac(String mac) {
            this.mDeviceMac = mac;
            return this;
        }

        /**
         * Each call returns a separate config, so one builder can be reused.
         */
        public BleScanRuleConfig build() {
            BleScanRuleConfig config = new BleScanRuleConfig();
            config.mDeviceMac = this.mDeviceMac;
            config.mScanTimeOut = this.mTimeOut;
            return config;
        }
    }
}
