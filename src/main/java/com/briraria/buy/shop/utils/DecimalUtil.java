/*
 * Rounding goes through Double.toString, so 2.675 becomes 2.68, whereas new BigDecimal(2.675)
 * would hold 2.67499... and give 2.67.
 */
package com.briraria.buy.shop.utils;

import java.math.BigDecimal;

/**
 * Money amounts: rounds to two places, half up (3.456 gives 3.46).
 */
public class DecimalUtil {

    public static double twoDecimal(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
