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
  }
}
