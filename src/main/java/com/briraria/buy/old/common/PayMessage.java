package com.briraria.buy.old.common;

/**
 * Result of a payment, carried as a single code.
 */
public class PayMessage {

    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;


    /**
     * Starts as failed unless set.
     */
    public int result = RESULT_FAILED;

    public PayMessage(int result) {
        this.result = result;
    }
}
