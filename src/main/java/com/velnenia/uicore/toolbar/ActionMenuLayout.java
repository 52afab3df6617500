/*
 * Lays out toolbar menu items in a row from right to left. Each item is a MenuItemView that lazily
 * builds a text view or an image view and exposes one of them as its action view, chosen by its
 * show-as-action type. After every insert or type change, the layout removes all children and
 * re-adds each item's non-null action view in list order. Measuring gives every visible child the
 * layout's full height, with image views made square, and sums their widths. Clicks on an item's
 * view go to the layout's OnMenuItemClickListener.
 */
package com.velnenia.uicore.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.uicore.widget.UIImage;
import com.velnenia.uicore.widget.UIText;
import org.b.a.statusbar.DensityUtils;

import java.util.ArrayList;

public class ActionMenuLayout extends ViewGroup implements MenuView {
    /**
     * Item order here sets child order. Because onLayout places children from the right edge, the
     * first item ends up rightmost.
     */
    private ArrayList<ToolbarMenuItem> items = new ArrayList<>();
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * Read only when an item's title view is first created, so setItemTextStyle must be called
     * before adding text items; the size is applied in pixels.
     */
    private int textColor;
    private int textSize;

    ActionMenuLayout(Context context) {
        super(context);
    }

    public void setItemTextStyle(int textColor, int textSize) {
        this.textColor = textColor;
        this.textSize = textSize;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public ToolbarMenuItem addTextItem(@StringRes int titleRes) {
        // The title is set before the type so that setShowAsAction(0) finds a title view to apply
        // visibility and enabled state to. That rebuild runs before the item is in the list, and
        // addItem below rebuilds again with the item included.
        ToolbarMenuItem item = createItem();
        item.setTitle(titleRes);
        item.setShowAsAction(0);
        addItem(item);
        return item;
    }

    public ToolbarMenuItem addIconItem(@DrawableRes int iconRes) {
        ToolbarMenuItem item = createItem();
        item.setIcon(iconRes);
        item.setShowAsAction(1);
        addItem(item);
        return item;
    }

    /**
     * Returns an item bound to this layout but not yet listed; it is not shown until passed to
     * addItem or insertItem.
     */
    public ToolbarMenuItem createItem() {
        return new MenuItemView(getContext(), this);
    }

    public ToolbarMenuItem addItem(ToolbarMenuItem item) {
        return insertItem(item, this.items.size());
    }

    /**
     * The index must be from 0 to the item count, or ArrayList.add throws
     * IndexOutOfBoundsException. Inserting the same item twice makes rebuildChildren add its view
     * a second time, which Android rejects with IllegalStateException because the view already has
     * a parent.
     */
    public ToolbarMenuItem insertItem(ToolbarMenuItem item, int index) {
        items.add(index, item);
        rebuildChildren();
        return item;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec's size is used whatever its mode. For example, a 56 px tall layout with
        // one icon and one 90 px text item measures 56 + 90 = 146 px wide.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                if (child instanceof ImageView) {
                    // Image views get an exact height-by-height square, so each icon slot is as
                    // wide as the layout is tall.
                    child.measure(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                } else {
                    measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
                }
                width += getChildAt(i).getMeasuredWidth();
            } else {
                // Hidden children are still measured, at 0 by 0, so onLayout gives them no width.
                measureChild(getChildAt(i),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    private void rebuildChildren() {
        removeAllViews();
        for (ToolbarMenuItem item : items) {
            // Items without an action view, such as one whose type was never set, are skipped, so
            // child indices need not match item indices.
            if (item.getActionView() != null) {
                addView(item.getActionView());
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Continuing the example with the icon as the first child: the icon is placed at 90..146
        // and the text at 0..90, each from the top with its own measured height.
        int rt = this.getMeasuredWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int lt = rt - view.getMeasuredWidth();
            view.layout(lt, 0, rt, view.getMeasuredHeight());
            rt -= view.getMeasuredWidth();
        }
    }

    public static class MenuLayoutParams extends MarginLayoutParams {
        public MenuLayoutParams(Context context, AttributeSet attr) {
            super(context, attr);
        }

        public MenuLayoutParams(int width, int height) {
            super(width, height);
        }

        public MenuLayoutParams(LayoutParams source) {
            super(source);
        }
    }


    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams params) {
        return convertLayoutParams(params);
    }

    public MenuLayoutParams createLayoutParams(AttributeSet attrs) {
        return new MenuLayoutParams(getContext(), attrs);
    }

    protected MenuLayoutParams convertLayoutParams(LayoutParams lp) {
        return lp instanceof MarginLayoutParams
                ? new MenuLayoutParams(lp)
                : new MenuLayoutParams(lp);
    }

    protected MenuLayoutParams createDefaultLayoutParams() {
        return new MenuLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams lp) {
        // Rejecting other params types makes addView convert them through
        // generateLayoutParams(LayoutParams). Children added without params get WRAP_CONTENT width
        // and MATCH_PARENT height from generateDefaultLayoutParams.
        return super.checkLayoutParams(lp) && lp instanceof MenuLayoutParams;
    }

    /**
     * 菜单节点实现类
     */
    private static class MenuItemView implements ToolbarMenuItem {
        private Context context;
        /**
         * The value -1 selects no view until setShowAsAction is called. Visible and enabled are
         * remembered so they can be applied to whichever view the type selects.
         */
        private int itemType = -1;
        private boolean visible = true;
        private boolean enabled = true;
        private View customView;
        private TextView titleView;
        private ImageView iconView;
        private Intent intent;
        @IdRes
        private int itemId;
        private ActionMenuLayout menuLayout;

        /**
         * The layout's listener is read at click time, so a listener set after items are added
         * still receives their clicks.
         */
        private OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (intent != null) {
                    context.startActivity(intent);
                } else if (menuLayout.menuItemClickListener != null) {
                    menuLayout.menuItemClickListener.onMenuItemClick(MenuItemView.this);
                }
            }
        };

        private MenuItemView(Context context, ActionMenuLayout menuLayout) {
            // The views below are created with the unwrapped context, so styling from an
            // intermediate wrapper such as a ContextThemeWrapper does not reach them.
            this.context = unwrapActivity(context);
            this.menuLayout = menuLayout;
        }

        @Override
        public int getItemId() {
            return itemId;
        }

        @Override
        public ToolbarMenuItem setItemId(int id) {
            this.itemId = id;
            return this;
        }

        @Override
        public ToolbarMenuItem setTitle(@StringRes int titleRes) {
            return setTitle(context.getString(titleRes));
        }

        @Override
        public ToolbarMenuItem setIcon(@DrawableRes int iconRes) {
            ensureIconView();
            iconView.setImageResource(iconRes);
            return this;
        }

        private void ensureIconView() {
            if (iconView == null) {
                iconView = new UIImage(this.context);
                iconView.setScaleType(ImageView.ScaleType.CENTER);
                iconView.setOnClickListener(clickListener);
            }
        }

        public ToolbarMenuItem setTitle(CharSequence title) {
            // The title view is created once and reused, so its colour, size and 15 dp side
            // padding come from the layout's style at the first setTitle call.
            if (titleView == null) {
                titleView = new UIText(context);
                titleView.setGravity(Gravity.CENTER);
                titleView.setSingleLine();
                titleView.setPadding(DensityUtils.dp2px(context, 15.0F), 0, DensityUtils.dp2px(context, 15.0F), 0);
                titleView.setTextColor(menuLayout.textColor);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuLayout.textSize);
                titleView.setOnClickListener(clickListener);
            }
            titleView.setText(title);
            return this;
        }

        @Override
        public ToolbarMenuItem setShowAsAction(int action) {
            // Changing the type swaps which view is the action view. The stored visibility and
            // enabled state are therefore reapplied to that view, and the layout's children are
            // rebuilt to show it.
            this.itemType = action;
            setChecked(visible);
            setEnabled(enabled);
            menuLayout.rebuildChildren();
            return this;
        }

        @Override
        public void setChecked(boolean checked) {
            // Here checked controls visibility: false sets the action view to GONE, which
            // onMeasure then measures at zero width.
            this.visible = checked;
            if (getActionView() != null) {
                getActionView().setVisibility(this.visible ? View.VISIBLE : View.GONE);
            }
        }

        public ToolbarMenuItem setEnabled(boolean enabled) {
            this.enabled = enabled;
            if (getActionView() != null) {
                // A disabled view does not deliver clicks to clickListener.
                getActionView().setEnabled(this.enabled);
            }
            return this;
        }

        // 0: text, 1: icon, 2: custom view
        @Override
        public View getActionView() {
            // Null for any other type, including the initial -1. Also null when the selected view
            // was never created, as with type 1 and no setIcon call.
            View view = null;
            if (itemType == 0) {
                view = titleView;
            } else if (itemType == 1) {
                view = iconView;
            } else if (itemType == 2) {
                view = customView;
            }
            return view;
        }

    }


    /**
     * Walks ContextWrapper bases until it reaches an Activity or a non-wrapper; for example, a
     * ContextThemeWrapper around an Activity yields the Activity. If a base is null, the original
     * context is returned.
     */
    private static Context unwrapActivity(Context context) {
        Context tmp = context;
        while (tmp instanceof ContextWrapper && !(tmp instanceof Activity)) {
            tmp = ((ContextWrapper) tmp).getBaseContext();
        }
        return tmp != null ? tmp : context;
    }
}
