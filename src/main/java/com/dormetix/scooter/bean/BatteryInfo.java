/*
 * Holds one battery reading tied to a device number, with every measurement stored as an int and
 * no check on range or sign. There is no toString override, so printing an instance gives the
 * default class-name@hash form, not its field values.
 */
package com.dormetix.scooter.bean;

public class BatteryInfo {
    private int id;
    private String deviceNo;
    private int type;
    /**
     * Each int defaults to 0, so an unset remainingBattery, remainingMileage or temperature reads
     * the same as a real 0. Nothing stops temperature from holding a negative value.
     */
    private int remainingBattery;
    private int remainingMileage;
    private int cycle;
    /**
     * Stored apart from remainingBattery; the class keeps both and does nothing to reconcile them.
     */
    private int vcuRemainingBattery;
    /**
     * An int rather than a boolean, so any integer passed to setIsCharge is kept as is.
     */
    private int isCharge;
    private int remainingChargeTime;
    private int temperature;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRemainingBattery() {
        return remainingBattery;
    }

    public void setRemainingBattery(int remainingBattery) {
        this.remainingBattery = remainingBattery;
    }

    public int getRemainingMileage() {
        return remainingMileage;
    }

    public void setRemainingMileage(int remainingMileage) {
        this.remainingMileage = remainingMileage;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getVcuRemainingBattery() {
        return vcuRemainingBattery;
    }

    public void setVcuRemainingBattery(int vcuRemainingBattery) {
        this.vcuRemainingBattery = vcuRemainingBattery;
    }

    public int getRemainingChargeTime() {
        return remainingChargeTime;
    }

    public void setRemainingChargeTime(int remainingChargeTime) {
        this.remainingChargeTime = remainingChargeTime;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }
}
