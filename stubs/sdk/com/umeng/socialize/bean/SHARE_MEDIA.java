// Stand-in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA (Umeng share is not served by
// Maven Central): the share platforms the app and the youmengsharelib stand-in name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only six platforms, while Umeng's enum names many more.
     */
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, SMS
}
