package com.briraria.socialization.auth;

import com.briraria.socialization.AuthDisposable;

import java.util.Map;

/**
 * 授权或代取第三方平台用户信息的观察者
 */
public interface AuthorizationObserver {
    /**
     * 操作开始
     */
    default void onStart(String platform) {
    }

    /**
     * 操作开始, with the handle that stops the observer hearing more
     */
    default void onStart(AuthDisposable task, String platform) {
        onStart(platform);
    }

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
