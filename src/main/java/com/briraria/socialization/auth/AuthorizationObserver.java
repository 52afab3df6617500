package com.briraria.socialization.auth;

import java.util.Map;

/**
 * 授权或代取第三方平台用户信息的观察者
 */
public interface AuthorizationObserver {
    /**
     * 操作开始
     */
    void onStart(String platform);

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
