/*
 * Event wrapping one public, mutable String payload named data.
 */
package com.dormetix.scooter.event;

public class MqttEvent {

    public String data;

}
