/*
 * Holds one record as a mutable JavaBean: each private field has a getter that returns it as
 * stored and a setter that assigns it with no checks. OutletsDetail nests one instance beside a
 * list of ServerItem entries. Numeric fields are primitives, so a field never set reads as 0 or
 * 0.0 and cannot be told apart from a real zero. String fields read as null until set. toString
 * lists all 24 fields in declaration order.
 */
package com.dormetix.scooter.bean;

import java.io.Serializable;

/**
 * The class implements Serializable but declares no serialVersionUID, so Java derives one from the
 * class shape. Adding, removing or retyping any field changes that value, and copies serialized
 * before the change then fail to read back.
 */
public class OutletsBean implements Serializable {

    private int id;
    private int userBaseId;
    private String storeName;
    private String dealerName;
    /**
     * dealerId and dealerName are independent fields; no code here keeps them consistent with each
     * other.
     */
    private int dealerId;
    private String storeContacts;
    private String storeTelephone;
    private String serveTelephone;
    private String loginName;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * averageStore is stored as a String, not a number, so callers that want arithmetic must parse
     * it and handle null.
     */
    private String averageStore;
    private int state;
    /**
     * gmtCreat is a long that starts at 0, so an unset value prints as 0 rather than null.
     */
    private long gmtCreat;
    private String businessTime;
    /**
     * storeGpsLat and storeGpsLng are Strings, so any arithmetic on them needs parsing first, and
     * parsing throws on null or non-numeric text.
     */
    private String storeGpsLat;
    private String storeGpsLng;
    private int serverCount;
    private int scoreCount;
    /**
     * Nothing in this class derives distance from storeGpsLat or storeGpsLng; it only holds
     * whatever setDistance was given, and it is 0.0 until then.
     */
    private double distance;
    /**
     * serverItme is a single String, kept separately from the ServerItem list held in
     * OutletsDetail.serverTypeList.
     */
    private String serverItme;
    private int collectState;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserBaseId() {
        return userBaseId;
    }

    public void setUserBaseId(int userBaseId) {
        this.userBaseId = userBaseId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public int getDealerId() {
        return dealerId;
    }

    public void setDealerId(int dealerId) {
        this.dealerId = dealerId;
    }

    public String getStoreContacts() {
        return storeContacts;
    }

    public void setStoreContacts(String storeContacts) {
        this.storeContacts = storeContacts;
    }

    public String getStoreTelephone() {
        return storeTelephone;
    }

    public void setStoreTelephone(String storeTelephone) {
        this.storeTelephone = storeTelephone;
    }

    public String getServeTelephone() {
        return serveTelephone;
    }

    public void setServeTelephone(String serveTelephone) {
        this.serveTelephone = serveTelephone;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAverageStore() {
        return averageStore;
    }

    public void setAverageStore(String averageStore) {
        this.averageStore = averageStore;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getGmtCreat() {
        return gmtCreat;
    }

    public void setGmtCreat(long gmtCreat) {
        this.gmtCreat = gmtCreat;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    public String getStoreGpsLat() {
        return storeGpsLat;
    }

    public void setStoreGpsLat(String storeGpsLat) {
        this.storeGpsLat = storeGpsLat;
    }

    public String getStoreGpsLng() {
        return storeGpsLng;
    }

    public void setStoreGpsLng(String storeGpsLng) {
        this.storeGpsLng = storeGpsLng;
    }

    public int getServerCount() {
        return serverCount;
    }

    public void setServerCount(int serverCount) {
        this.serverCount = serverCount;
    }

    public int getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(int scoreCount) {
        this.scoreCount = scoreCount;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getServerItme() {
        return serverItme;
    }

    public void setServerItme(String serverItme) {
        this.serverItme = serverItme;
    }

    public int getCollectState() {
        return collectState;
    }

    public void setCollectState(int collectState) {
        this.collectState = collectState;
    }

    @Override
    public String toString() {
        // String fields print inside single quotes, and a null prints as the text null. For
        // example, an unset storeName shows as storeName='null', which reads the same as the
        // literal text "null".
        return "OutletsBean{" +
                "id=" + id +
                ", userBaseId=" + userBaseId +
                ", storeName='" + storeName + '\'' +
                ", dealerName='" + dealerName + '\'' +
                ", dealerId=" + dealerId +
                ", storeContacts='" + storeContacts + '\'' +
                ", storeTelephone='" + storeTelephone + '\'' +
                ", serveTelephone='" + serveTelephone + '\'' +
                ", loginName='" + loginName + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", address='" + address + '\'' +
                ", averageStore='" + averageStore + '\'' +
                ", state=" + state +
                ", gmtCreat=" + gmtCreat +
                ", businessTime='" + businessTime + '\'' +
                ", storeGpsLat='" + storeGpsLat + '\'' +
                ", storeGpsLng='" + storeGpsLng + '\'' +
                ", serverCount=" + serverCount +
                ", scoreCount=" + scoreCount +
                ", distance=" + distance +
                ", serverItme='" + serverItme + '\'' +
                ", collectState=" + collectState +
                '}';
    }
}
