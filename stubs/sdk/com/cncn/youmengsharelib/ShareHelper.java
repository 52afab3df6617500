// Stand-in for the share wrapper library com.cncn.youmengsharelib (not served by any registry). It
// shares through the Umeng share stand-in and hands its answer to the ShareListener; with no
// share app installed that answer is onShareFailed.
package com.cncn.youmengsharelib;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareHelper {

    public static void shareQQ(Activity activity, ShareData data, ShareListener listener) {
        share(activity, SharePlatform.QQ, data, listener);
    }

    public static void shareQzone(Activity activity, ShareData data, ShareListener listener) {
        share(activity, SharePlatform.QZONE, data, listener);
    }

    public static void shareWechat(Activity activity, ShareData data, ShareListener listener) {
        share(activity, SharePlatform.WECHAT, data, listener);
    }

    public static void shareWechatMoments(Activity activity, ShareData data, ShareListener listener) {
        share(activity, SharePlatform.WECHATMOMENTS, data, listener);
    }

    public static void shareSinaWeibo(Activity activity, ShareData data, ShareListener listener) {
        share(activity, SharePlatform.SINAWEIBO, data, listener);
    }

    public static void shareSMS(Activity activity, ShareData data, ShareListener listener) {
        share(activity, SharePlatform.SMS, data, listener);
    }

    private static void share(final Activity activity, final SharePlatform platform, ShareData data,
                              final ShareListener listener) {
        UMWeb web = new UMWeb(data.getTargetUrl());
        web.setTitle(data.getTitle());
        web.setDescription(data.getContent());
        if (!TextUtils.isEmpty(data.getImageUrl())) {
            web.setThumb(new UMImage(activity, data.getImageUrl()));
        } else if (data.getImageBitmap() != null) {
            web.setThumb(new UMImage(activity, data.getImageBitmap()));
        }
        new ShareAction(activity).setPlatform(platform.media)
                .withText(data.getContent())
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        if (listener != null) {
                            listener.onShareSuccess(activity, platform);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable t) {
                        if (listener != null) {
                            listener.onShareFailed(activity, platform);
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                        if (listener != null) {
                            listener.onShareCancel(activity, platform);
                        }
                    }
                })
                .share();
    }
}
