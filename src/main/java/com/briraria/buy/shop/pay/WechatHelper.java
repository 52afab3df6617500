/*
 * Wraps the WeChat SDK for payment and login. init creates and registers the IWXAPI handle, which
 * pay and sendAuthWechat then use to send requests to the WeChat app, while auth sends the
 * returned login code to the app's own server. The shared instance holds that handle, so init must
 * run before pay or sendAuthWechat; otherwise wechatApi is still null.
 */
package com.briraria.buy.shop.pay;

import android.content.Context;
import android.text.TextUtils;

import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.GsonUtils;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.old.common.http.TokenInfo;
import com.obbemex.shop.repository.data.WechatPayBean;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信辅助类
 */

public class WechatHelper {
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI wechatApi;
    private static WechatHelper instance;

    private WechatHelper() {
    }

    /**
     * Creates the shared instance on the first call; later calls return the same object together
     * with its registered handle.
     */
    public static WechatHelper getInstance() {
        if (instance == null) {
            synchronized (WechatHelper.class) {
                instance = new WechatHelper();
            }
        }

        return instance;
    }

    public IWXAPI init(Context context) {
        wechatApi = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true);
        wechatApi.registerApp(WECHAT_APP_ID);
        return wechatApi;
    }

    /**
     * Copies the order fields returned by the server into a PayReq, using this class's app id, and
     * sends it through the registered handle.
     */
    public void pay(WechatPayBean weChatOrderBean) {
        PayReq req = new PayReq();
        req.appId = WECHAT_APP_ID;
        req.partnerId = weChatOrderBean.getPartnerid();
        req.prepayId = weChatOrderBean.getPrepayid();
        req.packageValue = weChatOrderBean.getPackageValue();
        req.nonceStr = weChatOrderBean.getNoncestr();
        req.timeStamp = weChatOrderBean.getTimestamp();
        req.sign = weChatOrderBean.getSign();
        wechatApi.sendReq(req);
    }

    /**
     * Empty JSON, or JSON that GsonUtils turns into null, is ignored, and no request is sent.
     */
    public void pay(String weChatDataJson) {
        if (TextUtils.isEmpty(weChatDataJson)) {
            return;
        }
        WechatPayBean weChatOrderBean = GsonUtils.string2Object(weChatDataJson, WechatPayBean.class);
        if (weChatOrderBean != null) {
            pay(weChatOrderBean);
        }
    }

    /**
     * 调用微信授权页面进行授权
     */
    public void sendAuthWechat() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";

        wechatApi.sendReq(req);
    }
    /**
     * Sends the code from the WeChat login response to the server as a query parameter; the
     * listener receives the resulting TokenInfo.
     */
    public void auth(Context context, String code, DataRequestListener<TokenInfo> listener) {
        String requestUrl = UrlCenter.WX_AUTHORIZE;
        IHttpRequest request = new MyHttpRequest(context);
        UrlParams params = new UrlParams();
        params.put("code", code);
        request.get(requestUrl, params, listener);
    }
}
