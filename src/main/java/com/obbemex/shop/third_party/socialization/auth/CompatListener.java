package com.obbemex.shop.third_party.socialization.auth;

import com.obbemex.shop.third_party.socialization.AuthDisposable;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Hands the Umeng auth callbacks to an AuthorizationObserver under this module's platform names.
 * Once the handle given in onStart is disposed, nothing more reaches the observer.
 */
class CompatListener implements UMAuthListener, AuthDisposable {
    private AuthorizationObserver mObserver;
    private boolean disposed;

    CompatListener(AuthorizationObserver observer) {
        mObserver = observer;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        if (!disposed && mObserver != null) {
            mObserver.onStart(this, platform(share_media));
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        if (!disposed && mObserver != null) {
            mObserver.onSuccess(platform(share_media), map);
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        if (!disposed && mObserver != null) {
            mObserver.onError(platform(share_media), "授权失败");
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        if (!disposed && mObserver != null) {
            mObserver.onCancel(platform(share_media));
        }
    }

    @Override
    public void dispose() {
        disposed = true;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    private String platform(SHARE_MEDIA share_media) {
        if (share_media == SHARE_MEDIA.QQ) {
            return "qq";
        } else if (share_media == SHARE_MEDIA.WEIXIN) {
            return "weixin";
        } else if (share_media == SHARE_MEDIA.SINA) {
            return "sina";
        } else {
            return null;
        }
    }
}
