/*
 * Snapshot of one device's state: identifiers, battery and mileage values, lock, alarm, seat,
 * remote and charge flags, position, and signal values. It is Serializable, and every field is a
 * primitive or a String, so a whole instance can be written with Java serialization. toString
 * lists every field, which makes it the form to log when the full snapshot is needed.
 */
package com.dormetix.scooter.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field means instances serialized earlier fail to read back.
 */
public class ConditionBean implements Serializable {
    private String deviceNo;
    private String bluetoothMac;
    private String img;
    private int remainingBattery;
    private int remainingMileage;
    /**
     * The lock, alarm, seat, remote and charge values are ints rather than booleans, so any
     * integer is stored unchanged and callers must compare against specific values.
     */
    private int isDeviceLock;
    private int isAlarm;
    private int isSeatLock;
    private int remoteStatus;
    private int isCharge;
    /**
     * Longitude and latitude are Strings, so they stay exactly as given and must be parsed before
     * any arithmetic; a null one prints as 'null' in toString.
     */
    private String longitude;
    private String latitude;
    /**
     * A long that defaults to 0 when unset.
     */
    private long gmtGps;
    /**
     * Both signal values default to 0, the same as a real zero reading.
     */
    private int gpsSignal;
    private int gsmSignal;
    private int batteryType;

    public int getRemoteStatus() {
        return remoteStatus;
    }

    public void setRemoteStatus(int remoteStatus) {
        this.remoteStatus = remoteStatus;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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

    public int getIsDeviceLock() {
        return isDeviceLock;
    }

    public void setIsDeviceLock(int isDeviceLock) {
        this.isDeviceLock = isDeviceLock;
    }

    public int getIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(int isAlarm) {
        this.isAlarm = isAlarm;
    }

    public int getIsSeatLock() {
        return isSeatLock;
    }

    public void setIsSeatLock(int isSeatLock) {
        this.isSeatLock = isSeatLock;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public long getGmtGps() {
        return gmtGps;
    }

    public void setGmtGps(long gmtGps) {
        this.gmtGps = gmtGps;
    }

    public int getGpsSignal() {
        return gpsSignal;
    }

    public void setGpsSignal(int gpsSignal) {
        this.gpsSignal = gpsSignal;
    }

    public int getGsmSignal() {
        return gsmSignal;
    }

    public void setGsmSignal(int gsmSignal) {
        this.gsmSignal = gsmSignal;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public int getBatteryType() {
        return batteryType;
    }

    public void setBatteryType(int batteryType) {
        this.batteryType = batteryType;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, which differs from the getter order; e.g. deviceNo
        // "A1" and remainingBattery 80, with the other Strings unset, begin
        // ConditionBean{deviceNo='A1', bluetoothMac='null', img='null', remainingBattery=80, ...}.
        return "ConditionBean{" +
                "deviceNo='" + deviceNo + '\'' +
                ", bluetoothMac='" + bluetoothMac + '\'' +
                ", img='" + img + '\'' +
                ", remainingBattery=" + remainingBattery +
                ", remainingMileage=" + remainingMileage +
                ", isDeviceLock=" + isDeviceLock +
                ", isAlarm=" + isAlarm +
                ", isSeatLock=" + isSeatLock +
                ", remoteStatus=" + remoteStatus +
                ", isCharge=" + isCharge +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", gmtGps=" + gmtGps +
                ", gpsSignal=" + gpsSignal +
                ", gsmSignal=" + gsmSignal +
                ", batteryType=" + batteryType +
                '}';
    }
}
