// Stand-in for the share wrapper library com.cncn.youmengsharelib (built on Umeng share; not
// served by any registry): the platforms of the share panel.
package com.cncn.youmengsharelib;

import com.umeng.socialize.bean.SHARE_MEDIA;

public enum SharePlatform {
    QQ(SHARE_MEDIA.QQ),
    QZONE(SHARE_MEDIA.QZONE),
    WECHAT(SHARE_MEDIA.WEIXIN),
    WECHATMOMENTS(SHARE_MEDIA.WEIXIN_CIRCLE),
    SINAWEIBO(SHARE_MEDIA.SINA),
    SMS(SHARE_MEDIA.SMS);

    final SHARE_MEDIA media;
    private int drawableId;

    SharePlatform(SHARE_MEDIA media) {
        this.media = media;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
