/*
 * Supplies WeChatClient with its app id as an Observable that emits one fixed string and then
 * completes.
 */
package com.velnenia.third_party;

import io.reactivex.Observable;

import org.dalmemex.opensdk.wechat.WeChatClient;

public class WeChatAppIdProvider implements WeChatClient.KeyFactory {

    @Override
    public Observable<String> getAppId() {
        return Observable.just("YOUR_WECHAT_APP_ID");
    }
}
