/*
 * Returns the value when it is zero or more; otherwise throws IllegalArgumentException naming the
 * argument.
 */
package org.utils.base.collection;

/**
 * 负数检查
 */

public class NonNegativeChecks {

    static int checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
