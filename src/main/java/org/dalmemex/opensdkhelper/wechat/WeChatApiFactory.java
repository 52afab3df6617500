/*
 * Stores the app ID given to init, which the callback activity reads, and creates WeChatApiImpl
 * instances from a Context.
 */
package org.dalmemex.opensdkhelper.wechat;

import android.content.Context;
import android.support.annotation.NonNull;

public final class WeChatApiFactory {
    static String APP_ID;

    private WeChatApiFactory(){

    }

    public static void init(String appId){
        APP_ID = appId;
    }


    @NonNull
    public static WeChatApi createApi(Context context){
        return new WeChatApiImpl(context);
    }


}
