/*
 * Null-tolerant list size helper: a null list counts as empty.
 */
package com.briraria.buy.v2.util;

import java.util.List;

public class CollectionUtils {
    public static int listSize(List list) {
        if (list == null) {
            return 0;
        }
        return list.size();
    }
}
