/*
 * String conversions for display: byte sizes, HTML, integers, masked 11-character phone numbers
 * and money amounts, plus a parser that splits milliseconds into days, hours, minutes and seconds.
 * The helpers share no state, so each one can be called on its own.
 */
package com.briraria.buy.v2.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class StringFormat {
    public static String byteSize(long byteNum) {
        DecimalFormat format = new DecimalFormat("#0.00");
        String str;
        // Sizes under 1 KB are still shown in KB, so 500 bytes gives "0.49KB".
        if (byteNum < 1024) {
            str = format.format((double) byteNum / 1024.0) + "KB";
        } else if (byteNum < 1024 * 1024) {
            str = format.format((double) byteNum / 1024.0) + "KB";
        } else if (byteNum < 1024 * 1024 * 1024) {
            // Whole kilobytes are taken first, so 1,572,864 bytes gives 1536 / 1024.0, which is
            // "1.50MB".
            str = format.format((byteNum / 1024) / 1024.0) + "MB";
        } else {
            str = format.format((byteNum / 1024 / 1024) / 1024.0) + "GB";
        }

        return str;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static Spanned fromHtml(String source) {
        // Html.FROM_HTML_MODE_LEGACY exists only on API levels above M; older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }

    public static int string2int(String string, int defaultI) {
        int value = defaultI;
        // Null, empty or non-numeric text, including values outside the int range, yields
        // defaultI.
        if (!TextUtils.isEmpty(string)) {
            try {
                value = Integer.valueOf(string);
            } catch (NumberFormatException e) {
            }
        }
        return value;
    }

    public static String phone(String phone) {
        // Masks the four characters after the first three, so "12345678901" becomes "123****8901".
        // Other lengths pass through unchanged, and null becomes "".
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            StringBuilder builder = new StringBuilder(phone);
            builder.replace(3, 7, "****");
            return builder.toString();
        } else if (phone == null) {
            return "";
        }
        return phone;
    }

    public static String chinaMoney(String string) {
        return money("￥", string);
    }

    public static String money(String string) {
        return money(null, string);
    }

    public static String money(String moneyPrefix, String string) {
        if (TextUtils.isEmpty(string)) {
            string = "0.00";
        }
        // Non-numeric text makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal decimal = new BigDecimal(string);
        DecimalFormat format = new DecimalFormat("##,##0.00");
        // Extra digits are truncated, not rounded: "1234.567" becomes "1,234.56", and an empty
        // input gives "0.00".
        format.setRoundingMode(RoundingMode.DOWN);
        String money = null;
        if (TextUtils.isEmpty(moneyPrefix)) {
            money = format.format(decimal);
        } else {
            money = moneyPrefix + format.format(decimal);
        }
        return money;
    }

    public static class TimerParser {
        private int day;
        private int hour;
        private int minute;
        private int second;

        public void parse(long millions) {
            int second = 1000;
            int minute = 60 * second;
            int hour = 60 * minute;
            int day = 24 * hour;
            // Each unit takes what remains after the larger units are removed: 90,061,000 ms
            // parses to 1 day, 1 hour, 1 minute and 1 second.
            this.day = (int) (millions / day);
            this.hour = (int) ((millions - this.day * day) / hour);
            this.minute = (int) ((millions - this.day * day - this.hour * hour) / minute);
            this.second = (int) ((millions - this.day * day - this.hour * hour - this.minute * minute) / second);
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
}
