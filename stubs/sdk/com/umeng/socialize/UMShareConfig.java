// Stand-in for Umeng share's com.umeng.socialize.UMShareConfig (not served by Maven Central).
package com.umeng.socialize;

public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    /**
     * The flag is kept but nothing reads it, while Umeng uses it to decide whether getPlatformInfo
     * authorizes first.
     */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
