/*
 * Both methods pass the text unchanged to PriceUtils, so parsing, rounding and the handling of bad
 * input are decided there.
 */
package org.utils.base;

/**
 * 金额文本
 */
public class StringConvert {

    /**
     * 带人民币符号的金额，如 "¥1,234.50"
     */
    public static String chinaMoneyText(String money) {
        return PriceUtils.formatCurrency(money);
    }

    /**
     * 不带符号的金额，如 "1,234.50"
     */
    public static String moneyNumberText(String money) {
        return PriceUtils.formatAmount(money);
    }
}
