/*
 * Collects constants shared with the server: paging defaults, header names, status and type codes.
 * It also has helpers that convert between Java booleans and the server's 0/1 integer flags.
 */
package com.briraria.buy.v2.net;

import android.support.annotation.IntDef;

public class ServerField {

    public static final int SERVER_FIRST_INDEX = 1;
    public static final int SERVER_PAGE_SIZE_DEFAULT = 12;
    /**
     * 1000 × 60 = 60 000 milliseconds, one minute.
     */
    public static final int SERVER_VERIFICATION_CODE_TIME_MILLIS = 1000 * 60;

    public static final String HEADER_AUTH = "Authorization";
    public static final String CUSTOM_SERVICE_PHONE = "0000-1234567";
    public static final String MESSAGE_ERROR_CODE = "REST/BAD_REQUEST";

    /**
     * 客服默认验证
     *
     * @return 固定格式的 Authorization
     */
    public static String getAuthorizationHeader() {
        // Returns the same fixed value on every call.
        return "Y";
    }

    /**
     * Lint-checked marker limiting annotated ints to BOOL_FALSE or BOOL_TRUE; nothing enforces it
     * at run time.
     */
    @IntDef({BOOL_FALSE, BOOL_TRUE})
    @interface Boolean {
    }

    public static final int BOOL_FALSE = 0;
    public static final int BOOL_TRUE = 1;

    public static boolean booleanValue(@Boolean int bool) {
        // Any value other than 1 reads as false, e.g. 2 gives false.
        return bool == BOOL_TRUE;
    }

    @Boolean
    public static int booleanValue(boolean bool) {
        return bool ? BOOL_TRUE : BOOL_FALSE;
    }

    @Boolean
    public static int notBoolean(@Boolean int bool) {
        // Maps 0 to 1 and every other value, including out-of-range ones, to 0.
        return bool == BOOL_FALSE ? BOOL_TRUE : BOOL_FALSE;
    }


    /**
     * 租赁订单
     * 0-待支付 1-待发货 2-待收货 3-租赁中 4-待归还 5-待评价 6-已完成 7-待支付取消 8-待发货取消*
     */
    public static final int ORDER_STATUS_WAIT_PAY = 0;
    public static final int ORDER_STATUS_WAIT_DELIVERY = 1;
    public static final int ORDER_STATUS_WAIT_RECEIVE = 2;
    public static final int ORDER_STATUS_RENTING = 3;
    public static final int ORDER_STATUS_RETURN = 4;
    public static final int ORDER_STATUS_WAIT_EVALUATION = 5;
    public static final int ORDER_STATUS_COMPLETE = 6;
    public static final int ORDER_STATUS_WAIT_PAY_CANCEL = 7;
    public static final int ORDER_STATUS_WAIT_DELIVERY_CANCEL = 8;

    /**
     * 1-代表买卖 2-代表租赁 3-代表集成
     */
    public static final int GOODS_TYPE_SELL = 1;
    public static final int GOODS_TYPE_RENT = 2;
    public static final int GOODS_TYPE_INTEGRATE = 3;
    public static final int GOODS_TYPE_RENT_SELL = 4;

    /**
     * 性别
     * -1-保密 0-女 1-男
     */
    public static final int GENDER_MAN = 1;
    public static final int GENDER_SECRET = -1;
    public static final int GENDER_WOMAN = 0;
}
