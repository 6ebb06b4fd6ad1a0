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

    public List<RecordsBean> getRecords() {
        return records;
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

        public long getGmtStart() {
            return gmtStart;
        }

        public long getGmtEnd() {
            return gmtEnd;
        }

        public long getRidingMileage() {
            return ridingMileage;
        }

        public long getRidingTime() {
            return ridingTime;
        }

        public String getAddressStart() {
            return addressStart;
        }

        public String getAddressEnd() {
            return addressEnd;
        }
    }
}
