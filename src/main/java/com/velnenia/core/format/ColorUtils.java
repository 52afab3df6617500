/*
 * Wraps Color.parseColor so colour text from the server can be checked without a try block and
 * then parsed.
 */
package com.velnenia.core.format;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colours the server sends as text, e.g. "#ff8800".
 */
public class ColorUtils {

    public static boolean isValidColor(String color) {
        // Other text counts as valid exactly when parseColor accepts it, e.g. "#ff8800" or a named
        // colour such as "red".
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        try {
            Color.parseColor(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Callers check isValidColor first; other text throws IllegalArgumentException.
     */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
