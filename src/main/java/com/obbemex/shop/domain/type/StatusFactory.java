/*
 * Maps a return status code to fixed display text; status 3 and every code outside 1 to 4 return
 * the same text.
 */
package com.obbemex.shop.domain.type;

import android.content.Context;

public class StatusFactory {
    public static String getRentReturnText(Context context,int status) {
        switch (status) {
            case 1:
                return "已申请";
            case 2:
                return "已同意";
            case 3:
                return "已拒绝";
            case 4:
                return "退货成功";
            default:
                return "已拒绝";
        }
    }
}
