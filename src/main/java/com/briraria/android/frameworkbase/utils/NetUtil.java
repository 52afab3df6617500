/*
 * Sorts the active connection into one of the int codes above: no network, Wi-Fi, direct data, or
 * one of two proxy-based codes. It checks the active NetworkInfo first, then its type name, then
 * the access point name from getExtraInfo, and finally whether an HTTP proxy host is set.
 * isAvalible builds on getNetworkStatus and tells apart only the no-network code from all the
 * others. No state is kept between calls.
 */
package com.briraria.android.frameworkbase.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;

/**
 * 网络工具类
 */
public class NetUtil {

    /**
     * 网络状态：wifi
     */
    public static final int NETWORK_STATE_WIFI = 1;

    /**
     * 网络状态：cmnet
     */
    public static final int NETWORK_STATE_CMNET = 2;

    /**
     * 网络状态：cmwap
     */
    public static final int NETWORK_STATE_CMWAP = 3;

    /**
     * WAP中国电信接入点
     */
    public static final int NETWORK_STATE_CTWAP = 4;

    /**
     * 网络状态：无网络
     */
    public static final int NETWORK_STATE_IDLE = -1;

    /** 获取当前的网络状态 -1：没有网络 1：WIFI网络 2：cmnet网络 3：cmwap网络 4：ctwap网络   */
    public static int getNetworkStatus(Context ctx) {
        // Starts as the direct-data code, so a mobile connection whose APN name is unknown and
        // which has no proxy host is reported as cmnet (2).
        int netType = NETWORK_STATE_CMNET;
        ConnectivityManager mConnectivity = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        // A null active network, or one that is not available, maps to -1 before any type checks.
        if (info == null || !info.isAvailable()) {
            netType = NETWORK_STATE_IDLE;
        } else {
            // Exact, case-sensitive match on the type name "WIFI"; any other type goes on to the
            // APN name checks.
            if (info.getTypeName().equals("WIFI")) {
                netType = NETWORK_STATE_WIFI;
            } else {
                String proxyHost = "";
                String extraName = info.getExtraInfo();
                if (extraName != null && extraName.trim().length() != 0) {
                    // APN names are compared exactly and case-sensitively, so "cmnet" gives 2 but
                    // "CMNET" matches nothing and falls through to the proxy check.
                    if ((extraName.equals("cmnet")) || (extraName.equals("3gnet"))
                            || (extraName.equals("uninet")) || (extraName.equals("ctnet"))
                            || (extraName.equals("ctnet:CDMA")) || (extraName.equals("CTC"))) {
                        netType = NETWORK_STATE_CMNET;
                    } else if ((extraName.equals("cmwap")) || (extraName.equals("3gwap"))
                            || (extraName.equals("uniwap"))) {
                        netType = NETWORK_STATE_CMWAP;
                    } else if ("ctwap:CDMA".equals(extraName) || extraName.equals("ctwap")
                            || extraName.equals("#777")) {
                        netType = NETWORK_STATE_CTWAP;
                    } else {
                        // From API level 13 the JVM system property is read; older levels ask
                        // android.net.Proxy for the host.
                        if (Build.VERSION.SDK_INT >= 13) {
                            proxyHost = System.getProperties().getProperty("http.proxyHost");
                        } else {
                            proxyHost = Proxy.getHost(ctx);
                        }
                        // Any non-null proxy host gives cmwap (3), never ctwap (4), because ctwap
                        // is chosen only by APN name.
                        if (proxyHost != null) {
                            netType = NETWORK_STATE_CMWAP;
                        }
                    }
                } else {
                    // With no APN name, the proxy check alone decides between 2 and 3.
                    if (Build.VERSION.SDK_INT >= 13) {
                        proxyHost = System.getProperties().getProperty("http.proxyHost");
                    } else {
                        proxyHost = Proxy.getHost(ctx);
                    }
                    if (proxyHost != null) {
                        netType = NETWORK_STATE_CMWAP;
                    }
                }
            }
        }
        return netType;
    }

    // 判断当前网络是否可用
    public static boolean isAvalible(Context ctx) {
        // Any code other than -1 counts as available, including the proxy-based codes 3 and 4.
        return getNetworkStatus(ctx) != NETWORK_STATE_IDLE;
    }
}
