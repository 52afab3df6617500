/*
 * Converts time values to text and back: a millisecond count becomes a Chinese day, hour, minute
 * and second string, and dates are parsed or formatted with a caller-supplied SimpleDateFormat
 * pattern.
 */
package com.briraria.buy.v2.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 关于时间的工具类
 *
 *
 * 时间单位
 * 1秒 = 1_000ms;
 * 1分 = 60_000ms;
 * 1小时 = 3_600_000ms;
 * 1天 = 86_400_000ms;
 *
 */

public class TimeUtil {
    /**
     * <pre>
     *   将毫秒格式化成 "天，小时，分钟，秒" 格式时间
     * </pre>
     * @param millisUntil ms
     * @return 返回格式化后的时间
     */
    public static String formatSeconds(long millisUntil) {
        String timeStr;
        long hour;
        long minute;
        long second;
        long day;
        // Whole seconds only, so leftover milliseconds are dropped.
        long l = millisUntil / 1000;
        timeStr = l + "秒";

        // The thresholds are strict: 60 seconds stays "60秒", while 3,725,000 ms gives 3725 s, then
        // 62 minutes, and finally "1小时2分5秒".
        if (l > 60) {
            second = l % 60;
            minute = l / 60;
            timeStr = minute + "分" + second + "秒";

            if (minute > 60) {
                minute = (l / 60) % 60;
                hour = (l / 60) / 60;
                timeStr = hour + "小时" + minute + "分" + second + "秒";

                // A day unit appears only once the hour count exceeds 24, and then the hour is
                // reduced modulo 24.
                if (hour > 24) {
                    hour = ((l / 60) / 60) % 24;
                    day = ((l / 60) / 60) / 24;
                    timeStr = day + "天" + hour + "小时" + minute + "分" + second + "秒";
                }
            }
        }
        return timeStr;
    }

    public static Date convertDate(String timeString, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date;
        try {
            date = sdf.parse(timeString);
        } catch (ParseException e) {
            // Text that does not match the pattern yields the current time instead of an
            // exception.
            date = new Date();
        }
        return date;
    }

    public static String formatDate(long timeInMillis, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // The long is boxed and formatted as epoch milliseconds in the default time zone.
        return sdf.format(timeInMillis);
    }
}
