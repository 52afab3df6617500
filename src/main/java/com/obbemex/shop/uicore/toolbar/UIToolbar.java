/*
 * Keeps this toolbar's entries in a list and puts each one into the inherited action menu through
 * a ViewMenuItem wrapper. addMenu records the group, stores the item, hands the wrapper to the
 * menu layout and sends clicks on the entry's view to the single listener. removeMenu reverses the
 * first two steps. The wrapper checks the same list, so an entry has a view only while it is still
 * listed.
 */
package com.obbemex.shop.uicore.toolbar;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbemex.shop.uicore.R;
import com.velnenia.uicore.toolbar.ActionMenuLayout;
import com.velnenia.uicore.toolbar.ToolbarMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Title bar: a back button on the left (where the layout gives uiToolbar_navigateIcon), the
 * title, and menu entries on the right. Built on the shop toolbar, so a layout both apps share
 * can be cast to either type.
 */
public class UIToolbar extends com.velnenia.uicore.toolbar.UIToolbar implements MenuView {
    private final List<MenuItem> menuItems = new ArrayList<>();
    private MenuView.OnMenuItemClickListener onMenuItemClickListener;

    public UIToolbar(Context context) {
        this(context, null);
    }

    public UIToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is read at click time, so it may be set or replaced after entries exist; null
     * makes clicks do nothing.
     */
    public void setOnMenuItemClickListener(MenuView.OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    /**
     * Adds an icon entry at the right end.
     */
    public MenuItem addImageMenu(@DrawableRes int iconRes) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(iconRes);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        return addMenu(new MenuItem(imageView));
    }

    @Override
    public MenuItem addMenu(MenuItem menuItem) {
        // Entries added without a group go into group 0.
        return addMenu(menuItem, 0);
    }

    @Override
    public MenuItem addMenu(final MenuItem menuItem, int groupId) {
        menuItem.setGroupId(groupId);
        // The item is listed before the layout gets its wrapper, so getActionView already returns
        // the view when the layout asks for it.
        menuItems.add(menuItem);
        ((ActionMenuLayout) getMenuView()).addItem(new ViewMenuItem(menuItem));
        // This replaces any click listener already on the view, and the listener receives the same
        // MenuItem that was added.
        menuItem.getView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onItemClick(menuItem);
                }
            }
        });
        return menuItem;
    }

    @Override
    public void removeMenu(int id) {
        MenuItem menuItem = getMenu(id);
        if (menuItem != null) {
            removeMenu(menuItem);
        }
    }

    @Override
    public void removeMenu(MenuItem menuItem) {
        // The view is detached only when the item was listed, so a second removal or an unknown
        // item does nothing.
        if (menuItems.remove(menuItem)) {
            ((ActionMenuLayout) getMenuView()).removeView(menuItem.getView());
        }
    }

    @Override
    public MenuItem getMenu(int id) {
        // Searches in the order entries were added, so with duplicate ids the earliest wins; null
        // means no match.
        for (MenuItem menuItem : menuItems) {
            if (menuItem.getMenuId() == id) {
                return menuItem;
            }
        }
        return null;
    }

    /**
     * Shows a {@link MenuItem} in the shop toolbar's menu; a removed item has no view, so the menu
     * leaves it out when it lays out its items again.
     */
    private class ViewMenuItem implements ToolbarMenuItem {
        private final MenuItem menuItem;

        ViewMenuItem(MenuItem menuItem) {
            this.menuItem = menuItem;
        }

        @Override
        public int getItemId() {
            return menuItem.getMenuId();
        }

        @Override
        public ToolbarMenuItem setItemId(int itemId) {
            menuItem.setMenuId(itemId);
            return this;
        }

        @Override
        public void setChecked(boolean checked) {
            // An unchecked entry becomes GONE and takes no space in the bar.
            menuItem.getView().setVisibility(checked ? View.VISIBLE : View.GONE);
        }

        @Override
        public View getActionView() {
            // Returns null after removeMenu, which is how the menu drops a wrapper it still holds.
            return menuItems.contains(menuItem) ? menuItem.getView() : null;
        }

        @Override
        public ToolbarMenuItem setIcon(@DrawableRes int iconRes) {
            // A view of another type ignores the call, and the wrapper is still returned for
            // chaining.
            if (menuItem.getView() instanceof ImageView) {
                ((ImageView) menuItem.getView()).setImageResource(iconRes);
            }
            return this;
        }

        @Override
        public ToolbarMenuItem setTitle(@StringRes int titleRes) {
            if (menuItem.getView() instanceof TextView) {
                ((TextView) menuItem.getView()).setText(titleRes);
            }
            return this;
        }

        @Override
        public ToolbarMenuItem setShowAsAction(int actionEnum) {
            return this;
        }
    }
}
