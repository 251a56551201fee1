/*
 * Calendar helpers in the device's default time zone, plus a date formatter with a fixed pattern.
 */
package com.vivo.vcodeimpl.job;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Times of day for job windows. */
public final class TimeUtil {
    private TimeUtil() {
    }

    /** The time at the start of the given hour on the day of timeMillis. */
    public static long getTimeOfHour(long timeMillis, int hourOfDay) {
        // Stays on the same calendar day: 14:37:12.500 with hourOfDay 3 gives 03:00:00.000 that
        // day, which is earlier than the input, so a caller that wants the next 03:00 must add a
        // day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static int getHourOfDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static SimpleDateFormat getDateFormat() {
        // A new instance on each call, because SimpleDateFormat is not thread-safe; Locale.US
        // keeps the output in ASCII digits.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }
}
