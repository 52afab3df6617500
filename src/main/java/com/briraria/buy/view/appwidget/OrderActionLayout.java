package com.briraria.buy.view.appwidget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briraria.buy.R;

/**
 * The row of order action buttons (pay, cancel, view logistics...). Each button carries its action
 * id, which the click listener receives and getButtonBy finds it by.
 */
public class OrderActionLayout extends LinearLayout {

    public interface OnOrderActionClickListener {
        void onActionClick(int action);
    }

    private OnOrderActionClickListener onOrderActionClickListener;

    public OrderActionLayout(Context context) {
        this(context, null);
    }

    public OrderActionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    }

    public void setOnOrderActionClickListener(OnOrderActionClickListener listener) {
        this.onOrderActionClickListener = listener;
    }

    /** A highlighted (filled) button, for the action the order waits for, e.g. pay. */
    public TextView addActionAttractiveButton(int action, String text) {
        TextView button = addButton(action, text);
        button.setBackgroundResource(R.drawable.v2_bg_order_action_button);
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        return button;
    }

    /** An outlined button for the other actions. */
    public TextView addActionDefaultButton(int action, String text) {
        TextView button = addButton(action, text);
        button.setBackgroundResource(R.drawable.v2_bg_order_action_button_no_solid);
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.order_action_button_default));
        return button;
    }

    private TextView addButton(final int action, String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTag(action);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = padding;
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOrderActionClickListener != null) {
                    onOrderActionClickListener.onActionClick(action);
                }
            }
        });
        addView(button, params);
        return button;
    }

    /** The button of the given action, or null. */
    public View getButtonBy(int action) {
        return findViewWithTag(action);
    }

    public void clear() {
        removeAllViews();
    }
}
