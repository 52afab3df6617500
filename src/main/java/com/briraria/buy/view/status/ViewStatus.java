/*
 * Integer status ids shared by the status pages and the layout. Each StatusView returns one of
 * them from getStatus, and the layout uses that value as its lookup key.
 */
package com.briraria.buy.view.status;

/**
 * @see com.briraria.buy.view.status.StatusView
 */

public class ViewStatus {
    /**
     * No page is registered for NONE by default.
     */
    public static final int NONE = 20;

    public static final int EMPTY = 21;
    public static final int NETWORK_FAILURE = 22;

    /**
     *  刷新中
     */
    public static final int REFRESH = 23;

    /**
     * 加载成功
     */
    public static final int SUCCESS = 24;

    /**
     * 要求用户登陆
     */
    public static final int LOGIN = 25;

}
