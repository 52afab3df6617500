/*
 * Holds an entry's view together with the id and group a MenuView lists it under. setMenuId
 * returns the item so calls chain, and only code in this package sets the group.
 */
package com.obbemex.shop.uicore.toolbar;

import android.view.View;

/**
 * One menu entry of a {@link MenuView}: its view, its id and the group it was added under.
 */
public class MenuItem {
    private final View view;
    private int menuId = View.NO_ID;
    private int groupId;

    public MenuItem(View view) {
        this.view = view;
    }

    public MenuItem setMenuId(int menuId) {
        this.menuId = menuId;
        return this;
    }

    public int getMenuId() {
        return menuId;
    }

    public int getGroupId() {
        return groupId;
    }

    void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public View getView() {
        return view;
    }
}
