package com.bribetra.sdk.util;

import java.util.Calendar;
import java.util.Date;

// Calendar helpers of the targeting and report dates.
public final class CalendarUtil {
    private CalendarUtil() {
    }

    public static Date now() {
        return new Date();
    }

    /**
     * Moves the calendar to the start of its day in its own time zone; the date stays.
     */
    public static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
