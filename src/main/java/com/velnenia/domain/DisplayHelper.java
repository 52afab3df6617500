/*
 * Turns stored codes into display strings from the app resources and computes the bounds of the
 * baby date pickers. Every date bound starts from midnight today in the device's default time
 * zone, then moves by whole days, months or years.
 */
package com.velnenia.domain;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * Display texts for codes (gender, feedback type) and the date bounds of the baby birthday and
 * due date pickers.
 */
public final class DisplayHelper {

    private DisplayHelper() {
    }

    /**
     * Gender codes: 0 male, 1 female, 2 secret; anything else shows as secret.
     */
    public static String getGenderText(Context context, int gender) {
        switch (gender) {
            case 0:
                return context.getString(R.string.display_gender_man);
            case 1:
                return context.getString(R.string.display_gender_woman);
            default:
                return context.getString(R.string.display_gender_secret);
        }
    }

    /**
     * Feedback types 1 to 6; anything else shows as "other".
     */
    public static String getFeedbackTypeText(Context context, int type) {
        switch (type) {
            case 1:
                return context.getString(R.string.display_feedback_type_complaint);
            case 2:
                return context.getString(R.string.display_feedback_type_function);
            case 3:
                return context.getString(R.string.display_feedback_type_experience);
            case 4:
                return context.getString(R.string.display_feedback_type_suggestion);
            case 5:
                return context.getString(R.string.display_feedback_type_goods);
            default:
                return context.getString(R.string.display_feedback_type_other);
        }
    }

    /** The last millisecond of today: the latest birthday. */
    public static Date getTodayEnd() {
        Calendar calendar = startOfToday();
        // Adding a day and then taking away one millisecond gives the last instant of today:
        // 00:00:00.000 becomes 23:59:59.999 on the same day.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }

    /** The start of tomorrow: the earliest due date. */
    public static Date getTomorrowStart() {
        Calendar calendar = startOfToday();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    /** The earliest birthday: 14 years before today. */
    public static Date getMaxBirthDate() {
        Calendar calendar = startOfToday();
        // Calendar clamps the day when the target month is shorter, so a start on a leap day moves
        // to the 28th.
        calendar.add(Calendar.YEAR, -14);
        return calendar.getTime();
    }

    /** The latest due date: 10 months after today. */
    public static Date getExpireDate() {
        Calendar calendar = startOfToday();
        // Moves ten months on and then to the end of that day. A start on the 31st that lands in a
        // 30-day month is clamped to the 30th. Adding a day then gives the 1st of the next month,
        // and minus 1 ms gives 23:59:59.999 on the 30th.
        calendar.add(Calendar.MONTH, 10);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }

    private static Calendar startOfToday() {
        // Uses the current moment in the default time zone. HOUR_OF_DAY is cleared instead of
        // HOUR, because clearing HOUR would leave an afternoon time at noon.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
