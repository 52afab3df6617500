package com.obbemex.shop.third_party.socialization.auth;

import com.obbemex.shop.third_party.socialization.AuthDisposable;

import java.util.Map;

/**
 * 授权或获取第三方平台用户信息的观察者; platform is "qq", "weixin", "sina" or "alipay".
 */
public interface AuthorizationObserver {
    /**
     * 操作开始
     */
    void onStart(AuthDisposable task, String platform);

    /**
     * 操作成功
     */
    void onSuccess(String platform, Map<String, String> data);

    /**
     * 操作失败
     */
    void onError(String platform, String msg);

    /**
     * 操作取消
     */
    void onCancel(String platform);
}
