// Stand-in for the JPush Android SDK (cn.jpush.android.api.JPushInterface), which no registry
// serves. No push server is contacted: it keeps what the app sets (alias, stopped state) in
// memory. The app's receivers are driven by broadcasts that carry the EXTRA_ keys below.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static boolean debugMode;
    private static boolean initialized;
    private static boolean stopped;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void init(Context context) {
        initialized = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }

    /**
     * A null alias clears it. The callback, when given, gets the alias that is now set.
     */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            alias = newAlias;
        }
        if (callback != null) {
            callback.gotResult(0, newAlias, null);
        }
    }

    /**
     * The alias last set by the app, or null.
     */
    public static synchronized String getAlias(Context context) {
        return alias;
    }
}
