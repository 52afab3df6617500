/*
 * Gives screens several names for two checks, a mobile number and an SMS code, each delegating to
 * StringUtils in this package.
 */
package com.velnenia.core;

/**
 * Checks of what the user typed on the passport and form screens.
 */
public class InputValidator {

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }

    /**
     * 11 digits starting with 1.
     */
    public static boolean isMobilePhone(CharSequence text) {
        // Null gives false, and so do spaces or a leading + because the whole text must match.
        return StringUtils.isMobile(text);
    }

    public static boolean isValidMobile(CharSequence text) {
        return isMobilePhone(text);
    }

    public static boolean isValidPhone(CharSequence text) {
        return isMobilePhone(text);
    }

    public static boolean isPhoneNumber(CharSequence text) {
        return isMobilePhone(text);
    }

    /**
     * SMS codes are 4 to 6 digits.
     */
    public static boolean isVerificationCode(CharSequence text) {
        // Null gives false; e.g. "1234" passes, while "123" and "1234567" do not.
        return StringUtils.isValidCaptcha(text);
    }

    public static boolean isValidCode(CharSequence text) {
        return isVerificationCode(text);
    }
}
