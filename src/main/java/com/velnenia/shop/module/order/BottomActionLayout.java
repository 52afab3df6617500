/*
 * Lays out a right-aligned horizontal row of SmallActionButton buttons, each registered under a
 * caller-chosen position. The three add methods build a fixed-size button, set a button type and
 * its text, and pass it to addButtonView. addButtonView routes the button's click to the shared
 * listener and records the view in itemViews so getButton can find it later. clearButtons empties
 * both the map and the row, which keeps the two in step.
 */
package com.velnenia.shop.module.order;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;

import com.velnenia.shop.R;
import com.velnenia.uicore.design.SmallActionButton;

/**
 * 底部操作按钮
 */

public class BottomActionLayout extends LinearLayoutCompat {
    /**
     * Shared by all buttons and read at click time, so a listener set after buttons were added
     * still receives their clicks.
     */
    private OnItemActionButtonClickListener itemClickListener;
    /**
     * Keys are caller positions, not child indexes, so positions may have gaps or arrive in any
     * order.
     */
    private SparseArray<View> itemViews = new SparseArray<>();

    public BottomActionLayout(Context context) {
        this(context, null);
    }

    public BottomActionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomActionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.END);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemActionButtonClickListener(OnItemActionButtonClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * These params are what addButtonView later reads and casts to LayoutParams when it sets the
     * left margin.
     */
    private SmallActionButton createButton() {
        SmallActionButton button = new SmallActionButton(getContext());
        button.setLayoutParams(new LayoutParams(
                getContext().getResources().getDimensionPixelOffset(R.dimen.small_action_button_fixed_width_primary),
                getContext().getResources().getDimensionPixelOffset(R.dimen.small_action_button_fixed_height_primary))
        );
        return button;
    }

    /**
     * 添加按钮类型为 0 的按钮
     *
     * @param text     按钮文字
     */
    public void addPrimaryButton(final int position, CharSequence text) {
        SmallActionButton button = createButton();
        button.setButtonType(0);
        button.setText(text);
        addButtonView(button, position);
    }

    /**
     * 添加按钮类型为 1 的按钮
     */
    public void addSecondaryButton(final int position, CharSequence text) {
        SmallActionButton button = createButton();
        button.setButtonType(1);
        button.setText(text);
        addButtonView(button, position);
    }

    /**
     * 添加按钮类型为 2 的按钮
     */
    public void addTertiaryButton(final int position, CharSequence text) {
        SmallActionButton button = createButton();
        button.setButtonType(2);
        button.setText(text);
        addButtonView(button, position);
    }

    /**
     * The click listener captures position, so a click reports the key the button was added with,
     * not its current child index. Adding again with the same position replaces the map entry, but
     * the earlier view stays in the row and getButton no longer returns it.
     */
    private void addButtonView(View view, final int position) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemActionButtonClick(position);
                }
            }
        });

        itemViews.put(position, view);

        // The map holds at least the entry just put, so this branch runs for every added button
        // and each one gets the item-distance left margin.
        if (itemViews.size() > 0) {
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.bottom_action_layout_item_distance);
            view.setLayoutParams(layoutParams);
        }
        addView(view);

    }

    public void clearButtons() {
        itemViews.clear();
        removeAllViews();
    }

    /**
     * Returns null when nothing is registered or no view is stored at that position;
     * SparseArray.get yields null for a missing key, which fails the instanceof check.
     */
    public SmallActionButton getButton(int position) {
        if (itemViews.size() > 0) {
            View view = itemViews.get(position);
            if (view instanceof SmallActionButton) {
                return (SmallActionButton) view;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public interface OnItemActionButtonClickListener {
        void onItemActionButtonClick(int position);
    }
}
