// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (not served by any
// registry): the calls the app makes, handed on to the served WeChat OpenSDK.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Declares only registerApp and sendReq, while WeChat's IWXAPI also offers handleIntent,
 * isWXAppInstalled and more.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
