/*
 * Holds ten values as a Serializable mutable bean whose getters and setters pass values through
 * unchanged. Because no serialVersionUID is declared, changing the field set alters the derived
 * one and breaks reading earlier serialized copies. Its toString output is headed with the label
 * scooterResult rather than the class name, so searching logs by class name will not find it.
 */
package com.dormetix.scooter.bean;

import java.io.Serializable;

public class ScooterDetailBean implements Serializable {

    private String identifier;
    private String motorNo;
    private String vcuNo;
    /**
     * gmtGps and gmtGsm are longs that start at 0 and are set independently of each other.
     */
    private long gmtGps;
    /**
     * isOwner is an int rather than a boolean, so setIsOwner accepts any integer value, not just
     * two.
     */
    private int isOwner;
    private String nickName;
    private String vcuVersion;
    private String model;
    private String deviceNo;
    private long gmtGsm;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getMotorNo() {
        return motorNo;
    }

    public void setMotorNo(String motorNo) {
        this.motorNo = motorNo;
    }

    public String getVcuNo() {
        return vcuNo;
    }

    public void setVcuNo(String vcuNo) {
        this.vcuNo = vcuNo;
    }

    public long getGmtGps() {
        return gmtGps;
    }

    public void setGmtGps(long gmtGps) {
        this.gmtGps = gmtGps;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getVcuVersion() {
        return vcuVersion;
    }

    public void setVcuVersion(String vcuVersion) {
        this.vcuVersion = vcuVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public long getGmtGsm() {
        return gmtGsm;
    }

    public void setGmtGsm(long gmtGsm) {
        this.gmtGsm = gmtGsm;
    }

    @Override
    public String toString() {
        // Every field, including the numeric ones, is printed inside single quotes, and the
        // entries follow one another directly. An unset instance therefore gives gmtGps='0' and
        // identifier='null'.
        return "scooterResult{" +
                "identifier='" + identifier + '\'' +
                "motorNo='" + motorNo + '\'' +
                "vcuNo='" + vcuNo + '\'' +
                "gmtGps='" + gmtGps + '\'' +
                "isOwner='" + isOwner + '\'' +
                "nickName='" + nickName + '\'' +
                "vcuVersion='" + vcuVersion + '\'' +
                "model='" + model + '\'' +
                "deviceNo='" + deviceNo + '\'' +
                "gmtGsm='" + gmtGsm + '\'' +
                '}';
    }
}
