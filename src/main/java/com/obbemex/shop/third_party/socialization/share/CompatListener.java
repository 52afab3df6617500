/*
 * Adapts the share SDK's UMShareListener callbacks to a ShareObserver. Each of the four callbacks
 * converts the SHARE_MEDIA value to a lowercase platform string and forwards it only when an
 * observer is present. Errors reach the observer with a fixed failure message instead of the
 * throwable, and the throwable's stack trace is printed.
 */
package com.obbemex.shop.third_party.socialization.share;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 为了简化第三方的UMShareListener回调，实现一个兼容类
 */
class CompatListener implements UMShareListener {
    private ShareObserver observable;

    public CompatListener(ShareObserver observable) {
        this.observable = observable;
    }

    @Override
    public void onStart(SHARE_MEDIA umPlatform) {
        if (observable != null) {
            observable.onStart(platform(umPlatform));
        }
    }

    @Override
    public void onResult(SHARE_MEDIA umPlatform) {
        if (observable != null) {
            observable.onSuccess(platform(umPlatform));
        }
    }

    @Override
    public void onError(SHARE_MEDIA umPlatform, Throwable throwable) {
        if (observable != null) {
            observable.onError(platform(umPlatform), "分享失败");
        }
        // The stack trace is printed even when no observer was given.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(SHARE_MEDIA umPlatform) {
        if (observable != null) {
            observable.onCancel(platform(umPlatform));
        }
    }

    /**
     * Returns the same names that SimpleShare.covertUMPlatform accepts, so the observer gets back
     * the string the caller set. Any other SHARE_MEDIA value yields null, and the observer then
     * receives a null target.
     */
    private String platform(SHARE_MEDIA targetUMPlatform) {
        if (targetUMPlatform == SHARE_MEDIA.QQ) {
            return "qq";
        } else if (targetUMPlatform == SHARE_MEDIA.WEIXIN) {
            return "weixin";
        } else if (targetUMPlatform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            return "wechat_circle";
        } else if (targetUMPlatform == SHARE_MEDIA.SINA) {
            return "sina";
        }
        return null;
    }
}
