/*
 * Status codes that key the status pages; each value is distinct, so each code selects at most one
 * page.
 */
package com.briraria.buy.v2.view.status;

public class ViewStatus {
    public static final int NONE = 20;
    public static final int EMPTY = 21;
    public static final int NETWORK_FAILURE = 22;
    public static final int REFRESH = 23;
    public static final int SUCCESS = 24;
    public static final int LOGIN = 25;

}
