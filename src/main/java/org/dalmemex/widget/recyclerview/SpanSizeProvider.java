/*
 * Lets a CellAdapter choose an item's grid span from its local position and the span count.
 */
package org.dalmemex.widget.recyclerview;

public interface SpanSizeProvider {
    /**
     * @return 大于0
     */
    int getSpanSize(int position, int spanCount);
}
