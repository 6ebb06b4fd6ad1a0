package com.dormetix.scooter.bean;

/**
 * One row of a check-up report section: the item's label and its value (1 = abnormal).
 */
public class MeteBean {
    private String key;
    private int value;

    public MeteBean(String key, int value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }
}
