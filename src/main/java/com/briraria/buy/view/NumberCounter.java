package com.briraria.buy.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity counter: "-", the number, "+". A tap proposes the next number to the listener, which
 * decides and applies it with setCurrentNumber; "+" past the maximum proposes the maximum with
 * isOverMax set. setCurrentNumber keeps the number between the minimum and the maximum.
 */
public class NumberCounter extends LinearLayout {

    public interface OnNumberChangeListener {
        void onNumberChange(int number, boolean isOverMax);
    }

    private final TextView actionSub;
    private final TextView tvNumber;
    private final TextView actionAdd;
    private int minNumber = 0;
    private int maxNumber = Integer.MAX_VALUE;
    private int currentNumber = 0;
    private OnNumberChangeListener onNumberChangeListener;

    public NumberCounter(Context context) {
        this(context, null);
    }

    public NumberCounter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        actionSub = createCell(context, "-");
        tvNumber = createCell(context, "0");
        actionAdd = createCell(context, "+");
        actionSub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentNumber - 1 >= minNumber) {
                    propose(currentNumber - 1, false);
                }
            }
        });
        actionAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                propose(Math.min(currentNumber + 1, maxNumber), currentNumber + 1 > maxNumber);
            }
        });
        update();
    }

    private TextView createCell(Context context, String text) {
        TextView cell = new TextView(context);
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setMinWidth((int) (32 * context.getResources().getDisplayMetrics().density));
        cell.setPadding(8, 8, 8, 8);
        addView(cell);
        return cell;
    }

    private void propose(int number, boolean isOverMax) {
        if (onNumberChangeListener != null) {
            onNumberChangeListener.onNumberChange(number, isOverMax);
        } else if (!isOverMax) {
            setCurrentNumber(number);
        }
    }

    public void setOnNumberChangeListener(OnNumberChangeListener onNumberChangeListener) {
        this.onNumberChangeListener = onNumberChangeListener;
    }

    public void setMinNumber(int minNumber) {
        this.minNumber = minNumber;
        setCurrentNumber(currentNumber);
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
        setCurrentNumber(currentNumber);
    }

    public void setCurrentNumber(int number) {
        currentNumber = Math.max(minNumber, Math.min(number, maxNumber));
        update();
    }

    public int getCurrentNumber() {
        return currentNumber;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        update();
    }

    private void update() {
        tvNumber.setText(String.valueOf(currentNumber));
        actionSub.setEnabled(isEnabled() && currentNumber > minNumber);
        actionAdd.setEnabled(isEnabled());
    }
}
