/*
 * A FrameLayout holding a number field with plus and minus buttons that step the value by one,
 * staying within a minimum and maximum. The layout is inflated into this view and the buttons are
 * wired in onFinishInflate. For XML use the inflater calls it after the attribute constructor has
 * read the layout and limits; the code-only constructor calls it directly. Each successful step
 * tells the listener the old and the new number.
 */
package com.briraria.android.frameworkbase.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.briraria.android.frameworkbase.R;

/**
 * Description:数字加减项
 */
public class NumberControlView extends FrameLayout {

    /**
     * The layout must contain customViewsEtNumber as an EditText plus customViewsBtnPlus and
     * customViewsBtnMinus, otherwise wiring the buttons fails.
     */
    @LayoutRes
    private int mLayoutId = R.layout.customview_number_control_view;

    private EditText mEtNumber;
    private View mBtnPlus;
    private View mBtnMinus;
    private int mMinimum = 1;
    private int mMaximum = 10;
    private OnNumberChangedListener numberChangedListener;

    /**
     * No inflater will call onFinishInflate for a view built in code, so it is called here.
     */
    public NumberControlView(Context context) {
        super(context);
        onFinishInflate();
    }

    public NumberControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray type = getContext().obtainStyledAttributes(attrs, R.styleable.NumberControlView);
            int layoutId = type.getResourceId(R.styleable.NumberControlView_android_layout, -1);
            if (layoutId > 0)
                mLayoutId = layoutId;
            // Absent attributes fall back to 10 and 1; nothing checks that the minimum is at most
            // the maximum.
            mMaximum = type.getInt(R.styleable.NumberControlView_customview_maximum, 10);
            mMinimum = type.getInt(R.styleable.NumberControlView_customview_minimum, 1);

            type.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflating with attachToRoot true returns this view as the root, so the findViewById
        // calls search the inflated children.
        View container = addContainLayout();

        mEtNumber = (EditText) container.findViewById(R.id.customViewsEtNumber);
        mBtnPlus = container.findViewById(R.id.customViewsBtnPlus);
        mBtnMinus = container.findViewById(R.id.customViewsBtnMinus);

        mBtnPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int currNum = getNumber();
                // A strict comparison lets the value reach the maximum but not pass it, e.g. with
                // a maximum of 10 the value 9 becomes 10 and 10 stays.
                if (currNum < mMaximum) {
                    setNumber(currNum + 1);

                    if (null != numberChangedListener)
                        numberChangedListener.onNumberChanged(currNum, getNumber());
                }
            }
        });

        mBtnMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int currNum = getNumber();
                // Mirror of the plus button: with a minimum of 1, the value 2 becomes 1 and 1
                // stays.
                if (currNum > mMinimum) {
                    setNumber(currNum - 1);

                    if (null != numberChangedListener)
                        numberChangedListener.onNumberChanged(currNum, getNumber());
                }
            }
        });
    }

    private View addContainLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(mLayoutId, this, true);
    }

    /**
     * A field that is empty or does not hold an int counts as the minimum.
     */
    public int getNumber() {
        String numStr = mEtNumber.getText().toString();
        try {
            // Accepts an optional leading sign; text such as " 5" with a space fails to parse and
            // gives the minimum.
            return Integer.parseInt(numStr);
        } catch (NumberFormatException e) {
            return mMinimum;
        }
    }

    /**
     * Writes the value without clamping and without notifying the listener; only button clicks
     * notify.
     */
    public void setNumber(int number) {
        mEtNumber.setText(number + "");
    }

    /**
     * Takes effect on the next click; the value already shown is not adjusted.
     */
    public void setMaximum(int maximum) {
        this.mMaximum = maximum;
    }

    public void setMinimum(int minimum) {
        this.mMinimum = minimum;
    }

    public void setOnNumberChangedListener(OnNumberChangedListener numberChangedListener) {
        this.numberChangedListener = numberChangedListener;
    }

    public interface OnNumberChangedListener {
        void onNumberChanged(int oldNumber, int newNumber);
    }
}
