/*
 * Formatting and parsing helpers for prices and sizes. The formatting methods always return a
 * string, and invalid input falls back to "0.00" or a default value. format, formatPrice and
 * formatCurrency all add the fullwidth yuan sign to formatAmount's result.
 */
package org.utils.base;

import org.utils.base.check.StringChecks;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 价格相关工具类
 */

public class PriceUtils {
    /**
     * 格式化文件大小
     */
    public static String formatFileSize(long size) {
        // Values get two decimal places, and the separator follows the default locale.
        DecimalFormat df = new DecimalFormat("#0.00");

        if (size < 1024) { //B
            // Example: 500 gives 0.488 shown as "0.49KB", and 1536 gives "1.50KB".
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024) { //KB
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) { //MB
            // Integer division by 1024 runs first, so the KB remainder is dropped: 1,572,864 gives
            // 1536/1024.0 = "1.50MB".
            return df.format(size / 1024 / 1024.0) + "MB";
        } else {//GB
            return df.format(size / 1024 / 1024 / 1024.0) + "GB";
        }
    }

    public static int parseInt(String price, int defaultValue) {
        if (StringChecks.isEmpty(price))
            return defaultValue;
        else
            try { //传入非法字符串的处理
                // Accepts an optional sign. Decimals such as "12.5" or out-of-range values throw
                // and fall back to defaultValue.
                return Integer.valueOf(price);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
    }

    /**
     * 格式化金额
     *
     * @param price 字符串的价格
     * @return 字符串价格
     */
    public static String formatAmount(String price) {
        if (StringChecks.isEmpty(price)) return "0.00";
        try {
            // BigDecimal keeps the exact decimal value, which avoids double rounding error.
            BigDecimal decimal = new BigDecimal(price);
            DecimalFormat df = new DecimalFormat("##,##0.00");
            // Digits are truncated toward zero, not rounded: "1234.567" becomes "1,234.56" and
            // "-1.999" becomes "-1.99".
            df.setRoundingMode(RoundingMode.DOWN);
            return df.format(decimal);
        } catch (Exception e) {
            return "0.00";
        }
    }

    /**
     * 只支持人民币
     */
    public static String formatCurrency(String price) {
        return addCurrencySymbol(Locale.CHINA, price);
    }

    private static String addCurrencySymbol(Locale locale, String amount) {
        // This is an identity comparison; formatCurrency always passes Locale.CHINA, so the symbol
        // is always added there.
        if (locale == Locale.CHINA) {
            return "\uFFE5" + formatAmount(amount);
        } else {
            return amount;
        }
    }

    /**
     * 带人民币符号、不带正负号的金额，如 "\uFFE51,234.50"
     */
    public static String format(String price) {
        return formatCurrency(price);
    }

    public static String formatPrice(String price) {
        return formatCurrency(price);
    }

    /**
     * 余额，不带符号
     */
    public static String formatBalance(String balance) {
        return formatAmount(balance);
    }

    public static int parseOrDefault(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }
}
