package com.velnenia.repository.remote.validation;

/**
 * 退款状态校验
 */
public class RefundStatusChecks {

    /**
     * Only 0, 1 and 2 pass; negatives and larger values fail.
     */
    public static boolean isValidRefundStatus(int refundStatus) {
        return refundStatus == 0 || refundStatus == 1 || refundStatus == 2;
    }
}
