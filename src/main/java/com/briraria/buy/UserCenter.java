/*
 * Static facade over the stored login state: access token, user profile, login and logout. All of
 * this state lives in the LocalUserCenter store set by initialize, which must run before any other
 * public method here, or the store is null. The v1-compatible methods convert between this store's
 * beans and the v1 TokenInfo and Account types by serializing to JSON and parsing back, so fields
 * carry over by matching name. Login and logout both clear WebView cookies first.
 */
package com.briraria.buy;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.data.TokenInfo;
import com.obbemex.shop.repository.local.MessageHelper;
import com.obbemex.shop.repository.main.LocalUserCenter;
import com.briraria.android.frameworkbase.utils.GsonUtils;
import com.briraria.buy.account.Account;
import com.briraria.buy.module.im.IMService;
import com.briraria.buy.push.PushCenter;

public class UserCenter {
    private static LocalUserCenter localUserCenter;

    public static synchronized void initialize(Context context) {
        localUserCenter = LocalUserCenter.getInstance(context);
    }

    public static String getAccessToken(){
        TokenInfo token = localUserCenter.getLocalUserRepository().getToken();
        // A missing token gives an empty string rather than null, so callers never receive null
        // from this method.
        if(token == null){
            return "";
        }
        return token.getAccess_token();
    }

    @Nullable
    public static PersonalProfileBean profile() {
        // Nullable, so callers such as isMine check the result before using it.
        return localUserCenter.getLocalUserRepository().getUserProfile();
    }

    public static synchronized void saveProfile(Context context, PersonalProfileBean profileBean) {
        localUserCenter.getLocalUserRepository().saveProfile(profileBean);
    }

    /**
     * The v1 screens' token, read from this store; the v1 and the store's token beans carry the
     * same fields. No token gives an empty v1 token, not null.
     */
    public static com.briraria.buy.old.common.http.TokenInfo tokenV1() {
        TokenInfo token = localUserCenter.getLocalUserRepository().getToken();
        return GsonUtils.string2Object(GsonUtils.object2String(token == null ? new TokenInfo() : token),
                com.briraria.buy.old.common.http.TokenInfo.class);
    }

    /**
     * Saves a v1 token into this store; a null token saves nothing.
     */
    public static void saveCompatToken(com.briraria.buy.old.common.http.TokenInfo info, Context context) {
        if (info != null) {
            // The JSON round-trip copies only the fields whose names match in the store's
            // TokenInfo.
            localUserCenter.getLocalUserRepository().saveToken(GsonUtils.string2Object(GsonUtils.object2String(info), TokenInfo.class));
        }
    }

    /**
     * The stored profile as the v1 screens' Account (both read the server's profile fields), or
     * null when no profile is stored.
     */
    @Nullable
    public static Account profileV1() {
        return GsonUtils.string2Object(GsonUtils.object2String(profile()), Account.class);
    }

    public static void setAccount(Account account) {
        // Same JSON round-trip as profileV1 in the opposite direction; the result replaces the
        // saved profile.
        localUserCenter.getLocalUserRepository().saveProfile(GsonUtils.string2Object(GsonUtils.object2String(account), PersonalProfileBean.class));
    }

    public static void login(Context context, TokenInfo tokenInfo) {
        // Cookies from any earlier session are cleared before the new token is saved, so WebView
        // pages do not carry the previous user's cookies.
        compatClear();
        localUserCenter.getLocalUserRepository().saveToken(tokenInfo);
        // A null context still saves the token but skips starting push.
        if (context != null) {
            PushCenter.getInstance().tryPushIfLogin(context);
        }
    }

    public static void loginOut(Context context) {
        // Teardown order is cookies, profile, token, stored messages, push, then IM; unlike login,
        // the context must not be null here.
        compatClear();
        localUserCenter.getLocalUserRepository().dropProfile();
        localUserCenter.getLocalUserRepository().dropToken();
        MessageHelper.getMessageDao(context.getApplicationContext()).deleteMessageAll();
        PushCenter.getInstance().loginOut(context);
        IMService.logout(context);
    }

    private static void compatClear() {
        CookieManager instance = CookieManager.getInstance();
        if (instance != null) {
            // removeAllCookies with a callback exists from API 21 on, and the callback here
            // ignores the result; older versions use the synchronous removeAllCookie.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                instance.removeAllCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                    }
                });
            } else {
                instance.removeAllCookie();
            }
        }
    }


    public static boolean isLogin() {
        return localUserCenter.isLogin();
    }

    public static boolean isMine(String userId) {
        PersonalProfileBean profileBean = UserCenter.profile();
        // False when no profile is stored; a null userId throws, because equals is called on it.
        return profileBean != null && (userId.equals(profileBean.getUser_id()));
    }
}
