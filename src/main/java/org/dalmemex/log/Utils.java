/*
 * checkNotNull returns its argument unchanged, or throws a message-less NullPointerException when
 * the argument is null.
 */
package org.dalmemex.log;

/**
 * Small checks shared by the log classes.
 */
final class Utils {

    private Utils() {
    }

    static <T> T checkNotNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
}
