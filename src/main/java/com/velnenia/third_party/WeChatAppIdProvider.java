package com.velnenia.third_party;

import b.a.f_2;

import org.dalmemex.opensdk.wechat.WeChatClient;

/**
 * Supplies the WeChat app id that WeChatClient reads through its KeyFactory.
 */
public class WeChatAppIdProvider implements WeChatClient.KeyFactory {

    @Override
    public f_2<String> getKey() {
        return f_2.a("YOUR_WECHAT_APP_ID");
    }
}
