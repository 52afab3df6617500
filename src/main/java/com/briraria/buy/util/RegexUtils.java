/*
 * Validation checks where null or empty input always fails.
 */
package com.briraria.buy.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 正则表达式, 主要用于校验
 */
public class RegexUtils {
    public static boolean isChinaMobileSimple(String tel) {
        // Checks only that the length is 11 and the first character is 1, not the other
        // characters.
        return !TextUtils.isEmpty(tel) && tel.length() == 11 && tel.indexOf("1") == 0;
    }

    public static boolean isMatch(String rule, String input) {
        return !TextUtils.isEmpty(input) && Pattern.matches(rule, input);
    }
}
