/*
 * Declares the callback through which UIToolbar's menu reports a clicked menu item.
 */
package com.velnenia.uicore.toolbar;

public interface MenuView {
    interface OnMenuItemClickListener {
        void onMenuItemClick(ToolbarMenuItem menuItem);
    }
}
