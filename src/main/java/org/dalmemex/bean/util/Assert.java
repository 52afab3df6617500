/*
 * Argument guard that throws IllegalArgumentException with the given message when the object is
 * null.
 */
package org.dalmemex.bean.util;

public class Assert {

    public static void notNull (Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
