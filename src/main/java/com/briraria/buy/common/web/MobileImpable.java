/*
 * Contract for the object a web fragment exposes to page JavaScript, plus the activity-result hook
 * inherited from ActivityResultTransferable. Java does not inherit method annotations from
 * interfaces, so each implementing method must repeat @JavascriptInterface for the WebView to
 * expose it, as MobileFunImpl does.
 */
package com.briraria.buy.common.web;

import android.webkit.JavascriptInterface;

import com.briraria.android.framework.web.ActivityResultTransferable;

public interface MobileImpable extends ActivityResultTransferable {
    //获取token
    @JavascriptInterface
    String getTokenInfo();

    // 登录
    @JavascriptInterface
    void login();

    //拍照 上传图片
    @JavascriptInterface
    void uploadImage(String tempImageKey);

    /**
     * The page supplies the text to show.
     */
    @JavascriptInterface
    void showToast(String msg) ;
    /**
     * 分享接口
     */
    void share(String title, String content, String imgUrl, String targetUrl);

    /**
     * 返回
     */
    void back();


    /**
     * 显示TabBar
     */
    @JavascriptInterface
    void showTabBar();

    /**
     * 隐藏TabBar
     */
    @JavascriptInterface
    void hideTabBar();

    /**
     * 获取网络状态
     */
    @JavascriptInterface
    boolean netIsAvalible();

    /**
     * 获取App版本号
     */
    @JavascriptInterface
    int getVersionCode();
}
