/*
 * Carries one record as a plain mutable bean whose getters return fields as stored and whose
 * setters assign them unchecked. Unlike OutletsBean, it does not implement Serializable. It refers
 * to a store only by the values serverStoreId and serverStoreName and does not hold an
 * OutletsBean. Its long time fields start at 0, and its String fields start at null.
 */
package com.dormetix.scooter.bean;

public class RepairRecordDetail {

    private int id;
    private String loginName;
    private String deviceNo;
    private String carModel;
    private String configurationNo;
    private String dealerName;
    /**
     * serverStoreId and serverStoreName are set separately, and nothing here checks them against
     * each other or against any OutletsBean id.
     */
    private int serverStoreId;
    private String serverStoreName;
    private String telephone;
    /**
     * arriveTime, appointTime, finishTime and evaluateTime are independent longs. No setter
     * enforces an order among them, so for example finishTime may be set earlier than appointTime.
     */
    private long arriveTime;
    private String issueDescribe;
    /**
     * issueImg holds one String, not a list, so several values would have to be packed into it by
     * the caller.
     */
    private String issueImg;
    private int state;
    private long appointTime;
    private long finishTime;
    /**
     * setScore accepts any int, including negatives, because no range is checked.
     */
    private int score;
    private String come;
    private String serverDescribe;
    private String evaluateDescribe;
    /**
     * evaluateState is a separate int from state, and changing one never updates the other.
     */
    private int evaluateState;
    private long evaluateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getConfigurationNo() {
        return configurationNo;
    }

    public void setConfigurationNo(String configurationNo) {
        this.configurationNo = configurationNo;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public int getServerStoreId() {
        return serverStoreId;
    }

    public void setServerStoreId(int serverStoreId) {
        this.serverStoreId = serverStoreId;
    }

    public String getServerStoreName() {
        return serverStoreName;
    }

    public void setServerStoreName(String serverStoreName) {
        this.serverStoreName = serverStoreName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public long getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(long arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getIssueDescribe() {
        return issueDescribe;
    }

    public void setIssueDescribe(String issueDescribe) {
        this.issueDescribe = issueDescribe;
    }

    public String getIssueImg() {
        return issueImg;
    }

    public void setIssueImg(String issueImg) {
        this.issueImg = issueImg;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(long appointTime) {
        this.appointTime = appointTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCome() {
        return come;
    }

    public void setCome(String come) {
        this.come = come;
    }

    public String getServerDescribe() {
        return serverDescribe;
    }

    public void setServerDescribe(String serverDescribe) {
        this.serverDescribe = serverDescribe;
    }

    public String getEvaluateDescribe() {
        return evaluateDescribe;
    }

    public void setEvaluateDescribe(String evaluateDescribe) {
        this.evaluateDescribe = evaluateDescribe;
    }

    public int getEvaluateState() {
        return evaluateState;
    }

    public void setEvaluateState(int evaluateState) {
        this.evaluateState = evaluateState;
    }

    public long getEvaluateTime() {
        return evaluateTime;
    }

    public void setEvaluateTime(long evaluateTime) {
        this.evaluateTime = evaluateTime;
    }

    @Override
    public String toString() {
        // Prints all 21 fields in declaration order, with String fields wrapped in single quotes
        // and nulls shown as the text null.
        return "RepairRecordDetail{" +
                "id=" + id +
                ", loginName='" + loginName + '\'' +
                ", deviceNo='" + deviceNo + '\'' +
                ", carModel='" + carModel + '\'' +
                ", configurationNo='" + configurationNo + '\'' +
                ", dealerName='" + dealerName + '\'' +
                ", serverStoreId=" + serverStoreId +
                ", serverStoreName='" + serverStoreName + '\'' +
                ", telephone='" + telephone + '\'' +
                ", arriveTime=" + arriveTime +
                ", issueDescribe='" + issueDescribe + '\'' +
                ", issueImg='" + issueImg + '\'' +
                ", state='" + state + '\'' +
                ", appointTime=" + appointTime +
                ", finishTime=" + finishTime +
                ", score=" + score +
                ", come='" + come + '\'' +
                ", serverDescribe='" + serverDescribe + '\'' +
                ", evaluateDescribe='" + evaluateDescribe + '\'' +
                ", evaluateState=" + evaluateState +
                ", evaluateTime=" + evaluateTime +
                '}';
    }
}
