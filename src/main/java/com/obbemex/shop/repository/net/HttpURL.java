/*
 * Builds share-page URLs by inserting IDs into fixed templates, and classifies a target URL as a
 * native page by a path fragment.
 */
package com.obbemex.shop.repository.net;

public class HttpURL {
    public static final String BASE = "http://api.shop.example/";

    public static String getSharePostUrl(String postId) {
        return String.format("http://share.shop.example/?t=2017/#/appnote?id=%s", postId);
    }

    public static String getShareGoodsUrl(String mallGoodsId, String mallGoodsType) {
        // The ID and type are inserted as given, without URL encoding.
        return String.format("http://share.shop.example/?t=2017/#/appdetail?id=%1$s&type=%2$s", mallGoodsId, mallGoodsType);
    }

    public static String getShareBonusGoodsUrl(String bonusId) {
        return String.format("http://share.shop.example/?t=2017/#/integralDetail?id=%1$s", bonusId);
    }

    public static String getBackRuleUrl(String rule) {
        return "http://share.shop.example/?t=2017/#/backrule?rule=" + rule;
    }

    /**
     * 检查是否原生页面
     *
     * @param targetUrl
     * @return
     */
    public static boolean isNativePage(String targetUrl) {
        // Only URLs containing the "/#/goods/detail" fragment count as native pages. A null
        // targetUrl throws, because contains is called on it.
        if (targetUrl.contains("/#/goods/detail")) {
            return true;
        }
        return false;
    }
}
