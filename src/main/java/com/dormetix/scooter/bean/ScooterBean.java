/*
 * Describes one scooter bound to the account: its device number, owner flag, identifier, model and
 * nickname. The id, userId and gmtBind fields are stored, but no getter exposes them.
 */
package com.dormetix.scooter.bean;

/**
 * Description: 绑定的车辆（bindList 的一项）
 */
public class ScooterBean {
    private int id;
    private String deviceNo;
    private String userId;
    private int isOwner;
    private String identifier;
    private String carModel;
    private String nickName;
    private long gmtBind;

    public String getDeviceNo() {
        return deviceNo;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getNickName() {
        return nickName;
    }

    @Override
    public String toString() {
        // Leaves out id, userId, identifier, carModel and gmtBind, so logs show only the device
        // number, nickname and owner flag.
        return "ScooterBean{deviceNo='" + deviceNo + "', nickName='" + nickName + "', isOwner=" + isOwner + "}";
    }
}
