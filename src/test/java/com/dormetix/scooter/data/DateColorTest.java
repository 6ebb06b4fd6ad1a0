package com.dormetix.scooter.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dormetix.scooter.util.ColorUtil;
import com.dormetix.scooter.util.DateUtil;

import org.junit.Test;

import java.util.List;

/** The date and colour rules the settings, battery, riding-data and route screens rest on. */
public class DateColorTest {

    @Test
    public void colourIsEightHexDigitsAlphaFirst() {
        assertEquals("FF00FF00", ColorUtil.toHexFromColor(0xFF00FF00));
        assertEquals("0000000F", ColorUtil.toHexFromColor(0x0000000F));
        // what Lighting sends is the colour without its alpha
        assertEquals("BB0327", ColorUtil.toHexFromColor(0xFFBB0327).substring(2));
    }

    @Test
    public void durationsAndTimesOfDay() {
        assertEquals("01:02:05", DateUtil.secToTime(3725));
        assertEquals("25:00:00", DateUtil.secToTime(90000));
        assertEquals(40200, DateUtil.timeToSec("11:10:00"));
        assertEquals(0.5f, DateUtil.timeToSec("12:00:00") / 86400f, 0f);
    }

    @Test
    public void intervalCountsCalendarDays() {
        assertEquals(0, DateUtil.getInterval("2021-03-01 00:10", "2021-03-01 23:50"));
        assertEquals(-1, DateUtil.getInterval("2021-03-01 00:10", "2021-02-28 23:50"));
        assertEquals(1, DateUtil.getInterval("2020-12-31 23:59", "2021-01-01 00:00"));
        assertEquals(366, DateUtil.getInterval("2020-01-01 08:00", "2021-01-01 08:00"));
    }

    @Test
    public void weekdaysAndDates() {
        long sunday = DateUtil.utcToStamp("2020-09-13 12:00");
        assertEquals("星期日", DateUtil.stampToWeek(sunday));
        assertEquals("2020-09-13", DateUtil.stampToData(sunday));
        assertEquals("12:00", DateUtil.stampToTime(sunday));
        assertEquals("2020-09-13 12:00", DateUtil.stampToUtc(sunday));
        assertEquals("星期一", DateUtil.utcToWeek("2020-09-14"));
    }

    @Test
    public void pastDaysRunBackwardsAcrossTheYear() {
        List<Integer> days = DateUtil.getPastDayOfYearArray(400);
        for (int i = 1; i < days.size(); i++) {
            int prev = days.get(i - 1), next = days.get(i);
            assertTrue(next == prev - 1 || (prev == 1 && (next == 365 || next == 366)));
        }
        assertEquals(DateUtil.getCurrentDay(), DateUtil.getPastDate(7).get(0));
        assertEquals(7, DateUtil.getPastDate(7).size());
    }
}
