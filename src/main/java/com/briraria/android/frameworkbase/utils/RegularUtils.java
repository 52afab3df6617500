/*
 * Checks whole strings against two fixed patterns, a simple mobile number and a 6–20 character
 * alphanumeric password; null input returns false instead of throwing.
 */
package com.briraria.android.frameworkbase.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegularUtils {
    /** 简单手机号：1开头的11位数字 */
    private static final String REGEX_MOBILE_SIMPLE = "^1\\d{10}$";
    /** 密码：6-20位字母或数字 */
    private static final String REGEX_PASSWORD = "^[a-zA-Z0-9]{6,20}$";

    public static boolean isMobileSimple(CharSequence input) {
        return input != null && Pattern.matches(REGEX_MOBILE_SIMPLE, input);
    }

    public static boolean isPassword(CharSequence input) {
        return input != null && Pattern.matches(REGEX_PASSWORD, input);
    }
}
