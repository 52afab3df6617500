/*
 * Signs the user out in three steps, in this order: the domain user service, the chat client
 * (using the application context), and then every WebView cookie.
 */
package com.velnenia.shop.config;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.velnenia.domain.common.DomainProvider;
import com.velnenia.shop.im.ChatHelper;

/**
 * <p>Description : 退出登录辅助类</p>
 */
public class LogoutHelper {

    public static void prepareLogout(Context context) {
    }

    public static void logout(Context context) {
        DomainProvider.getInstance(context).getUserService().logout();
        ChatHelper.logoutChat(context.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            // removeAllCookies with a callback exists from Lollipop on. Older releases use the
            // synchronous removeAllCookie instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeAllCookies(new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object o) {
                        // The Boolean result is cast and passed to a method that ignores it.
                        onCookiesRemoved((Boolean) o);
                    }

                    public void onCookiesRemoved(Boolean aBoolean) {
                    }
                });
            } else {
                cookieManager.removeAllCookie();
            }
        }
    }
}
