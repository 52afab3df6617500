/*
 * Adds to the inherited helpers a formatter that prints a year, month and day with a
 * SimpleDateFormat pattern in the device locale.
 */
package com.velnenia.core.format;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The date helpers of {@link org.utils.base.DateUtils}, plus formatting of a picked date.
 */
public class DateUtils extends org.utils.base.DateUtils {

    /**
     * month is 1..12, e.g. (2020, 3, 5, "yyyy-MM-dd") gives "2020-03-05".
     */
    public static String formatDate(int year, int month, int day, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time of day, so hour fields print 00:00, and the lenient calendar
        // rolls day 32 of January over into February.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }
}
