/*
 * Formatting helpers that turn raw values into display text: durations split into units, masked
 * phone numbers, byte sizes, counts, money and spaced card numbers. Also parses strings to
 * numbers, falling back to a default. TimerParser keeps the last parsed fields until the next
 * parse.
 */
package com.briraria.buy.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 字符串格式化工具
 */
public class StringFormat {
    public static class TimerParser {
        private int day;
        private int hour;
        private int minute;
        private int second;
        /**
         * Each unit is the remainder after removing the larger ones: 90061000 ms gives 1 day, 1
         * hour, 1 minute and 1 second.
         */
        public void parse(long millis) {
            day = (int) (millis / 86400000);
            hour = (int) ((millis - day * 86400000L) / 3600000);
            minute = (int) ((millis - day * 86400000L - hour * 3600000) / 60000);
            second = (int) ((millis - day * 86400000L - hour * 3600000 - minute * 60000) / 1000);
        }

        public int getDay() {
            return day;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

        public int getSecond() {
            return second;
        }
    }


    public static String phone(String phone) {
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            StringBuilder builder = new StringBuilder(phone);
            // Replaces characters 3 to 6, so 13812345678 becomes 138****5678; other lengths come
            // back unchanged, and null becomes an empty string.
            builder.replace(3, 7, "****");
            return builder.toString();
        } else return phone == null ? "" : phone;
    }


    /**
     * 字节大小格式化成 KB,MB
     */
    public static String byteSize(long len) {
        DecimalFormat df = new DecimalFormat("#0.00");
        // Sizes below 1024 bytes are still shown in KB, so 512 gives 0.50KB.
        if (len < 1024) return df.format(len / 1024.0) +  "KB";
        if (len < 1024 * 1024) return df.format(len / 1024.0) + "KB";
        // Integer division drops the remainder before the last division: 1572864 bytes becomes
        // 1536, then 1.50MB.
        if (len < 1024 * 1024 * 1024) return df.format(len / 1024 / 1024.0) + "MB";
        else return df.format(len / 1024 / 1024 / 1024.0) + "GB";
    }

    /**
     * 获取Html 格式化文本
     */
    public static Spanned fromHtml(String html) {
        // API 24 and above use the overload with a flag; older versions use the single-argument
        // form.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
    }

    /**
     * 数量格式化, 达到某个阈值后面加上'+', 比如阈值是10 则 9->9 11->11+
     */
    public static String quantity(int quantity, int threshold) {
        // The threshold itself already gets the plus sign: 10 with threshold 10 gives 10+.
        return quantity < threshold ? String.valueOf(quantity) : (quantity + "+");
    }

    /**
     * 将字符串换成int
     */
    public static int string2int(String int_str, int defaultValue) {
        if (TextUtils.isEmpty(int_str)) return defaultValue;
        else {
            try {
                // Text that Integer.valueOf rejects, such as 12a or a value beyond int range,
                // falls back to defaultValue.
                return Integer.valueOf(int_str);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }
    /**
     * 将String转成Double
     */
    public static double string2Double(String string_double, double defaultValue) {
        if (TextUtils.isEmpty(string_double)) return defaultValue;
        else {
            try {
                return Double.valueOf(string_double);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }


    /**
     * 省略 N个字符
     */
    public static String ellipsize(String target, int maxLength) {
        // Null, empty text or a negative maxLength give an empty string; text at least maxLength
        // long is cut and gets ..., so abcdef with 3 gives abc...
        return !TextUtils.isEmpty(target) && (!(maxLength < 0)) ? target.length() < maxLength ? target : target.substring(0, maxLength) + "..." : "";
    }

    /**
     * 人民币显示
     * @return ￥222.00
     */
    public static String chinaMoney(String money) {
        return money("￥", money);
    }

    public static String money(String money) {
        return money(null, money);
    }


    public static String money(String sym, String money) {
        String value = TextUtils.isEmpty(money) ? "0.00" : money;
        BigDecimal bigDecimal = new BigDecimal(value);
        DecimalFormat decimalFormat = new DecimalFormat("##,##0.00");
        // DOWN truncates, so 1234.567 becomes 1,234.56; text that BigDecimal cannot parse throws
        // NumberFormatException.
        decimalFormat.setRoundingMode(RoundingMode.DOWN); // 不舍入
        return TextUtils.isEmpty(sym) ? decimalFormat.format(bigDecimal) : sym + decimalFormat.format(bigDecimal);
    }

    public static String subPrice(String price) {
        return "-" + price;
    }

    public static String moneyInt(String sym, String money) {
        String value = TextUtils.isEmpty(money) ? "0" : money;
        BigDecimal bigDecimal = new BigDecimal(value);
        DecimalFormat decimalFormat = new DecimalFormat("####0");
        decimalFormat.setRoundingMode(RoundingMode.DOWN); // 不舍入
        return TextUtils.isEmpty(sym) ? decimalFormat.format(bigDecimal) : sym + decimalFormat.format(bigDecimal);
    }
    public static String chinaMoneyInt(String money) {
        return moneyInt("￥",  money);
    }

    /**
     * 银行卡号每四位插入一个空格
     */
    public static String blackNo(String cardNo){
        if(TextUtils.isEmpty(cardNo)){
            return cardNo;
        }
        StringBuilder builder = new StringBuilder(cardNo);
        for(int i=0; i<builder.length(); i++){
            // Positions are checked on the growing builder, so each inserted space shifts the next
            // slot by five: 6222020012345678 becomes 6222 0200 1234 5678, with at most four spaces
            // added.
            if(i==4 || i==9 || i==14 || i==19){
                builder.insert(i," ");
            }
        }
        return builder.toString();
    }
}
