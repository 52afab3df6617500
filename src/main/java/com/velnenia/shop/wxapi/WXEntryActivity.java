package com.velnenia.shop.wxapi;

import org.dalmemex.opensdk.wechat.WeChatCallBackActivity;

/**
 * WeChat opens this activity by its fixed name (package + ".wxapi.WXEntryActivity") with login and
 * share results; WeChatCallBackActivity relays them to the app.
 */
public class WXEntryActivity extends WeChatCallBackActivity {
}
