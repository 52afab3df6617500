/*
 * Callback that receives the position of a tapped list item.
 */
package com.briraria.buy.view.listener;

public interface OnAdapterItemClickListener {
    void onAdapterItemClick(int position);
}
