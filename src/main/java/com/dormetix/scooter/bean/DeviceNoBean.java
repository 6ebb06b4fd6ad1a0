/*
 * Wraps a single dvcNo string; toString prints it in quotes, so a null value gives
 * DeviceNoBean{dvcNo='null'}.
 */
package com.dormetix.scooter.bean;

public class DeviceNoBean {

    private String dvcNo;

    public String getDvcNo() {
        return dvcNo;
    }

    public void setDvcNo(String dvcNo) {
        this.dvcNo = dvcNo;
    }

    @Override
    public String toString() {
        return "DeviceNoBean{" +
                "dvcNo='" + dvcNo + '\'' +
                '}';
    }
}
