/*
 * Receives WeChat SDK results in an Activity and relays them within the app. onCreate and
 * onNewIntent pass the incoming intent to an IWXAPI built with WeChatApiFactory.APP_ID, so
 * WeChatApiFactory.init must run first. onResp broadcasts action_wechat_result through
 * LocalBroadcastManager with a converted result code and the error string, then finishes the
 * activity.
 */
package org.dalmemex.opensdkhelper.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXCallBackActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WeChatApiFactory.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public final void onReq(BaseReq baseReq) {

    }

    @Override
    public final void onResp(BaseResp resp) {
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent()
                        .setAction("action_wechat_result")
                        .putExtra("wechat_result_code",covertResultCode(resp.errCode))
                        .putExtra("wechat_result_str",resp.errStr));
        finish();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        api.detach();
    }

    /**
     * Codes 0 and -2 through -6 pass through unchanged; any other code, for example 5, becomes -1.
     */
    private int covertResultCode(int error) {
        if(error == 0) {
            return 0;
        }else if (error == -2) {
            return -2;
        } else if (error == -3) {
            return -3;
        } else if (error == -4) {
            return -4;
        } else if (error == -5) {
            return -5;
        } else if (error == -6) {
             return -6;
        } else {
            return -1;
        }
    }
}
