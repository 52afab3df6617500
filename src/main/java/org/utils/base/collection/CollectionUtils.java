package org.utils.base.collection;

import android.support.annotation.Nullable;

import org.utils.base.check.ObjectChecks;
import org.utils.base.primitive.Ints;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 数组工具类
 */

public class CollectionUtils {

    /**
     * 返回列表大小，列表为 null 时返回 0
     */
    public static int sizeOf(@Nullable List list) {
        // A null list counts as size 0.
        return list != null ? list.size() : 0;
    }

    /**
     * 同 {@link #sizeOf(List)}
     */
    public static int listSize(@Nullable List list) {
        return sizeOf(list);
    }

    /**
     * 返回集合大小，集合为 null 时返回 0
     */
    public static int size(@Nullable Collection collection) {
        return collection != null ? collection.size() : 0;
    }

    /**
     * Creates a <i>mutable</i> {@code ArrayList} instance containing the given elements.
     *
     * @return a new {@code ArrayList} containing the given elements
     */
    public static <E> ArrayList<E> newArrayList(E... elements) {
        // A null varargs array throws; null elements are added as they are.
        ObjectChecks.checkNotNull(elements);
        int capacity = computeArraySize(elements.length);
        ArrayList<E> list = new ArrayList<E>(capacity);
        Collections.addAll(list, elements);
        return list;
    }

    /**
     * Returns a capacity that is sufficient to keep the underlying array from being resized during
     * a collection creation operation, given the size of the source.
     */
    private static int computeArraySize(int arraySize) {
        NonNegativeChecks.checkNonNegative(arraySize, "arraySize");
        // The sum is formed in long, so it cannot overflow before conversion. 20 elements give a
        // capacity of 5 + 20 + 2 = 27.
        return Ints.toInt(5L + arraySize + (arraySize / 10));
    }
}
