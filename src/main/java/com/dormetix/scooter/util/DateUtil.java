package com.dormetix.scooter.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期工具. Formats used across the app: "utc" text is "yyyy-MM-dd HH:mm" (the date pickers' format),
 * a date is "yyyy-MM-dd", a time of day "HH:mm". Every value is in the device's time zone.
 */
public class DateUtil {
    private static final String UTC = "yyyy-MM-dd HH:mm";
    private static final String DATE = "yyyy-MM-dd";
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String pattern, String text) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    /** Week and day-of-year numbering as the backend keys riding history (week starts on Monday). */
    private static Calendar calendar() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(4);
        return calendar;
    }

    /** 时间戳(ms) → "yyyy-MM-dd" */
    public static String stampToDate(long stamp) {
        return format(DATE, new Date(stamp));
    }

    /** 时间戳(ms) → "yyyy-MM-dd HH:mm" */
    public static String stampToUtc(long stamp) {
        return format(UTC, new Date(stamp));
    }

    /** 时间戳(ms) → 星期 */
    public static String stampToWeek(long stamp) {
        Calendar calendar = calendar();
        calendar.setTimeInMillis(stamp);
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** 时间戳(ms) → "HH:mm" */
    public static String stampToTime(long stamp) {
        return format("HH:mm", new Date(stamp));
    }

    /** "yyyy-MM-dd HH:mm" → 时间戳(ms); 0 when the text can't be read. */
    public static long utcToStamp(String utc) {
        try {
            return parse(UTC, utc).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** "yyyy-MM-dd" (a longer text is read by its date) → 星期; "" when it can't be read. */
    public static String utcToWeek(String date) {
        try {
            return stampToWeek(parse(DATE, date).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 秒数 → "HH:mm:ss" (hours may pass 24). */
    public static String secToTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** "HH:mm:ss" (or "HH:mm") → seconds since midnight. */
    public static int timeToSec(String time) {
        String[] parts = time.trim().split(":");
        int sec = 0;
        for (int i = 0; i < 3; i++) {
            sec = sec * 60 + (i < parts.length ? Integer.parseInt(parts[i].trim()) : 0);
        }
        return sec;
    }

    /** 当前时间 "yyyy-MM-dd HH:mm" */
    public static String getCurrentTime() {
        return format(UTC, new Date());
    }

    /** 今天 "yyyy-MM-dd" */
    public static String getCurrentDay() {
        return format(DATE, new Date());
    }

    /** 当前时间戳(ms) */
    public static long getCurrentStamp() {
        return System.currentTimeMillis();
    }

    /** 当前月份 1-12 */
    public static int getCurrentMonth() {
        return calendar().get(Calendar.MONTH) + 1;
    }

    /**
     * Whole calendar days from the first to the second "yyyy-MM-dd HH:mm" text (the times of day
     * don't count): the same day gives 0, yesterday as the second gives -1.
     */
    public static int getInterval(String from, String to) {
        try {
            Date start = parse(DATE, from);
            Date end = parse(DATE, to);
            Calendar a = calendar();
            a.setTime(start);
            Calendar b = calendar();
            b.setTime(end);
            // Counting by calendar keeps a daylight-saving day from shortening the interval.
            int days = 0;
            int step = a.before(b) ? 1 : -1;
            while (a.get(Calendar.YEAR) != b.get(Calendar.YEAR) || a.get(Calendar.DAY_OF_YEAR) != b.get(Calendar.DAY_OF_YEAR)) {
                a.add(Calendar.DAY_OF_YEAR, step);
                days += step;
            }
            return days;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** The last n days as "yyyy-MM-dd", today first. */
    public static List<String> getPastDate(int n) {
        List<String> list = new ArrayList<>();
        Calendar calendar = calendar();
        for (int i = 0; i < n; i++) {
            list.add(format(DATE, calendar.getTime()));
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        return list;
    }

    /** Day-of-year numbers of the last n days, today first (crosses into last year as 365/366). */
    public static List<Integer> getPastDayOfYearArray(int n) {
        List<Integer> list = new ArrayList<>();
        Calendar calendar = calendar();
        for (int i = 0; i < n; i++) {
            list.add(calendar.get(Calendar.DAY_OF_YEAR));
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        return list;
    }

    /** Week-of-year numbers of the last n weeks, this week first. */
    public static List<Integer> getPastWeekOfYearArray(int n) {
        List<Integer> list = new ArrayList<>();
        Calendar calendar = calendar();
        for (int i = 0; i < n; i++) {
            list.add(calendar.get(Calendar.WEEK_OF_YEAR));
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
        }
        return list;
    }

    /** The day n days ago as a short label "MM-dd". */
    public static String getPastDateSecond(int daysAgo) {
        Calendar calendar = calendar();
        calendar.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return format("MM-dd", calendar.getTime());
    }

    /** The day n days ahead as "yyyy-MM-dd". */
    public static String getFutureDateFirst(int days) {
        Calendar calendar = calendar();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return format(DATE, calendar.getTime());
    }

    /** The last minute of this year, "yyyy-12-31 23:59". */
    public static String getCurrYearLast() {
        return calendar().get(Calendar.YEAR) + "-12-31 23:59";
    }
}
