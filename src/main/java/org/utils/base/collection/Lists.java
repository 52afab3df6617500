/*
 * Null-tolerant list helpers: one counts elements through CollectionUtils, and the other copies a
 * list without its null entries.
 */
package org.utils.base.collection;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表工具类
 */
public class Lists {

    /**
     * 返回列表大小，列表为 null 时返回 0
     */
    public static int size(@Nullable Collection collection) {
        return CollectionUtils.size(collection);
    }

    /**
     * 返回去掉 null 元素的新列表；列表为 null 时返回空列表
     */
    public static <E> List<E> filterNullObject(@Nullable List<E> list) {
        // The result is always a fresh list, the input is never changed, and kept items stay in
        // order. For example, [a, null, b] gives [a, b].
        List<E> result = new ArrayList<>();
        if (list != null) {
            for (E item : list) {
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
