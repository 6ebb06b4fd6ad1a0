/*
 * Holds three int status values, isDeviceLock, isAlarm and remoteStatus, with the same names and
 * types as in ConditionBean. There is no toString, so printing an instance shows Object's default
 * class-name@hash form.
 */
package com.dormetix.scooter.bean;

public class LockState {
    private int isDeviceLock;
    private int isAlarm;
    private int remoteStatus;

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

    public int getRemoteStatus() {
        return remoteStatus;
    }

    public void setRemoteStatus(int remoteStatus) {
        this.remoteStatus = remoteStatus;
    }
}
