/*
 * Delegates only; any parsing or rounding rule lives in PriceUtils.
 */
package org.utils.base;

/**
 * 价格文本
 */
public class PriceFormat {

    /**
     * 同 {@link PriceUtils#format(String)}
     */
    public static String format(String price) {
        return PriceUtils.format(price);
    }
}
