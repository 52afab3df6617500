/*
 * A minus / number / plus stepper that keeps an integer quantity within configurable bounds and
 * moves it by a step per tap. In normal mode, a tap sets the new value through setQuantity and
 * then reports it to OnCounterChangedListener. With future mode on, a tap only proposes the new
 * value to OnFutureCounterListener and leaves the shown quantity alone, so the caller must call
 * setQuantity to accept it. Every quantity or bound change re-enables or disables the two buttons,
 * unless the whole view is disabled.
 */
package com.velnenia.shop.view;

import android.content.Context;
import android.support.annotation.IntRange;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velnenia.shop.R;
import com.velnenia.uicore.widget.UILinearLayout;

/**
 * 数量加减按钮
 */
public class QuantityCounterView extends UILinearLayout {
    private TextView subButton;
    private TextView numberTextView;
    private TextView addButton;
    /**
     * The bounds start as the full int range, so nothing is clamped until setMaxQuantity or
     * setMinQuantity narrows them.
     */
    private int maxQuantity = Integer.MAX_VALUE;
    private int minQuantity = Integer.MIN_VALUE;
    private int quantity;
    private int step;
    private OnCounterChangedListener counterListener;
    private OnFutureCounterListener futureCounterListener;
    private boolean futureCounterEnabled;

    public QuantityCounterView(Context context) {
        this(context, null);
    }

    public QuantityCounterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuantityCounterView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_quantity_counter, this);
        setBackgroundResource(R.drawable.bg_quantity_counter);
        subButton = findViewById(R.id.quantityCounterCounterSubButton);
        numberTextView = findViewById(R.id.quantityCounterNumberTextView);
        addButton = findViewById(R.id.quantityCounterAddButton);
        // The fields are set before setQuantity(0), so the first text and button states come from
        // step 1 and value 0 within the default bounds.
        futureCounterEnabled = false;
        step = 1;
        quantity = 0;
        setQuantity(0);
        subButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that would go below the minimum does nothing, not even a partial step:
                // with min 1, quantity 2 and step 3, 2 - 3 = -1 < 1, so the tap is ignored.
                if (quantity - step >= minQuantity) {
                    if (futureCounterEnabled) {
                        if (futureCounterListener != null) {
                            // The proposed value is not applied here; quantity stays unchanged
                            // until setQuantity is called.
                            futureCounterListener.onFutureCounterChanged(quantity - step);
                        }
                    } else {
                        setQuantity(quantity - step);
                        if (counterListener != null) {
                            // Reports the stored value after setQuantity, which equals the
                            // proposed value because the bound check passed.
                            counterListener.onCounterChanged(quantity);
                        }
                    }
                }
            }
        });
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the minus check: with max 5, quantity 4 and step 2, 4 + 2 = 6 > 5, so
                // the tap is ignored.
                if (quantity + step <= maxQuantity) {
                    if (futureCounterEnabled) {
                        if (futureCounterListener != null) {
                            futureCounterListener.onFutureCounterChanged(quantity + step);
                        }
                    } else {
                        setQuantity(quantity + step);
                        if (counterListener != null) {
                            counterListener.onCounterChanged(quantity);
                        }
                    }
                }
            }
        });
    }

    public void setOnCounterChangedListener(OnCounterChangedListener
                                                    counterListener) {
        this.counterListener = counterListener;
    }

    public void setOnFutureCounterListener(OnFutureCounterListener
                                                   futureCounterListener) {
        this.futureCounterListener = futureCounterListener;
    }

    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
        // Lowering the maximum below the current quantity clamps it and refreshes the text,
        // without notifying any listener.
        if (quantity > maxQuantity) {
            quantity = maxQuantity;
            setQuantity(quantity);
        }
        updateAddButton();
    }

    private void updateAddButton() {
        // While the view is disabled, the buttons are left disabled; setEnabled(true) applies this
        // rule again.
        if (isEnabled()) {
            if (quantity >= maxQuantity) {
                addButton.setEnabled(false);
            } else {
                addButton.setEnabled(true);
            }
        }
    }

    public void setMinQuantity(int minQuantity) {
        this.minQuantity = minQuantity;
        if (quantity < minQuantity) {
            quantity = minQuantity;
            setQuantity(quantity);
        }
        updateSubButton();
    }

    private void updateSubButton() {
        if (isEnabled()) {
            if (quantity <= minQuantity) {
                subButton.setEnabled(false);
            } else {
                subButton.setEnabled(true);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling recomputes each button from the current quantity and bounds rather than turning
        // both on.
        if (enabled) {
            updateAddButton();
            updateSubButton();
        } else {
            subButton.setEnabled(false);
            addButton.setEnabled(false);
        }
    }

    /**
     * Step 0 is allowed: a tap then passes the bound check, keeps the same quantity and still
     * notifies the listener with it.
     */
    public void setStep(@IntRange(from = 0) int step) {
        this.step = step;
    }

    /**
     * Clamps into [minQuantity, maxQuantity] and never calls a listener: with min 1 and max 5,
     * setQuantity(9) stores and shows 5, and while the view is enabled it disables plus and
     * enables minus.
     */
    public void setQuantity(int quantity) {
        if (quantity < minQuantity) {
            this.quantity = minQuantity;
        } else if (quantity > maxQuantity) {
            this.quantity = maxQuantity;
        } else {
            this.quantity = quantity;
        }


        numberTextView.setText(String.valueOf(this.quantity));
        updateSubButton();
        updateAddButton();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setFutureCounterEnable(boolean enable) {
        this.futureCounterEnabled = enable;
    }

    /**
     * Called after a tap in normal mode, with the newly stored quantity.
     */
    public interface OnCounterChangedListener {
        void onCounterChanged(int quantity);
    }

    /**
     * Called after a tap in future mode, with the value the tap would produce; nothing is stored.
     */
    public interface OnFutureCounterListener {
        void onFutureCounterChanged(int quantity);
    }
}
