/*
 * Carries one repair request: its description, its appointment, arrival and finish timestamps, and
 * a state code. It has no setters and no constructor, so its fields are filled only by reflection
 * when the JSON is read.
 */
package com.dormetix.scooter.bean;

import java.io.Serializable;

/**
 * Description: 维修记录列表的一项（repairApply 的 records），整项作为 Serializable 交给详情页。
 * finishTime 为 0 表示尚未完成。
 */
public class RepairRecordBean implements Serializable {
    private int id;
    private String issueDescribe;
    private long appointTime;
    private long arriveTime;
    /**
     * A check for 0 must come before any date formatting, or an unfinished repair shows as the
     * start of the epoch.
     */
    private long finishTime;
    private int state;

    public int getId() {
        return id;
    }

    public String getIssueDescribe() {
        return issueDescribe;
    }

    public long getAppointTime() {
        return appointTime;
    }

    public long getArriveTime() {
        return arriveTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public int getState() {
        return state;
    }
}
