/*
 * Adapts the UMeng auth callbacks to an AuthorizationObserver. It turns SHARE_MEDIA into the
 * platform names "qq" or "weixin" and passes itself to onStart as the handle that can cut the
 * observer off. Every callback checks the observer first, so after dispose() the listener stays
 * registered with UMeng but forwards nothing.
 */
package com.briraria.socialization.auth;

import com.briraria.socialization.AuthDisposable;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class CompatListener implements UMAuthListener, AuthDisposable {
    private AuthorizationObserver mObserver;

    public CompatListener(AuthorizationObserver observer) {
        mObserver = observer;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        if (mObserver != null) {
            mObserver.onStart(this, platform(share_media));
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        if (mObserver != null) {
            mObserver.onSuccess(platform(share_media), map);
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        if (mObserver != null) {
            // The throwable and the int code are dropped, and the observer always gets the same
            // fixed message.
            mObserver.onError(platform(share_media), "错误");
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        if (mObserver != null) {
            mObserver.onCancel(platform(share_media));
        }
    }

    /**
     * Disposing drops the observer, so later callbacks reach no one.
     */
    @Override
    public void dispose() {
        mObserver = null;
    }

    @Override
    public boolean isDisposed() {
        return mObserver == null;
    }

    /**
     * Only QQ and WEIXIN have names, so any other platform, SINA included, reaches the observer as
     * null.
     */
    private String platform(SHARE_MEDIA share_media) {
        if (share_media == SHARE_MEDIA.QQ) {
            return "qq";
        } else if (share_media == SHARE_MEDIA.WEIXIN) {
            return "weixin";
        } else {
            return null;
        }
    }
}
