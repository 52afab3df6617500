/*
 * Integer codes that status views report and that the controller is asked to show.
 */
package com.obbemex.shop.uicore.status;

public final class StatusViewType {
    public static final int EMPTY = 0;
    public static final int FAILURE = 1;
    public static final int REFRESH = 2;
    public static final int NETWORK_FAILURE = 3;
}
