/*
 * Event carrying an int eventType and a String data, both public and mutable.
 */
package com.dormetix.scooter.event;

public class EditUserEvent {

    public int eventType;
    public String data;

}
