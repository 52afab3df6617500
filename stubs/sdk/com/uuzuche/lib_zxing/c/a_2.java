// Stand-in for the market link data of lib_zxing's image code reader (not served by any registry; named as the code names it).
package com.uuzuche.lib_zxing.c;

/**
 * A market link read from a code: the app's package, and the market app and its name (either may
 * be null).
 */
public final class a_2 {
    private final String packageName;
    private final String marketPackage;
    private final String marketName;

    a_2(String packageName, String marketPackage, String marketName) {
        this.packageName = packageName;
        this.marketPackage = marketPackage;
        this.marketName = marketName;
    }

    public String a() {
        return packageName;
    }

    public String b() {
        return marketPackage;
    }

    public String c() {
        return marketName;
    }
}
