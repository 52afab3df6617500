/*
 * A counter widget in which minus and plus text views step an integer between a lower and an upper
 * bound. Each step is shown in the middle text view and reported to an optional listener.
 * setMinNum also resets the count to the new minimum, while setNum and setMaxNum store their value
 * as given. Programmatic changes never reach the listener.
 */
package com.briraria.buy.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briraria.buy.R;

/**
 * 加减的view
 */
public class PlusMinusView extends LinearLayout implements View.OnClickListener {
    private TextView mTvMinus;
    private TextView mTvPlus;
    private TextView mTvNum;

    /**
     * Inclusive upper bound: a plus click takes effect only while mNum is below it.
     */
    private int MAX_NUM = 999999;
    int mNum = 1;
    /**
     * Inclusive lower bound: with the default 1, a minus click at mNum 1 changes nothing and fires
     * no callback.
     */
    private int minNum = 1;

    public PlusMinusView(Context context) {
        super(context);
        init(context);
    }

    public PlusMinusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlusMinusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.shop_layout_plus_minus, this);

        mTvMinus = (TextView) view.findViewById(R.id.tv_minus);
        mTvPlus = (TextView) view.findViewById(R.id.tv_plus);
        mTvNum = (TextView) view.findViewById(R.id.tv_num);

        mTvMinus.setOnClickListener(this);
        mTvPlus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_minus:
                if (mNum > minNum) {
                    --mNum;
                    mTvNum.setText(mNum + "");
                    // A decrease is reported as (plus 0, minus 1), so only one argument is nonzero
                    // per call. For example, going from 3 to 2 fires onPlusMinus(0, 1).
                    if (onNumChange != null) onNumChange.onPlusMinus(0, 1);

                }
                break;
            case R.id.tv_plus:
                if (mNum < MAX_NUM) {
                    ++mNum;
                    mTvNum.setText(mNum + "");
                    // An increase is reported as (1, 0). At the bound, such as mNum 999999 with
                    // the default maximum, the click is ignored and no callback fires.
                    if (onNumChange != null) onNumChange.onPlusMinus(1, 0);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Updates the count and its text without notifying onNumChange.
     */
    public void setNum(int num) {
        mNum = num;
        mTvNum.setText(num + "");
    }

    public void setMaxNum(int maxNum) {
        MAX_NUM = maxNum;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
        // minNum is stored first, so the count starts at the new minimum and the next minus click
        // is already blocked.
        setNum(minNum);
    }

    public int getNum() {
        return mNum;
    }

    private OnPlusMinusListener onNumChange;

    public void setOnNumChange(OnPlusMinusListener onNumChange) {
        this.onNumChange = onNumChange;
    }


    public interface OnPlusMinusListener {

        /**
         * plus ,表示加的要变的增加了多少 int
         * minus 表示减的地方要减少多少
         * plus 和 minus 两个值同时只能有一个值有效
         */
        void onPlusMinus(int plus, int minus);
    }
}
