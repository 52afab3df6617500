/*
 * Builds the fragment tag string that FragmentPagerAdapter assigns to the pages it adds.
 */
package com.briraria.buy.v2.util;

public class ViewUtils {
    public static String getFragmentName(int viewId, long id) {
        // For example, a container id of 5 and an item id of 0 give "android:switcher:5:0".
        return "android:switcher:" + viewId + ":" + id;
    }
}
