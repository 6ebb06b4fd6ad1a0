/*
 * Pairs a riding mileage and a riding time as longs that default to 0, and toString prints both,
 * e.g. DayRidingStatistics{ridingMileage=12, ridingTime=30}.
 */
package com.dormetix.scooter.bean;

public class DayRidingStatistics {
    private long ridingMileage;
    private long ridingTime;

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

    @Override
    public String toString() {
        return "DayRidingStatistics{" +
                "ridingMileage=" + ridingMileage +
                ", ridingTime=" + ridingTime +
                '}';
    }
}
