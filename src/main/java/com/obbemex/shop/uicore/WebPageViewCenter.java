/*
 * Supplies the asset URL of the bundled network-failure HTML page for WebViews.
 */
package com.obbemex.shop.uicore;

/**
 * WebView页面地址统一管理器
 */
public class WebPageViewCenter {

    public static String getNetworkFailurePagePath() {
        return "file:///android_asset/html/network_failure.html";
    }

}
