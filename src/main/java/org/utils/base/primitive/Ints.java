/*
 * Narrows a long to an int with a check. For example, 2147483648L casts to -2147483648, which
 * differs from the input, so the method throws.
 */
package org.utils.base.primitive;

/**
 * int 工具类
 */
public class Ints {

    /**
     * 将 long 转为 int，超出 int 范围时抛出 IllegalArgumentException
     */
    public static int toInt(long value) {
        int result = (int) value;
        if (result != value) {
            throw new IllegalArgumentException("Out of range: " + value);
        }
        return result;
    }
}
