/*
 * Static helpers that send Alipay authorization and credit-authorization requests through
 * MyHttpRequest. Each builds its URL from a UrlCenter constant and hands the server response to
 * the caller's listener. They keep no state, so they can be called in any order.
 */
package com.briraria.buy.shop.pay;

import android.content.Context;

import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;

public class AlipayHelper {

    /**
     * 支付宝授权
     * @param context
     * @param listener
     */
    public static void authoAlipay(Context context, DataRequestListener listener) {
        String requestUrl = UrlCenter.ALIPAY_AUTHOR;
        IHttpRequest request = new MyHttpRequest(context);
        UrlParams params = new UrlParams();
        request.get(requestUrl, params, listener);
    }

    /**
     * 根据Uid 进行芝麻信用授权用户信用信息
     * @param context
     * @param aliPayUserId
     * @param listener
     */
    public static void authorZhimaByUid(Context context, String aliPayUserId, DataRequestListener listener) {
        String requestUrl = UrlCenter.ZHIMA_AUTHENTICATION;
        // String.format fills up to three placeholders with the fixed key, the user id and an
        // empty string. When the template's last placeholder follows a slash, the result ends in
        // '/', which is removed before posting.
        requestUrl = String.format(requestUrl, "ALIPAY_USER_ID", aliPayUserId, "");
        if(requestUrl.endsWith("/")) {
            requestUrl = requestUrl.substring(0, requestUrl.length() - 1);
        }

        IHttpRequest request = new MyHttpRequest(context);
        UrlParams params = new UrlParams();
        request.post(requestUrl, params, listener);
    }

    /**
     * 使用身份证授权芝麻信用
     * @param context
     * @param name
     * @param idCard
     * @param listener
     */
    public static void authorZhimaByIdCard(Context context, String name, String idCard, DataRequestListener listener) {
        String requestUrl = UrlCenter.ZMXY_AUTHORIZE;
        // The name and ID card number are placed in the URL itself, and no query parameters are
        // passed.
        requestUrl = String.format(requestUrl, name, idCard);

        IHttpRequest request = new MyHttpRequest(context);
        request.get(requestUrl, null, listener);
    }
}
