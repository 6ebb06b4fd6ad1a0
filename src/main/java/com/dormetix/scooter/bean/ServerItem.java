/*
 * Holds one list entry made of an id, a name and a long gmtCreat, and OutletsDetail collects these
 * entries in serverTypeList. toString prints all three fields with the name quoted.
 */
package com.dormetix.scooter.bean;

/**
 * Unlike OutletsBean, this class does not implement Serializable. Its id and gmtCreat read 0 until
 * set, and serverItemName reads null until set.
 */
public class ServerItem {

    private int id;
    private String serverItemName;
    private long gmtCreat;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServerItemName() {
        return serverItemName;
    }

    public void setServerItemName(String serverItemName) {
        this.serverItemName = serverItemName;
    }

    public long getGmtCreat() {
        return gmtCreat;
    }

    public void setGmtCreat(long gmtCreat) {
        this.gmtCreat = gmtCreat;
    }

    @Override
    public String toString() {
        return "ServerItem{" +
                "id=" + id +
                ", serverItemName='" + serverItemName + '\'' +
                ", gmtCreat=" + gmtCreat +
                '}';
    }
}
