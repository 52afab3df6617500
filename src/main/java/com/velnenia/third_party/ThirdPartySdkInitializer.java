/*
 * Sets up WeChatClient by passing init a builder holding the application, a
 * WeChatThumbnailProvider as image compressor and a WeChatAppIdProvider as key factory.
 */
package com.velnenia.third_party;

import android.app.Application;

import org.dalmemex.opensdk.wechat.WeChatClient;

public class ThirdPartySdkInitializer {
    public void initialize(Application application){
        WeChatClient.init(new WeChatClient
                .Builder()
                .application(application)
                .imageCompressor(new WeChatThumbnailProvider(application))
                .keyFactory(new WeChatAppIdProvider()));
    }
}
