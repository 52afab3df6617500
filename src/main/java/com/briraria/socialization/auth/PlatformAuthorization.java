package com.briraria.socialization.auth;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 授权或代取第三方平台用户信息
 */
public class PlatformAuthorization {

    private Context context;

    private PlatformAuthorization(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new instance and nothing is cached, so the context is only held as long
     * as the caller keeps the instance.
     */
    public static PlatformAuthorization get(Context context) {
        return new PlatformAuthorization(context);
    }

    /**
     * 获取第三方平台用户信息
     *
     * @param cxt      需要调用活动实例
     * @param platform 平台名称
     */
    public void getInfo(Activity cxt, String platform, AuthorizationObserver observer) {
        UMShareAPI shareAPI = UMShareAPI.get(context);
        // The listener wraps the observer, so a null observer is allowed.
        shareAPI.getPlatformInfo(cxt, covertUMPlatform(platform), new CompatListener(observer));
    }

    /**
     * An unknown name yields null and is passed to Umeng as is. A null platform string throws
     * NullPointerException.
     */
    private SHARE_MEDIA covertUMPlatform(String platform) {
        if (platform.equals("qq")) {
            return SHARE_MEDIA.QQ;
        } else if (platform.equals("sina")) {
            return SHARE_MEDIA.SINA;
        } else if (platform.equals("weixin")) {
            return SHARE_MEDIA.WEIXIN;
        } else {
            return null;
        }
    }
}
