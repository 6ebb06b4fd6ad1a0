/*
 * Pairs nine int codes, 0 through 8, with nine upper-case name strings, one per plate, where a
 * code and its name share a suffix: PLATE_MAP is 3 and PLATE_MAP_STR is "MAP". The class holds no
 * mapping between the two lists, so any change to one list must be matched by hand in the other.
 */
package com.dormetix.scooter.constant;

public class PlateCst {

    //底盘编号
    public static final int PLATE_ALARM = 0;
    public static final int PLATE_START = 1;
    public static final int PLATE_SEAT = 2;
    public static final int PLATE_MAP = 3;
    public static final int PLATE_SETTINGS = 4;
    public static final int PLATE_TRACK = 5;
    public static final int PLATE_DATA = 6;
    public static final int PLATE_TUTORIAL = 7;
    public static final int PLATE_OUTLETS = 8;

    //底盘名
    public static final String PLATE_ALARM_STR = "ALARM";
    public static final String PLATE_START_STR = "START";
    public static final String PLATE_SEAT_STR = "SEAT";
    public static final String PLATE_MAP_STR = "MAP";
    public static final String PLATE_SETTINGS_STR = "SETTINGS";
    public static final String PLATE_TRACK_STR = "TRACK";
    public static final String PLATE_DATA_STR = "DATA";
    public static final String PLATE_TUTORIAL_STR = "TUTORIAL";
    public static final String PLATE_OUTLETS_STR = "OUTLETS";

}
