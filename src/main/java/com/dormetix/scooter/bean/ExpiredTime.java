/*
 * Pairs a device number with a long expired value, and toString prints both; a fresh instance
 * gives ExpiredTime{expired=0, dvcNo='null'} because the long defaults to 0.
 */
package com.dormetix.scooter.bean;

public class ExpiredTime {
    private long expired;
    private String dvcNo;

    public long getExpired() {
        return expired;
    }

    public void setExpired(long expired) {
        this.expired = expired;
    }

    public String getDvcNo() {
        return dvcNo;
    }

    public void setDvcNo(String dvcNo) {
        this.dvcNo = dvcNo;
    }

    @Override
    public String toString() {
        return "ExpiredTime{" +
                "expired=" + expired +
                ", dvcNo='" + dvcNo + '\'' +
                '}';
    }
}
