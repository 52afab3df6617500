/*
 * Holds the configuration type codes passed to configWebView; only the default type is defined.
 */
package com.briraria.buy.v2.view.web;

public class WebViewConfig {
    public static final int TYPE_DEFAULT = 0;
}
