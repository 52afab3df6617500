/*
 * Supplies the fixed server addresses and the debug switch, with the API base open to override at
 * run time through a system property.
 */
package com.velnenia.repository.data.config;

/**
 * Where app B's servers are. The API base URL can be set with the JVM system property
 * {@code shop.api.base} (runs and tests point it at the loopback stand-in server).
 */
public class AppEnvironment {

    public static final String API_BASE_PROPERTY = "shop.api.base";

    private static final String API_HOST = "https://wap.shop.example/shop-web/";
    private static final String WEB_HOST = "https://wap.shop.example/";

    public static boolean isDebug() {
        // Always false, so ImageUrls.isDebugMode always answers false too.
        return false;
    }

    /**
     * Ends with "/".
     */
    public static String getApiHost() {
        String base = System.getProperty(API_BASE_PROPERTY);
        if (base == null || base.isEmpty()) {
            return API_HOST;
        }
        // Read on each call, never cached. A property of "x/api" gives "x/api/", so paths appended
        // by ImageUrls join with one slash.
        return base.endsWith("/") ? base : base + "/";
    }

    public static String getWebHost() {
        return WEB_HOST;
    }
}
