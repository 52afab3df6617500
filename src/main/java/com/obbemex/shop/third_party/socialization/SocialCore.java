package com.obbemex.shop.third_party.socialization;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

/**
 * Sets up the share and login platforms: WeChat ("weixin", "wechat_circle"), QQ ("qq") and Sina
 * Weibo ("sina").
 */
public class SocialCore {
    public static final String PLATFORM_WX = "weixin";
    public static final String PLATFORM_WX_CIRCLE = "wechat_circle";
    public static final String PLATFORM_QQ = "qq";
    public static final String PLATFORM_SINA = "sina";

    /**
     * Runs once, with the Application, before any share or login.
     */
    public static void initialize(Application application) {
        UMShareAPI.init(application.getApplicationContext(), "YOUR_UMENG_APP_KEY");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "https://api.weibo.com/oauth2/default.html");
        UMShareAPI.get(application.getApplicationContext());
    }

    public static boolean isInstallWechat(Context context) {
        return WXAPIFactory.createWXAPI(context.getApplicationContext(), null).isWXAppInstalled();
    }

    /**
     * Hands a login or share result coming back to the activity on to the SDK.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
