/*
 * Builds and sends a one-shot UMeng web-link share from values set through chained setters.
 * share() wraps targetUrl, title and content into a UMWeb and attaches a thumbnail if one was
 * given. It then posts the link to the chosen platform with a share CompatListener reporting to
 * the optional ShareObserver.
 */
package com.briraria.socialization.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 自动分享，根据情况，自动处理
 */
public class SimpleShare {
    private String platform;
    /**
     * The text fields default to empty strings, so share() works with any subset of setters as
     * long as setPlatform was called.
     */
    private String imageUrl = "";
    private Bitmap imageBitmap = null;
    private String content = "";
    private String title = "";
    private String targetUrl = "";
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

    public SimpleShare setImageBitmap(Bitmap bitmap) {
        this.imageBitmap = bitmap;
        return this;
    }

    public SimpleShare setShareObserver(ShareObserver shareObserver) {
        this.shareObserver = shareObserver;
        return this;
    }

    public void share(Activity cxt) {
        // content is sent twice, as the share text and as the link description.
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);
        web.setDescription(content);
        UMImage image = getUMImage(cxt);
        if (image != null) {
            web.setThumb(image);
        }
        // platform must be set before share(), because covertUMPlatform calls equals on it and a
        // null value throws NullPointerException. An unknown name gives a null SHARE_MEDIA.
        new ShareAction(cxt).setPlatform(covertUMPlatform(platform))
                .withText(content)
                .withMedia(web)
                .setCallback(new CompatListener(shareObserver))
                .share();
    }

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

    /**
     * imageUrl wins over imageBitmap when both are set. With neither, null is returned and the
     * link goes out without a thumbnail.
     */
    private UMImage getUMImage(Context cxt) {
        UMImage image = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            image = new UMImage(cxt, imageUrl);
        } else if (imageBitmap != null) {
            image = new UMImage(cxt, imageBitmap);
        }
        return image;
    }
}
