package com.dormetix.scooter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 行程记录: one page of rides and the number of pages.
 */
public class RouteRecord {
    private int pages;
    private List<RecordsBean> records;

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * One ride; passed to the detail screen as a Serializable extra. Mileage in metres, time in
     * milliseconds; addressEnd is null while the ride has not ended.
     */
    public static class RecordsBean implements Serializable {
        private int id;
        private long gmtStart;
        private long gmtEnd;
        private long ridingMileage;
        private long ridingTime;
        private String addressStart;
        private String addressEnd;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getGmtStart() {
            return gmtStart;
        }

        public void setGmtStart(long gmtStart) {
            this.gmtStart = gmtStart;
        }

        public long getGmtEnd() {
            return gmtEnd;
        }

        public void setGmtEnd(long gmtEnd) {
            this.gmtEnd = gmtEnd;
        }

        public long getRidingMileage() {
            return ridingMileage;
        }

        public void setRidingMileage(long ridingMileage) {
            this.ridingMileage = ridingMileage;
        }

        public long getRidingTime() {
            return ridingTime;
        }

        public void setRidingTime(long ridingTime) {
            this.ridingTime = ridingTime;
        }

        public String getAddressStart() {
            return addressStart;
        }

        public void setAddressStart(String addressStart) {
            this.addressStart = addressStart;
        }

        public String getAddressEnd() {
            return addressEnd;
        }

        public void setAddressEnd(String addressEnd) {
            this.addressEnd = addressEnd;
        }
    }
}
