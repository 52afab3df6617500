/*
 * Sets up social login and sharing through UMShareAPI and PlatformConfig, and exposes the platform
 * name constants. initialize registers the app key and per-platform credentials, so it needs to
 * run with the Application before other SDK calls. onActivityResult passes results returning to an
 * activity into the SDK, and isInstallWechat checks for the WeChat app.
 */
package com.briraria.socialization;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class SocialCore {
    public static final String PLATFORM_WX = "weixin";
    public static final String PLATFORM_WX_CIRCLE = "wechat_circle";
    public static final String PLATFORM_QQ = "qq";
    public static final String PLATFORM_SINA = "sina";

    public static void initialize(Application application) {
        // Obtains the SDK instance from the application context before calling init.
        UMShareAPI.get(application.getApplicationContext());
        UMShareAPI.init(application.getApplicationContext(), "YOUR_UMENG_APP_KEY"); //友盟的app_key
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");//微信的appID和AppSecret
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");//QQ的appID和AppKey
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "https://api.weibo.com/oauth2/default.html");//新浪微博的AppKey、AppSecret和回调地址
    }

    public static boolean isInstallWechat(Context context) {
        // Creates a WeChat API object with the application context and a null app id, used only to
        // ask whether the app is installed.
        return WXAPIFactory.createWXAPI(context.getApplicationContext(), null).isWXAppInstalled();
    }

    /**
     * Hands a login or share result coming back to the activity on to the SDK.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
