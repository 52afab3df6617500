/*
 * Change notices by position, taken by ViewCellAdapter directly or through a cell's offsetting
 * notifier.
 */
package org.dalmemex.widget.recyclerview;

interface AdapterNotifier {

	void notifyDataSetChanged();

	void notifyItemRangeChanged(int positionStart, int itemCount);

	void notifyItemRangeInserted(int positionStart, int itemCount);

}
