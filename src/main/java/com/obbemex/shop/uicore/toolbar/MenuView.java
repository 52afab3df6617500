/*
 * Contract for a toolbar container that adds, finds and removes menu items by item or by id.
 */
package com.obbemex.shop.uicore.toolbar;

public interface MenuView {

    public MenuItem addMenu(MenuItem menuItem);


    public MenuItem addMenu(MenuItem menuItem, int groupId);


    public void removeMenu(int id);


    public void removeMenu(MenuItem menuItem);


    public MenuItem getMenu(int id);

    interface OnMenuItemClickListener {
        public void onItemClick(MenuItem menuItem);
    }
}
