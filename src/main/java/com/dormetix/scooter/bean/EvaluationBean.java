/*
 * Holds one evaluation record: ids linking it to a repair apply entry and a store, an int score,
 * text in evaluateDescribe and come, an int state, a long gmtCreat and a login name. The setters
 * accept any value, so no range is enforced on score here.
 */
package com.dormetix.scooter.bean;

public class EvaluationBean {
    private int id;
    /**
     * repairApplyId and storeId default to 0 when unset, and a caller cannot tell that apart from
     * an id of 0.
     */
    private int repairApplyId;
    private int storeId;
    private int score;
    private String evaluateDescribe;
    private String come;
    private int state;
    private long gmtCreat;
    private String loginName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRepairApplyId() {
        return repairApplyId;
    }

    public void setRepairApplyId(int repairApplyId) {
        this.repairApplyId = repairApplyId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getEvaluateDescribe() {
        return evaluateDescribe;
    }

    public void setEvaluateDescribe(String evaluateDescribe) {
        this.evaluateDescribe = evaluateDescribe;
    }

    public String getCome() {
        return come;
    }

    public void setCome(String come) {
        this.come = come;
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

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    @Override
    public String toString() {
        // Prints every field and quotes the three Strings; e.g. score 4 with no text set gives
        // ..., score=4, evaluateDescribe='null', come='null', ....
        return "EvaluationBean{" +
                "id=" + id +
                ", repairApplyId=" + repairApplyId +
                ", storeId=" + storeId +
                ", score=" + score +
                ", evaluateDescribe='" + evaluateDescribe + '\'' +
                ", come='" + come + '\'' +
                ", state=" + state +
                ", gmtCreat=" + gmtCreat +
                ", loginName='" + loginName + '\'' +
                '}';
    }
}
