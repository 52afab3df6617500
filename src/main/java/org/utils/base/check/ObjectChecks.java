/*
 * Returns its argument unchanged; null throws a NullPointerException with no message.
 */
package org.utils.base.check;

/**
 * 对象检查
 */

public class ObjectChecks {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
