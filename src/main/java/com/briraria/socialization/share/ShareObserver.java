package com.briraria.socialization.share;

/**
 * 分享操作的观察者，观察操作的状态
 */
public interface ShareObserver {
    /**
     * 操作开始
     */
    void onStart(String platform);

    /**
     * 操作成功
     */
    void onSuccess(String platform);

    /**
     * 操作失败
     */
    void onError(String platform, String msg);

    /**
     * 操作取消
     */
    void onCancel(String platform);
}
