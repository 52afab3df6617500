/*
 * Listens for a WeChat payment result broadcast and, when it reports success, closes the payment
 * screen that received it. Only the context passed to onReceive is checked, so the screen closes
 * only when the receiver was registered on a ShopPayOrderActivity or a ChoicePayWayActivity.
 * Failures and missing results change nothing.
 */
package com.briraria.buy.shop.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.briraria.buy.shop.activity.ChoicePayWayActivity;
import com.briraria.buy.shop.activity.ShopPayOrderActivity;

/**
 * 微信支付结果broadcastreceiver
 */

public class WechatPayReceiver extends BroadcastReceiver {
    public static final String PAYRECEIVER_ACTION = "com.briraria.pay.wechat.done";
    public static final String PAYRECEIVER_KEY_RESULT = "key_result";
    public static final int RESULT_SUCCESS = 0;// 成功
    public static final int RESULT_FAILURE = -1;// 失败

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (intent.hasExtra(PAYRECEIVER_KEY_RESULT)) {
                // Because of the hasExtra check above, the -1 default is never used here; any
                // value other than 0 counts as not successful.
                int payResult = intent.getIntExtra(PAYRECEIVER_KEY_RESULT, -1);
                if (payResult == RESULT_SUCCESS) {// 成功
                    Log.e("WechatPayReceiver", "con=" + context);
                    if (context != null) {
                        if (context instanceof ShopPayOrderActivity) {//商城支付
                            ShopPayOrderActivity con = (ShopPayOrderActivity) context;
                            con.finish();
                        } else if (context instanceof ChoicePayWayActivity) {//租赁支付
                            ChoicePayWayActivity con = (ChoicePayWayActivity) context;
                            con.finish();
                        }
                    }
                }
            }
        }
    }
}
