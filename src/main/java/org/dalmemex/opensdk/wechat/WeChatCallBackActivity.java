/*
 * Receives WeChat SDK callbacks and relays each response inside the app as a local broadcast with
 * action "action.wechat.result", then closes itself. The launching intent is handled in onCreate
 * and any later one in onNewIntent. Both go to onResp through the IWXAPI, which is created with
 * the app id read from WechatSdkClient.
 */
package org.dalmemex.opensdk.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatCallBackActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    /**
     * Declared final, so subclasses cannot replace the handling of the launching intent.
     */
    @Override
    @CallSuper
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WechatSdkClient.appId);
        api.handleIntent(getIntent(), this);
    }

    @CallSuper
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return the newest callback intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent()
                .setAction("action.wechat.result")
                .putExtra("type", resp.getType())
                .putExtra("resultCode", resp.errCode)
                .putExtra("str", resp.errStr);
        // Only a successful login authorization carries an auth code and state. Other responses
        // broadcast just the type, result code and error string.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK
                && resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            intent.putExtra("code", authResp.code)
                    .putExtra("state", authResp.state);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        super.onDestroy();
        api.detach();
    }
}
