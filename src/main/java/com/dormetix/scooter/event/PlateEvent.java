/*
 * Event holding an int type code and a boolean flag as public fields.
 */
package com.dormetix.scooter.event;

public class PlateEvent {

    public int eventType;
    public boolean data;

}
