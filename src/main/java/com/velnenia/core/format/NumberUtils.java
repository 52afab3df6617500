/*
 * Turns decimal strings from the server into BigDecimal and back into display text, falling back
 * to zero or to the original text instead of throwing.
 */
package com.velnenia.core.format;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts come from the server as decimal strings; these helpers parse and print them.
 */
public class NumberUtils {

    /**
     * Text that is not a number becomes 0.
     */
    public static BigDecimal toBigDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            return BigDecimal.ZERO;
        }
        try {
            // Surrounding whitespace is trimmed first, e.g. " 12.5 " gives 12.5, while "abc" gives
            // 0.
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * "12.50" gives "12.5", "3.00" gives "3". Text that is not a number is returned unchanged.
     */
    public static String trimDecimalZeros(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            BigDecimal decimal = new BigDecimal(value.trim());
            // Zero at any scale, e.g. "0.00" or "-0", prints as "0".
            if (decimal.signum() == 0) {
                return "0";
            }
            // toPlainString avoids exponent notation, so "1200" stays "1200" and does not become
            // "1.2E+3".
            return decimal.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * Two decimals, e.g. "12.5" gives "12.50"; text that is not a number gives "0.00".
     */
    public static String formatMoney(String value) {
        // HALF_UP decides the third decimal, e.g. "2.345" gives "2.35" and "2.344" gives "2.34".
        return toBigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Negative counts (e.g. oversold stock) read as 0.
     */
    public static int clampNonNegative(int value) {
        return value < 0 ? 0 : value;
    }
}
