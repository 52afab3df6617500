package com.briraria.buy.wxapi;

import org.dalmemex.opensdkhelper.wechat.WXCallBackActivity;

/**
 * WeChat opens this activity by its fixed name (package + ".wxapi.WXPayEntryActivity") with WeChat pay results;
 * WXCallBackActivity hands them to the app.
 */
public class WXPayEntryActivity extends WXCallBackActivity {
}
