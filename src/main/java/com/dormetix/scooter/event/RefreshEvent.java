/*
 * Holds an int type code and a boolean flag as public mutable fields.
 */
package com.dormetix.scooter.event;

//刷新事件
public class RefreshEvent {

    public int eventType;
    public boolean data;

}
