package com.velnenia.shop.wxapi;

import org.dalmemex.opensdk.wechat.WeChatCallBackActivity;

/**
 * WeChat opens this activity by its fixed name (package + ".wxapi.WXPayEntryActivity") with payment
 * results; WeChatCallBackActivity relays them to the app.
 */
public class WXPayEntryActivity extends WeChatCallBackActivity {
}
