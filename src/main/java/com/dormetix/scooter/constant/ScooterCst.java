/*
 * Constants holder that declares no members, so nothing can be read from it.
 */
package com.dormetix.scooter.constant;

public class ScooterCst {

}
