/*
 * Display helpers for screens that reuse NumberUtils for dropping decimal zeros and
 * StringArrayUtils for comma lists.
 */
package com.velnenia.core.format;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Formatting of texts shown on the screens.
 */
public class StringUtils {

    public static String trimTrailingZeros(String value) {
        return NumberUtils.trimDecimalZeros(value);
    }

    /**
     * "13812345678" gives "138****5678"; anything shorter than 11 characters is returned unchanged.
     */
    public static String maskPhoneNumber(String mobile) {
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        // Keeps the first three and last four characters, so 12 characters lose the middle five to
        // "****".
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /**
     * Comma-separated text as a list; null or "" gives an empty list.
     */
    public static List<String> splitToList(String text) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            // Pieces keep their spaces, and trailing empty pieces are already dropped by
            // splitToArray.
            for (String item : StringArrayUtils.splitToArray(text)) {
                list.add(item);
            }
        }
        return list;
    }
}
