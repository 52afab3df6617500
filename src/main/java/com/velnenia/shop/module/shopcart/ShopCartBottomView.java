/*
 * Draws the cart's bottom bar as a custom ViewGroup: a select-all toggle on the left and, on the
 * right, either the total price with an order button or, in edit mode, a delete button alone.
 * setEdit swaps which children are attached, and onLayout places only attached, non-gone children,
 * so the order and delete buttons can share the right edge. Clicks go to one OnActionListener,
 * while the host's setters update selection and price without calling it.
 */
package com.velnenia.shop.module.shopcart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.shop.R;
import com.velnenia.shop.spans.TextSpans;
import org.b.a.statusbar.DensityUtils;

/**
 * 购物车选中项底部布局
 */
public class ShopCartBottomView extends ViewGroup {

    private boolean editing;
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * constructor's context here.
     */
    private TextView selectAllView = new AppCompatTextView(getContext());
    private TextView totalPriceView;
    private TextView orderButton;
    private TextView deleteButton;

    public ShopCartBottomView(Context context) {
        this(context, null);
    }

    public ShopCartBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopCartBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        selectAllView.setTextColor(0xFF333333);
        selectAllView.setTextSize(14);
        selectAllView.setGravity(Gravity.CENTER_VERTICAL);
        selectAllView.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 15));
        // setCompoundDrawables draws with whatever bounds the drawable has, so they are set to its
        // minimum size first; a null drawable leaves the left slot empty.
        Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.ic_checker_default);
        if (d != null) {
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        }
        selectAllView.setCompoundDrawables(d, null, null, null);
        selectAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the listener runs, so it receives the new value: an
                // unselected toggle reports true.
                selectAllView.setSelected(!selectAllView.isSelected());
                if (listener != null) {
                    listener.onSelectAllChanged(selectAllView.isSelected());
                }
            }
        });
        selectAllView.setText(R.string.all_select);

        totalPriceView = new AppCompatTextView(getContext());
        totalPriceView.setTextColor(0xFFFF4B3E);
        totalPriceView.setTextSize(14);
        totalPriceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setTotalPriceText("0.0");

        orderButton = new TextView(getContext());
        // Fixed at 116dp wide and full height, like the delete button, so the two fill the same
        // right-edge slot when swapped.
        orderButton.setLayoutParams(new LayoutParams(DensityUtils.dp2px(getContext(), 116), LayoutParams.MATCH_PARENT));
        orderButton.setTextColor(0xFF333333);
        orderButton.setBackgroundColor(0xFFFFD321);
        orderButton.setTextSize(16);
        orderButton.setText(R.string.action_order);
        orderButton.setGravity(Gravity.CENTER);
        orderButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onOrderClick();
            }
        });

        // Built but not attached here; only setEdit(true) adds it, so a new bar starts outside
        // edit mode.
        deleteButton = new TextView(getContext());
        deleteButton.setLayoutParams(new LayoutParams(DensityUtils.dp2px(getContext(), 116), LayoutParams.MATCH_PARENT));
        deleteButton.setTextColor(Color.WHITE);
        deleteButton.setBackgroundColor(0xFFFF4B3E);
        deleteButton.setTextSize(16);
        deleteButton.setText(R.string.delete);
        deleteButton.setGravity(Gravity.CENTER);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDeleteClick();
            }
        });

        addView(selectAllView);
        addView(totalPriceView);
        addView(orderButton);
    }

    /**
     * Changes only the toggle's state and, unlike a click, raises no onSelectAllChanged.
     */
    public void setAllSelected( boolean isSelected ) {
        selectAllView.setSelected(isSelected);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * 设置是否处于于编辑状态
     *
     * @param isEdit 是否处于于编辑状态
     */
    public void setEdit(boolean isEdit) {
        // Every add and remove is guarded by a parent check, so repeating the same mode changes
        // nothing; adding a view that already has this parent would throw.
        if (isEdit) {
            if (totalPriceView.getParent() == this) {
                removeView(totalPriceView);
            }
            if (orderButton.getParent() == this) {
                removeView(orderButton);
            }
            if (deleteButton.getParent() != this) {
                addView(deleteButton);
            }
        } else {
            // Leaving edit mode appends these views after the others, but their child order does
            // not matter because onLayout places each by coordinates.
            if (totalPriceView.getParent() != this) {
                addView(totalPriceView);
            }
            if (orderButton.getParent() != this) {
                addView(orderButton);
            }
            if (deleteButton.getParent() == this) {
                removeView(deleteButton);
            }
        }
        this.editing = isEdit;
    }

    /**
     * 设置总价
     *
     * @param totalPrice 总价
     */
    public void setTotalPriceText(String totalPrice) {
        totalPriceView.setText(TextSpans.priceText(totalPrice));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured against this view's own specs; minHeight keeps the smallest
        // height, with 0 meaning not yet set, so a zero height is replaced by the next child's.
        int childCount = getChildCount();
        int minHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            if ( minHeight == 0 || minHeight > view.getMeasuredHeight()) {
                minHeight = view.getMeasuredHeight();
            }
        }

        // An exact height from the parent is kept; otherwise the bar takes its shortest child's
        // height, but at least enough to hold the select-all view below its 15dp top offset, and
        // the full-height buttons stretch to it.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(heightMeasureSpec));
        }else{
            // Width always takes the spec's size, whatever its mode. For example, if 15dp is 45px,
            // the select-all view measures 60px and the shortest child 50px, the height is max(50,
            // 105) = 105px.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Math.max(minHeight, DensityUtils.dp2px(getContext(), 15) + selectAllView.getMeasuredHeight()));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Coordinates are relative to this view, so the toggle sits 15dp in from the left and top
        // edges, at its measured size.
        selectAllView.layout(DensityUtils.dp2px(getContext(), 15), DensityUtils.dp2px(getContext(), 15), DensityUtils.dp2px(getContext(), 15) + selectAllView.getMeasuredWidth(), DensityUtils.dp2px(getContext(), 15) + selectAllView.getMeasuredHeight());

        if (isChildShown(totalPriceView)) {
            // The price starts 15dp right of the toggle and shares its 15dp top; with 15dp as 45px
            // and a 200px toggle, it begins at x = 290.
            totalPriceView.layout(DensityUtils.dp2px(getContext(), 15) + selectAllView.getMeasuredWidth() + DensityUtils.dp2px(getContext(), 15), DensityUtils.dp2px(getContext(), 15), DensityUtils.dp2px(getContext(), 15) + selectAllView.getMeasuredWidth() + DensityUtils.dp2px(getContext(), 15) + totalPriceView.getMeasuredWidth(), DensityUtils.dp2px(getContext(), 15) + totalPriceView.getMeasuredHeight());
        }
        // Delete and order use the same right-aligned, full-height rectangle, and setEdit keeps
        // only one of them attached.
        if (isChildShown(deleteButton)) {
            deleteButton.layout(getMeasuredWidth() - deleteButton.getMeasuredWidth(), 0, getMeasuredWidth(), getMeasuredHeight());
        }
        if (isChildShown(orderButton)) {
            orderButton.layout(getMeasuredWidth() - orderButton.getMeasuredWidth(), 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    private boolean isChildShown(View child) {
        // Children detached by setEdit have another or no parent and are skipped here.
        return child != null && child.getParent() == this && child.getVisibility() != GONE;
    }

    /**
     * onSelectAllChanged receives the toggle's state after the flip.
     */
    public interface OnActionListener {
        void onOrderClick();
        void onSelectAllChanged(boolean selectAll);
        void onDeleteClick();
    }

    /**
     * Null until setOnActionListener is called, and each click handler checks it first, so clicks
     * before then only flip the toggle or do nothing.
     */
    private OnActionListener listener;
}
