// Stand-in for Tencent MTA's com.tencent.stat.StatConfig (MTA analytics is not served by any
// registry): keeps the setting; nothing is reported.
package com.tencent.stat;

public class StatConfig {
    private static boolean debugEnable;

    /**
     * Only stores the flag, which nothing reads; MTA's setting turns on debug logging.
     */
    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }
}
