/*
 * Maps a nullable raw status to 0, 1 or 2 or to a negative sentinel, and checks plain ints against
 * 0 to 2.
 */
package com.velnenia.repository.remote.validation;

/**
 * 状态码校验：null 返回 -1，未知值返回 -2
 */
public class StatusCodes {

    public static int normalizeStatus(Integer rawStatus) {
        // This check must come first, because comparing an Integer with 0 unboxes it and would
        // throw NullPointerException on null.
        if (rawStatus == null) {
            return -1;
        }
        if (rawStatus == 0) {
            return 0;
        }
        if (rawStatus == 1) {
            return 1;
        }
        if (rawStatus == 2) {
            return 2;
        }
        return -2;
    }

    /**
     * Both sentinels fail this check, so normalizeStatus(7) gives -2, which is then reported as
     * invalid.
     */
    public static boolean isValidStatus(int status) {
        return status == 0 || status == 1 || status == 2;
    }
}
