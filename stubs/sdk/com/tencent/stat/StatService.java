// Stand-in for Tencent MTA's com.tencent.stat.StatService (MTA analytics is not served by any
// registry): starting it succeeds; nothing is reported.
package com.tencent.stat;

import android.content.Context;

public class StatService {
    private static boolean started;

    /**
     * Ignores its arguments, starts nothing and always returns true without throwing, while MTA's
     * call starts reporting.
     */
    public static boolean startStatService(Context context, String appKey, String sdkVersion)
            throws MtaSDkException {
        started = true;
        return true;
    }
}
