/*
 * Argument check that throws IllegalArgumentException with the given message on null.
 */
package org.dalmemex.beans.util;

public class Assert {

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
