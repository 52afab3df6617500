package com.obbemex.shop.uicore.toolbar;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbemex.shop.uicore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Title bar: a back button on the left, the title, and menu entries on the right.
 */
public class UIToolbar extends LinearLayout implements MenuView {
    private TextView navigateView;
    private TextView titleView;
    private LinearLayout menuLayout;
    private final List<MenuItem> menuItems = new ArrayList<>();
    private MenuView.OnMenuItemClickListener onMenuItemClickListener;

    public UIToolbar(Context context) {
        this(context, null);
    }

    public UIToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.obbemex_toolbar_height));
        int padding = dp(12);

        navigateView = new TextView(context);
        navigateView.setText(R.string.obbemex_toolbar_back);
        navigateView.setTextColor(getResources().getColor(R.color.obbemex_text_primary));
        navigateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        navigateView.setPadding(padding, padding, padding, padding);
        addView(navigateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.obbemex_text_primary));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(HORIZONTAL);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(menuLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleText(int titleRes) {
        titleView.setText(titleRes);
    }

    public void setOnNavigateClickListener(View.OnClickListener listener) {
        navigateView.setOnClickListener(listener);
    }

    public void setOnMenuItemClickListener(MenuView.OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    /**
     * Adds an icon entry at the right end.
     */
    public MenuItem addImageMenu(@DrawableRes int iconRes) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(iconRes);
        int padding = dp(12);
        imageView.setPadding(padding, padding, padding, padding);
        return addMenu(new MenuItem(imageView));
    }

    @Override
    public MenuItem addMenu(MenuItem menuItem) {
        return addMenu(menuItem, 0);
    }

    @Override
    public MenuItem addMenu(final MenuItem menuItem, int groupId) {
        menuItem.setGroupId(groupId);
        menuItems.add(menuItem);
        menuLayout.addView(menuItem.getView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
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
        if (menuItems.remove(menuItem)) {
            menuLayout.removeView(menuItem.getView());
        }
    }

    @Override
    public MenuItem getMenu(int id) {
        for (MenuItem menuItem : menuItems) {
            if (menuItem.getMenuId() == id) {
                return menuItem;
            }
        }
        return null;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
