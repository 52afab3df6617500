/*
 * Carries a payment outcome code, success 1 or failure 2, set by its constructor.
 */
package com.briraria.buy.childstudy;

public class PayMessage {
    public final static int RESULT_SUCCESS =1;
    public final static int RESULT_FAILED =2;
    public int result=RESULT_FAILED;

    public PayMessage(int result) {
        this.result = result;
    }
}
