/*
 * Collects share parameters through chained setters. share() first checks that WeChat is installed
 * when a WeChat target is chosen, then builds a web-link payload with title, description and an
 * optional thumbnail. It hands that payload to the SDK's ShareAction, with a CompatListener
 * wrapping the observer. The not-installed case is reported straight to the observer and returns
 * before any SDK call; every other outcome arrives through the listener.
 */
package com.obbemex.shop.third_party.socialization.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.obbemex.shop.third_party.R;
import com.briraria.socialization.SocialCore;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享工具类
 */
public class SimpleShare {
    /**
     * Expected to be "qq", "sina", "weixin" or "wechat_circle". It must be set before share(),
     * because covertUMPlatform calls equals on it and a null value throws NullPointerException.
     */
    private String platform;

    /**
     * These default to empty strings, so skipping a setter still passes non-null text to the
     * payload.
     */
    private String imageUrl = "";
    private String content = "";
    private String title = "";
    private String targetUrl = "";
    private Bitmap imageBitmap = null;
    private ShareObserver shareObserver;

    public SimpleShare setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public SimpleShare setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public SimpleShare setContent(String content) {
        this.content = content;
        return this;
    }

    public SimpleShare setTitle(String title) {
        this.title = title;
        return this;
    }

    public SimpleShare setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public SimpleShare setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
        return this;
    }

    public SimpleShare setShareObserver(ShareObserver shareObserver) {
        this.shareObserver = shareObserver;
        return this;
    }

    public void share(Activity activity) {
        //判断是否安装
        if ("weixin".equals(platform) || "wechat_circle".equals(platform)) {
            // Only the two WeChat targets are checked here; QQ and Sina go straight to the SDK.
            if (!SocialCore.isInstallWechat(activity)) {
                if (shareObserver != null) {
                    shareObserver.onError(platform, activity.getString(R.string.social_share_wechat_not_install));
                }
                return;
            }
        }

        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);//标题
        web.setDescription(content);//描述

        UMImage umImage = getUMImage(activity);

        if (umImage != null) {
            web.setThumb(umImage);  //缩略图
        }

        // The content is sent twice: once as plain text and once as the web description.
        new ShareAction(activity).setPlatform(covertUMPlatform(platform))
                .withText(content)
                .withMedia(web)
                .setCallback(new CompatListener(shareObserver))
                .share();
    }

    /**
     * An unrecognized name returns null, and that null is passed to setPlatform as is.
     */
    private SHARE_MEDIA covertUMPlatform(String platform) {
        if (platform.equals("qq")) {
            return SHARE_MEDIA.QQ;
        } else if (platform.equals("sina")) {
            return SHARE_MEDIA.SINA;
        } else if (platform.equals("weixin")) {
            return SHARE_MEDIA.WEIXIN;
        } else if (platform.equals("wechat_circle")) {
            return SHARE_MEDIA.WEIXIN_CIRCLE;
        } else {
            return null;
        }
    }

    private UMImage getUMImage(Context context) {
        UMImage umImage = null;
        // A non-empty imageUrl takes priority over imageBitmap; if neither is set, null is
        // returned and no thumbnail is attached.
        if (!TextUtils.isEmpty(imageUrl)) {
            umImage = new UMImage(context, imageUrl);
        } else if (imageBitmap != null) {
            umImage = new UMImage(context, imageBitmap);
        }
        return umImage;
    }
}
