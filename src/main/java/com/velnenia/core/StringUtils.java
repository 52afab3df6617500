/*
 * Holds precompiled patterns for mobile numbers and SMS codes, plus a calendar check that a day
 * exists in its month. Each check answers false on null or out-of-range input instead of throwing.
 */
package com.velnenia.core;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * Text checks shared by the domain and the screens.
 */
public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern CAPTCHA = Pattern.compile("^\\d{4,6}$");

    /**
     * Null and "" are empty; blanks are not.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isMobile(CharSequence text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isMobileNumber(CharSequence text) {
        return isMobile(text);
    }

    public static boolean isValidCaptcha(CharSequence text) {
        return text != null && CAPTCHA.matcher(text).matches();
    }

    /**
     * month is 1..12; the day must exist in that month, e.g. 2024-02-29 is valid, 2023-02-29 not.
     */
    public static boolean isValidDate(int year, int month, int day) {
        if (year <= 0 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time so only the set year and month decide the month's length.
        // month - 1 converts to Calendar's 0-based months, e.g. 2 sets February, whose actual
        // maximum is 29 in 2024.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
