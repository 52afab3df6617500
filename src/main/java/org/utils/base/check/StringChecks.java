package org.utils.base.check;

/**
 * 字符串检查和转换
 */

public class StringChecks {

    public static boolean isEmpty(CharSequence cs) {
        // A whitespace-only string such as " " is not empty.
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    /**
     * Returns the string if it is not {@code null}, or the empty string otherwise.
     *
     * @param string the string to test and possibly return
     * @return {@code string} itself if it is not {@code null}; {@code ""} if it is {@code
     * null}
     */
    public static String nullToEmpty(String string) {
        // Never returns null.
        return (string == null) ? "" : string;
    }
}
