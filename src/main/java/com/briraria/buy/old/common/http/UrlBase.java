/*
 * Holds base URL prefixes that a static initializer sets once, along with the parameter keys for
 * device identifiers. Each build-type test compares two fixed literals, so its first branch always
 * runs, and both branches assign the same values. getBaseParams builds a UrlParams carrying the
 * device IMSI and IMEI under the ParamKey names.
 */
package com.briraria.buy.old.common.http;

import android.content.Context;

import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.frameworkbase.utils.DeviceInfoUtil;

public class UrlBase {

    public static String URL_PREFIX;
    public static String URL_PREFIX_COURSE;

    static {
        if (!"release".equals("alpha")
                && !"release".equals("beta")) {

            URL_PREFIX = "http://server.shop.example/";

            // Assigning URL_EDU_PREFIX here is legal although it is declared further down. It has
            // no initializer of its own, so nothing overwrites this value later.
            URL_EDU_PREFIX = "http://learning.shop.example/";
        } else {
            URL_EDU_PREFIX = "http://learning.shop.example/";

            URL_PREFIX = "http://server.shop.example/";
        }

        if (!"release".equals("alpha")
                && !"release".equals("beta")) {

            // Unlike the other prefixes, this one has no trailing slash, so any path joined to it
            // must start with "/".
            URL_PREFIX_COURSE = "http://learning.shop.example";
        } else {
            URL_PREFIX_COURSE = "http://learning.shop.example";
        }
    }

    /**
     * Each call queries DeviceInfoUtil again and returns a new UrlParams, so values are not cached
     * between requests.
     */
    private static UrlParams getBaseParams(Context context) {
        UrlParams params = new UrlParams();
        params.put(ParamKey.IMSI, DeviceInfoUtil.getImsi(context));
        params.put(ParamKey.IMEI, DeviceInfoUtil.getImei(context));
        return params;
    }


    /**
     * HttpRequest参数的key值声明
     */
    public static class ParamKey {

        /**
         * 设备IMSI号
         */
        public static final String IMSI = "imsi";
        /**
         * 设备IMEI号
         */
        public static final String IMEI = "imei";
    }

    /**
     * 学习网站前缀
     */
    public static String URL_EDU_PREFIX;
}
