/*
 * Inflates a filter bar with a comprehensive tab, a price sort tab, a clickable category label, a
 * back-buy toggle and a mode button, and forwards their clicks to one
 * CategoryFilterChangedListener. The comprehensive and price tabs exclude each other: choosing
 * comprehensive returns priceOrderStatus to -1, and clicking price clears comprehensive and steps
 * through ascending and descending. Callers read back the chosen filters with isBackBuySelected
 * and getPriceOrderStatus once onFilterChanged fires. They set the category label and mode with
 * setCategoryText and setMode, while reset clears the bar without notifying anyone.
 */
package com.velnenia.shop.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.shop.R;
import com.velnenia.uicore.widget.UIConstraintLayout;

import java.util.Locale;

public class CategoryFilterLayout extends UIConstraintLayout {
    private TextView comprehensiveTabView;
    private View priceOrderTabView;
    private TextView priceTextView;
    private ImageView priceAscendingTagView;
    private ImageView priceDescendingTagView;
    private TextView categoryTextView;
    private View backBuyTabView;
    private TextView backBuyTextView;
    private View viewManagerModeButton;

    /**
     * Written only by setPriceOrderStatus, so the arrow icons and the price label weight always
     * reflect it.
     */
    private int priceOrderStatus = -1; // -1，不选择；0升序；1降序

    /**
     * Holds 0 or 1 after a mode-button click, which reports it through onModeChanged.
     */
    private int mode = 0;

    /**
     * Optional; each handler skips the call when it is null but still updates its views.
     */
    private CategoryFilterChangedListener listener;

    public CategoryFilterLayout(Context context) {
        this(context, null);
    }

    public CategoryFilterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryFilterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must provide every id looked up below, because each view is used without a
        // null check.
        inflate(context, R.layout.layout_category_filter, this);

        comprehensiveTabView = (TextView) findViewById(R.id.comprehensiveTabView);
        priceTextView = (TextView) findViewById(R.id.priceTextView);
        priceAscendingTagView = (ImageView) findViewById(R.id.priceAscendingTagView);
        priceDescendingTagView = (ImageView) findViewById(R.id.priceDescendingTagView);
        priceOrderTabView = findViewById(R.id.priceOrderTabView);
        categoryTextView = (TextView) findViewById(R.id.categoryTextView);
        backBuyTextView = (TextView) findViewById(R.id.backBuyTextView);
        backBuyTabView = findViewById(R.id.backBuyTabView);

        viewManagerModeButton = findViewById(R.id.viewManagerModeButton);

        comprehensiveTabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fires onFilterChanged even when comprehensive is already selected.
                setComprehensiveSelected(true);
                if (listener != null) {
                    listener.onFilterChanged();
                }
            }
        });

        priceOrderTabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing comprehensive does not touch the price state, so the order continues
                // its cycle from the current value.
                setComprehensiveSelected(false);
                v.setSelected(true);

                // 无选中或降序时切换为升序，其它时切换为降序。
                if (priceOrderStatus == -1 || priceOrderStatus == 1) {
                    setPriceOrderStatus(0);
                } else {
                    setPriceOrderStatus(1);
                }
                if (listener != null) {
                    listener.onFilterChanged();
                }
            }
        });

        categoryTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The label itself is the click target; its text changes only when a caller
                    // passes a name to setCategoryText.
                    listener.onCategoryClicked();
                }
            }
        });

        backBuyTabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle's selected state is what isBackBuySelected returns; the label turns
                // bold while it is on.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    backBuyTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    backBuyTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                if (listener != null) {
                    listener.onFilterChanged();
                }
            }
        });

        viewManagerModeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A mode of anything but 0, for example one set through setMode, turns into 0
                // here.
                if (mode == 0) {
                    mode = 1;
                } else {
                    mode = 0;
                }
                // The button state is toggled, not computed from mode, so the two agree only while
                // setMode sets selection to mode == 1.
                view.setSelected(!view.isSelected());

                if (listener != null) {
                    listener.onModeChanged(mode);
                }
            }
        });
    }

    public void setOnFilterChangedListener(CategoryFilterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns early when the value already matches; only -1, 0 and 1 are passed in this class.
     */
    private void setPriceOrderStatus(int status) {
        if (priceOrderStatus != status) {
            if (status == -1) {
                priceTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                priceAscendingTagView.setSelected(false);
                priceDescendingTagView.setSelected(false);
            } else if (status == 0) {  // 升序
                priceAscendingTagView.setSelected(true);
                priceDescendingTagView.setSelected(false);
                priceTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else if (status == 1) { // 降序
                priceAscendingTagView.setSelected(false);
                priceDescendingTagView.setSelected(true);
                priceTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            priceOrderStatus = status;
        }
    }

    public boolean isBackBuySelected() {
        return backBuyTabView.isSelected();
    }

    public int getPriceOrderStatus() {
        return priceOrderStatus;
    }

    /**
     * true also drops the price order to -1 and clears the price tab; false only restyles the
     * comprehensive tab.
     */
    public void setComprehensiveSelected(boolean selected) {
        if (selected) {
            comprehensiveTabView.setSelected(true);
            setPriceOrderStatus(-1);
            priceOrderTabView.setSelected(false);

            comprehensiveTabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            comprehensiveTabView.setSelected(false);
            comprehensiveTabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Updates mode without calling onModeChanged, and aligns the button so subsequent clicks keep
     * them in step.
     */
    public void setMode(int mode) {
        this.mode = mode;
        viewManagerModeButton.setSelected(mode == 1);
    }

    /**
     * Clears comprehensive, price order, the category label and back-buy; mode is kept and no
     * listener is called.
     */
    public void reset() {
        setComprehensiveSelected(false);
        setPriceOrderStatus(-1);
        priceOrderTabView.setSelected(false);
        setCategoryText(null);

        backBuyTabView.setSelected(false);
    }

    public void setCategoryText(CharSequence text) {
        // Null or empty text shows the default category label, unselected and in normal weight.
        if (TextUtils.isEmpty(text)) {
            categoryTextView.setText(R.string.category);
            categoryTextView.setSelected(false);
            categoryTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            // At 6 characters or more only the first 4 are kept plus "...", for example "Category"
            // becomes "Cate..."; 5 characters or fewer are shown unchanged.
            if (text.length() >= 6) {
                categoryTextView.setText(String.format(Locale.getDefault(), "%s...", text.subSequence(0, 4)));
            } else {
                categoryTextView.setText(text);
            }
            categoryTextView.setSelected(true);
            categoryTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * onFilterChanged follows comprehensive, price and back-buy clicks, onCategoryClicked follows
     * clicks on the category label, and onModeChanged gets the new 0 or 1 mode.
     */
    public interface CategoryFilterChangedListener {
        void onFilterChanged();
        void onCategoryClicked();
        void onModeChanged(int mode);
    }
}
