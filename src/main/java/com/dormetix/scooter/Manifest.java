package com.dormetix.scooter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission name declared by the app, kept as a String constant.
     */
    public static final String scooter="getui.permission.GetuiService.com.lima.scooter";
    /**
     * Held by this app alone. Below API 33, where a receiver can't be registered as not exported,
     * it keeps other apps' broadcasts out of the app's receivers.
     */
    public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION="com.dormetix.scooter.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
  }
}
