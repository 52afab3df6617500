/*
 * Accepts exactly the pay status codes 0, 1 and 2; anything else fails.
 */
package com.velnenia.repository.remote.validation;

/**
 * 支付状态校验
 */
public class PayStatusChecks {

    public static boolean isValidPayStatus(int payStatus) {
        return payStatus == 0 || payStatus == 1 || payStatus == 2;
    }
}
