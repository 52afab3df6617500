package com.briraria.buy.wxapi;

import org.dalmemex.opensdkhelper.wechat.WXCallBackActivity;

/**
 * WeChat opens this activity by its fixed name (package + ".wxapi.WXEntryActivity") with WeChat login and share results;
 * WXCallBackActivity hands them to the app.
 */
public class WXEntryActivity extends WXCallBackActivity {
}
