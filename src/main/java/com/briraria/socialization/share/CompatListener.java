/*
 * Forwards UMeng share callbacks to a ShareObserver, translating SHARE_MEDIA into the names
 * SimpleShare accepts: "qq", "weixin", "wechat_circle" and "sina". A null observer is allowed,
 * because each callback checks it first.
 */
package com.briraria.socialization.share;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class CompatListener implements UMShareListener {
    private ShareObserver observable;

    public CompatListener(ShareObserver observable) {
        this.observable = observable;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        if (observable != null) {
            observable.onStart(platform(share_media));
        }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if (observable != null) {
            observable.onSuccess(platform(share_media));
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        if (observable != null) {
            observable.onError(platform(share_media), "分享失败");
        }
        // The stack trace is printed whether or not an observer is set, while the observer only
        // gets a fixed message.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        if (observable != null) {
            observable.onCancel(platform(share_media));
        }
    }

    private String platform(SHARE_MEDIA share_media) {
        if (share_media == SHARE_MEDIA.QQ) {
            return "qq";
        } else if (share_media == SHARE_MEDIA.WEIXIN) {
            return "weixin";
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            return "wechat_circle";
        } else if (share_media == SHARE_MEDIA.SINA) {
            return "sina";
        } else {
            // Any other platform reaches the observer as null.
            return null;
        }
    }
}
