/*
 * Holds one menu row's icon, name, hint and arrow flag. MenuLayoutAdapter copies these onto a
 * GeneralActionMenu each time it binds a row, so a change made through a setter shows only after
 * the adapter binds that row again.
 */
package com.obbemex.shop.uicore.menu;

import android.graphics.drawable.Drawable;

/**
 * Note: Menu Arrow view Bean
 */
public class MenuArrowViewBean {

    private Drawable menuIcon;

    private CharSequence menuName;


    private CharSequence menuHint;

    /**
     * Both constructors leave this true, so the arrow shows unless setShowArrow(false) is called.
     */
    private boolean isShowArrow = true;


    public MenuArrowViewBean(Drawable menuIcon, CharSequence menuName, CharSequence menuHint) {
        this.menuIcon = menuIcon;
        this.menuName = menuName;
        this.menuHint = menuHint;
    }

    /**
     * Icon and hint stay null here, and the adapter passes those nulls to the row view.
     */
    public MenuArrowViewBean(CharSequence menuName) {
        this.menuName = menuName;
    }

    public Drawable getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(Drawable menuIcon) {
        this.menuIcon = menuIcon;
    }

    public CharSequence getMenuName() {
        return menuName;
    }

    public void setMenuName(CharSequence menuName) {
        this.menuName = menuName;
    }

    public CharSequence getMenuHint() {
        return menuHint;
    }

    public void setMenuHint(CharSequence menuHint) {
        this.menuHint = menuHint;
    }

    public boolean isShowArrow() {
        return isShowArrow;
    }

    public void setShowArrow(boolean showArrow) {
        isShowArrow = showArrow;
    }
}
