package com.dormetix.scooter.bean;

import java.util.List;

/**
 * One page of the scooter's repair requests (repairApply): pages is the number of pages.
 */
public class RepairRecord {
    private int total;
    private int pages;
    private List<RepairRecordBean> records;

    public int getPages() {
        return pages;
    }

    public List<RepairRecordBean> getRecords() {
        return records;
    }
}
