/*
 * Codes and defaults shared with the server: paging, goods kinds, gender, coupon kinds, and
 * separate sale and rent order status sets. Small static helpers turn server 0/1 flags and id
 * strings into Java values. The class keeps no state.
 */
package com.obbemex.shop.repository.net;

import android.content.Context;
import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.obbemex.shop.repository.data.PersonalProfileBean;

public class ServerField {


    public static final int SERVER_PAGE_SIZE_DEFAULT = 10;
    /**
     * 第一页的序号
     */
    public static final int SERVER_FIRST_INDEX = 1;
    /**
     * 默认延时时间 毫秒
     */
    public static final int SERVER_VERIFICATION_CODE_TIME_MILLIS = 1000 * 60;

    public static final String CUSTOM_SERVICE_PHONE = "10000000000";

    /**
     * Goods kind codes; 3 also appears as the fixed goodsType=3 in the bonus-shop list request.
     */
    public static final int GOODS_TYPE_SELL =1;
    public static final int GOODS_TYPE_RENT =2;
    public static final int GOODS_TYPE_INTEGRATE =3;
    public static final int GOODS_TYPE_LIMIT_PREFERENTIAL =4;
    public static final int GOODS_NEWER =5;

    /**
     * Lint-only limit to BOOL_FALSE and BOOL_TRUE; as a member type named Boolean it shadows
     * java.lang.Boolean inside ServerField.
     */
    @IntDef({BOOL_FALSE, BOOL_TRUE})
    @interface Boolean {
    }

    /**
     * Only 0 counts as false: notBoolean(0) is 1, while notBoolean(1) and notBoolean(2) both give
     * 0.
     */
    public static int notBoolean(@Boolean int b) {
        return b == 0 ? 1 : 0;
    }

    public static int booleanValue(boolean b) {
        return b ? ServerField.BOOL_TRUE : ServerField.BOOL_FALSE;
    }

    /**
     * Null, empty and exactly "0" are invalid; "00" or " 0" still pass.
     */
    public static boolean isValidateId(String id) {
        return !TextUtils.isEmpty(id) && !id.equals("0");
    }

    /**
     * Only 1 is true, so booleanValue(2) is false.
     */
    public static boolean booleanValue(@Boolean int b) {
        return b == BOOL_TRUE;
    }

    /**
     * Same test as isValidateId: "1", "2" and even "false" all give true.
     */
    public static boolean booleanValue(String b) {
        return !TextUtils.isEmpty(b) && !"0".equals(b);
    }


    public static final int BOOL_FALSE = 0;
    public static final int BOOL_TRUE = 1;

    /**
     * An int left at 0 reads as GENDER_WOMAN; the unstated gender is -1.
     */
    public static final int GENDER_MAN = 1;
    public static final int GENDER_WOMAN = 0;
    public static final int GENDER_SECRET = -1;


    public static final int COUPON_FULL_REDUCE = 0;
    public static final int COUPON_DISCOUNT = 1;
    public static final int COUPON_FREE_USE = 2;

    public static final String HEADER_AUTH = "Authorization";

    public static String getAuthorizationHeader(){
        return "Y";
    }

    /**
     * Sale and rent statuses reuse numbers with different meanings, e.g. 4 is sale complete but
     * rent return.
     */
    public static final int SALE_ORDER_STATUS_WAIT_PAY = 0;
    public static final int SALE_ORDER_STATUS_WAIT_DELIVERY = 1;
    public static final int SALE_STATUS_WAIT_DELIVERED = 2;
    public static final int SALE_ORDER_STATUS_WAIT_EVALUATION = 3;
    public static final int SALE_ORDER_STATUS_COMPLETE = 4;
    public static final int SALE_ORDER_STATUS_PAY_CANCEL = 5;
    public static final int SALE_ORDER_STATUS_WAIT_DELIVERY_CANCEL = 6;

    public static final int RENT_ORDER_STATUS_WAIT_PAY = 0;
    public static final int RENT_ORDER_STATUS_WAIT_DELIVERY = 1;
    public static final int RENT_ORDER_STATUS_WAIT_RECEIVE = 2;
    public static final int RENT_ORDER_STATUS_RENTING = 3;
    public static final int RENT_ORDER_STATUS_RETURN = 4;
    public static final int RENT_ORDER_STATUS_WAIT_EVALUATION = 5;
    public static final int RENT_ORDER_STATUS_COMPLETE = 6;
    public static final int RENT_ORDER_STATUS_WAIT_PAY_CANCEL = 7;
    public static final int RENT_ORDER_STATUS_WAIT_DELIVERY_CANCEL = 8;


    public static final int ZHIMA_UNAUTHORIZED = 0;
    public static final int ZHIMA_NOT_REACH = 1;
    public static final int ZHIMA_REACH = 2;

    /**
     * 生成芝麻认证下的信用标签文字
     */
    public static String getZhimaAuthDiscountLabelText(Context context, PersonalProfileBean bean){
        // Needs a non-null bean; any status other than 0, 1 or 2 yields an empty label.
        if (bean.getStatus() == ZHIMA_UNAUTHORIZED){
            return "芝麻认证信用减免押金";
        }else if (bean.getStatus() == ZHIMA_NOT_REACH){
            return "芝麻信用暂未达到650分";
        }else if (bean.getStatus() == ZHIMA_REACH){
            return "芝麻信用达到了650分,8折";
        }else{
            return "";
        }

    }
}
