/*
 * Callback that receives the position of a long-pressed list item.
 */
package com.briraria.buy.view.listener;

public interface OnAdapterLongClickListener {
    void onAdapterLongItemClick(int position);
}
