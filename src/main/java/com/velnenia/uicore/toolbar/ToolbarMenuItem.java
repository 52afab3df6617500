/*
 * Contract for the items in UIToolbar's menu: an id, a checked state, an action view, and setters
 * for icon, title and show-as-action mode that return the item so calls can be chained.
 */
package com.velnenia.uicore.toolbar;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.view.View;

/**
 * {@link UIToolbar}的菜单Item定义接口.
 *
 */
public interface ToolbarMenuItem {
    @IdRes
    int getItemId();

    ToolbarMenuItem setItemId(@IdRes int itemId);

    /**
     * 设置是否选中.
     *
     * @param checked 是否选中
     */
    void setChecked(boolean checked);

    View getActionView();

    ToolbarMenuItem setIcon(@DrawableRes int iconRes);

    ToolbarMenuItem setTitle(@StringRes int titleRes);

    ToolbarMenuItem setShowAsAction(int actionEnum);
}
