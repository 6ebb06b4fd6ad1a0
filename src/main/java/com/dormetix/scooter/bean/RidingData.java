package com.dormetix.scooter.bean;

import java.util.List;

/**
 * 骑行数据: the summary of one period type (day, week or month) and one history entry per period.
 * Distances are in metres, times in milliseconds, speeds in km/h.
 */
public class RidingData {
    private long mileage;
    private long time;
    private double avgSpeed;
    private double highSpeed;
    private long totalMileage;
    private int haveTime;
    private List<HistoryBean> history;

    public long getMileage() {
        return mileage;
    }

    public long getTime() {
        return time;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public double getHighSpeed() {
        return highSpeed;
    }

    public long getTotalMileage() {
        return totalMileage;
    }

    public int getHaveTime() {
        return haveTime;
    }

    public List<HistoryBean> getHistory() {
        return history;
    }

    /**
     * One period: time is its key (day of year, week of year or month, by the request type).
     */
    public static class HistoryBean {
        private int time;
        private long ridingMileage;
        private long ridingTime;
        private double highestSpeed;

        public int getTime() {
            return time;
        }

        public long getRidingMileage() {
            return ridingMileage;
        }

        public long getRidingTime() {
            return ridingTime;
        }

        public double getHighestSpeed() {
            return highestSpeed;
        }
    }
}
