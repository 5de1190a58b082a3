package com.pw.sdk.core.constant.setting;

import com.pw.sdk.core.model.PwModTimeZone;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The time zones a device can be set to, from the table in PwModTimeZone, by name ("GMT+05:45")
 * or by offset. Numbers are the table's; -1 means none matches.
 */
public class ConstantSupportTimezone {

    /**
     * The zone names, from the most western (GMT-12:00) to the most eastern.
     */
    public static List<String> getSupportTimezone() {
        List<PwModTimeZone> zones = new ArrayList<>();
        Collections.addAll(zones, PwModTimeZone.TimeZoneArrays);
        Collections.sort(zones, new Comparator<PwModTimeZone>() {
            @Override
            public int compare(PwModTimeZone o1, PwModTimeZone o2) {
                return Integer.compare(o1.getmTimeOffsetSec(), o2.getmTimeOffsetSec());
            }
        });
        List<String> names = new ArrayList<>();
        for (PwModTimeZone zone : zones) {
            names.add(zone.getmTimeName());
        }
        return names;
    }

    /**
     * The number of the zone with this name, ignoring case.
     */
    public static int getTimezoneNumber(String name) {
        if (name == null) {
            return -1;
        }
        for (PwModTimeZone zone : PwModTimeZone.TimeZoneArrays) {
            if (name.equalsIgnoreCase(zone.getmTimeName())) {
                return zone.getmTimeNo();
            }
        }
        return -1;
    }

    /**
     * The number of the zone with this offset, given in milliseconds as TimeZone.getRawOffset
     * gives it.
     */
    public static int getTimeZoneNumberByOffset(int offsetMillis) {
        for (PwModTimeZone zone : PwModTimeZone.TimeZoneArrays) {
            if (zone.getmTimeOffsetSec() * 1000L == offsetMillis) {
                return zone.getmTimeNo();
            }
        }
        return -1;
    }

    /**
     * The phone's standard offset (daylight saving left out) written as the table writes names,
     * e.g. "GMT+08:00" or "GMT-03:30".
     */
    public static String getGmtDisplayName() {
        int offsetMin = TimeZone.getDefault().getRawOffset() / 60000;
        char sign = offsetMin < 0 ? '-' : '+';
        offsetMin = Math.abs(offsetMin);
        return String.format(Locale.ROOT, "GMT%c%02d:%02d", sign, offsetMin / 60, offsetMin % 60);
    }

    /**
     * Whether today is Monday on the phone's calendar.
     */
    public static boolean isMondayToday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
    }
}
