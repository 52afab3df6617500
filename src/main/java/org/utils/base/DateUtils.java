/*
 * Gregorian leap-year test; for example 2000 is a leap year, 1900 is not.
 */
package org.utils.base;

public class DateUtils {
    /**
     * 是否为闰年 - 能被4整除但不能被100整除，或者能被400整除
     */
    public static boolean isLeapYear(int year) {
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }
}
