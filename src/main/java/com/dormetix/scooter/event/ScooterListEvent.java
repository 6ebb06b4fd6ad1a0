/*
 * Event class with no fields, so only its type carries meaning.
 */
package com.dormetix.scooter.event;

public class ScooterListEvent {

}
