/*
 * Callback that MenuLayoutAdapter invokes with the position of the clicked menu row.
 */
package com.obbemex.shop.uicore.menu;

public interface OnMenuItemClickListener {
    void onMenuItemClick(int position);
}
