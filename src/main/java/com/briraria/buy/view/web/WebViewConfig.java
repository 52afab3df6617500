package com.briraria.buy.view.web;

/**
 * Modes for configWebView: the default mode installs built-in clients, and client-self lets
 * callers set their own.
 */
public class WebViewConfig {
    /**
     * 默认的配置
     */
    public static final int TYPE_DEFAULT = 0;


    /**
     *  客户端自定义
     */
    public static final int TYPE_CLIENT_SELF = 1;

}
