/*
 * Splits on commas without trimming, and String.split drops trailing empty pieces, so "a,," gives
 * one element.
 */
package com.velnenia.core.format;

import android.text.TextUtils;

/**
 * Splits comma-joined text.
 */
public class StringArrayUtils {

    /**
     * "a,b,c" gives {"a", "b", "c"}; null or "" gives an empty array.
     */
    public static String[] splitToArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return new String[0];
        }
        return text.split(",");
    }
}
