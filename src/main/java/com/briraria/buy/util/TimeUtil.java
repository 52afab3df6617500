/*
 * Converts between durations, date strings and millisecond timestamps, building a new
 * SimpleDateFormat on each call with the default locale.
 */
package com.briraria.buy.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class TimeUtil {

    /**
     * 将毫秒转天，小时，分，秒
     */
    public static String formatSeconds(long millis) {
        long totalSeconds = millis / 1000;
        String strTime = totalSeconds + "秒";
        // A larger unit appears only when the count is strictly above the limit, so 60 seconds
        // stays 60秒 and 3600 seconds gives 60分0秒; 90061000 ms gives 1天1小时1分1秒.
        if (totalSeconds > 60) {
            long seconds = totalSeconds % 60;
            long totalMinutes = totalSeconds / 60;
            strTime = totalMinutes + "分" + seconds + "秒";
            if (totalMinutes > 60) {
                long minutes = totalMinutes % 60;
                long totalHours = totalMinutes / 60;
                strTime = totalHours + "小时" + minutes + "分" + seconds + "秒";
                if (totalHours > 24) {
                    strTime = totalHours / 24 + "天" + totalHours % 24
                            + "小时" + minutes + "分" + seconds + "秒";
                }
            }
        }
        return strTime;
    }

    /**
     * 字符串转日期, 解析失败时返回当前时间
     * @param time 日期字符串
     * @param dateFormat 日期格式
     */
    public static Date convertDate(String time, String dateFormat){
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        try {
            return sdf.parse(time);
        } catch (ParseException e) {
            // A string that does not match the pattern returns the current time instead of
            // throwing.
            return new Date();
        }
    }

    /**
     * 格式化日期函数
     * @param time    毫秒值
     * @param format 格式（如：yyyy-MM-dd）
     * @return       格式化后的日期字符串
     */
    public static String formatDate(long time,String format){
        // DateFormat.format accepts a Number, so the boxed long is read as epoch milliseconds.
        return new SimpleDateFormat(format).format(time);
    }
}
