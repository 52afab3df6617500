/*
 * Picks the base URLs once, in a static initializer. It also offers a helper that builds request
 * parameters holding the device's IMSI and IMEI under the keys in ParamKey.
 */
package com.briraria.buy.common.http;

import android.content.Context;

import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.frameworkbase.utils.DeviceInfoUtil;

public class UrlBase {

    public static String URL_PREFIX;
    public static String URL_EDU_PREFIX;
    public static String URL_PREFIX_COURSE;//课程路径

    static {
        if ("release".equals("alpha") || "release".equals("beta")) {
            URL_PREFIX = "http://203.0.113.10:8888";
            URL_EDU_PREFIX = "http://course.shop.example";
        } else {
            URL_PREFIX = "http://api.shop.example";
            URL_EDU_PREFIX = "http://course.shop.example";
        }

        if ("release".equals("alpha") || "release".equals("beta")) {
            URL_PREFIX_COURSE = "http://course.shop.example";
        } else {
            URL_PREFIX_COURSE = "http://course.shop.example";
        }
    }

    /**
     * Builds a new UrlParams holding only the device IMSI and IMEI, read through DeviceInfoUtil
     * with the given context.
     */
    private static UrlParams getBaseParams(Context context) {
        UrlParams params = new UrlParams();
        params.put(ParamKey.IMSI, DeviceInfoUtil.getImsi(context));
        params.put(ParamKey.IMEI, DeviceInfoUtil.getImei(context));
        return params;
    }

    // 基本的参数，每次请求都共有
    public static class ParamKey {
        public static final String IMSI = "imsi";
        public static final String IMEI = "imei";
    }
}
