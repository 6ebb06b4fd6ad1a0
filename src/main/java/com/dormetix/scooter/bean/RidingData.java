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

    public void setMileage(long mileage) {
        this.mileage = mileage;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public double getHighSpeed() {
        return highSpeed;
    }

    public void setHighSpeed(double highSpeed) {
        this.highSpeed = highSpeed;
    }

    public long getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(long totalMileage) {
        this.totalMileage = totalMileage;
    }

    public int getHaveTime() {
        return haveTime;
    }

    public void setHaveTime(int haveTime) {
        this.haveTime = haveTime;
    }

    public List<HistoryBean> getHistory() {
        return history;
    }

    public void setHistory(List<HistoryBean> history) {
        this.history = history;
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

        public void setTime(int time) {
            this.time = time;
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

        public double getHighestSpeed() {
            return highestSpeed;
        }

        public void setHighestSpeed(double highestSpeed) {
            this.highestSpeed = highestSpeed;
        }
    }
}
