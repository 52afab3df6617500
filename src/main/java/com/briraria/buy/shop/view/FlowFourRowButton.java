/*
 * RadioGroup that lays out its RadioButton children in a grid of four columns. setData rebuilds
 * the children from a list of labels. Each button is sized to a quarter of the screen width less
 * margins and gets a CheckedChangeListener, which records the checked index in mCheckPosition and
 * reports it to the OnItemClickListener. onMeasure derives the height from the child count and a
 * child's measured height. onLayout places each child by its index, using its measured size and
 * margins, in place of the group's own linear layout.
 */
package com.briraria.buy.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briraria.android.frameworkbase.utils.DimensionUtil;
import com.briraria.buy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：流式布局
 */
public class FlowFourRowButton extends RadioGroup {

    private OnItemClickListener onItemClickListener;
    private List<String> data;
    /**
     * Column count shared by the button-width formula, onLayout and onMeasure; changing it changes
     * all three.
     */
    private int RowCout = 4;
    private int mWidth;
    private List<RadioButton> buttons = new ArrayList<>();
    private int mHeight;
    /**
     * -1 means no button is checked.
     */
    private int mCheckPosition = -1;
    /**
     * Field initializers run after the RadioGroup constructor, so getContext() is already
     * available here.
     */
    private int childMarginLeftRight = DimensionUtil.dip2px(getContext(),12f);
    private int childMarginBottom = DimensionUtil.dip2px(getContext(),8f);

    public FlowFourRowButton(Context context) {
        super(context);
    }

    public FlowFourRowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Null data leaves the current buttons in place. Otherwise the selection is cleared and one
     * button is rebuilt per label; an empty list leaves the group empty.
     */
    public void setData(List<String> data) {
        if (data != null) {
            buttons.clear();
            mCheckPosition = -1;
            removeAllViews();
            this.data = data;
            for (int i = 0; i < data.size(); i++) {
                RadioButton button = new RadioButton(getContext());

                // Subtracts the left and right margins of all four columns from the screen width
                // and splits the rest four ways: a 1080 px screen with 36 px margins gives (1080 -
                // 36*4*2)/4 = 198 px per button.
                button.setWidth((DimensionUtil.getScreenWidthPx()-childMarginLeftRight*RowCout*2)/RowCout);
                button.setText(data.get(i));
                button.setTextColor(getResources().getColorStateList(R.color.selector_shop_text_yellow_white));
                button.setBackgroundResource(R.drawable.shop_selector_white_yellow);
                button.setTextSize(12f);
                button.setPadding(0, DimensionUtil.dip2px(getContext(),6),0,DimensionUtil.dip2px(getContext(),6));
                button.setGravity(Gravity.CENTER);
                button.setLines(1);
                // Removing the radio circle leaves only the selector background to show the
                // checked state.
                button.setButtonDrawable(null);
                addView(button);
                // Layout params exist only after addView, which is why the margins are set after
                // the button is added.
                LayoutParams layoutParams = (LayoutParams) button.getLayoutParams();
                layoutParams.rightMargin=childMarginLeftRight;
                layoutParams.leftMargin=childMarginLeftRight;
                layoutParams.bottomMargin=childMarginBottom;
                button.setLayoutParams(layoutParams);
                button.setOnCheckedChangeListener(new CheckedChangeListener(i));
                buttons.add(button);
            }
        }
    }
    /**
     * Builds the same buttons as setData(List) but with 4 dp vertical padding, and checks the
     * button at defalutCheckedPosition while building. The listener is attached before setChecked,
     * so checking runs CheckedChangeListener and notifies any OnItemClickListener that is already
     * set.
     */
    public void setData(List<String> data,int defalutCheckedPosition) {
        if (data != null) {
            buttons.clear();
            removeAllViews();
            this.data = data;
            for (int i = 0; i < data.size(); i++) {
                RadioButton button = new RadioButton(getContext());

                button.setWidth((DimensionUtil.getScreenWidthPx()-childMarginLeftRight*RowCout*2)/RowCout);
                button.setText(data.get(i));
                button.setTextColor(getResources().getColorStateList(R.color.selector_shop_text_yellow_white));
                button.setBackgroundResource(R.drawable.shop_selector_white_yellow);
                button.setTextSize(12f);
                button.setPadding(0, DimensionUtil.dip2px(getContext(),4),0,DimensionUtil.dip2px(getContext(),4));
                button.setGravity(Gravity.CENTER);
                button.setLines(1);
                button.setButtonDrawable(null);
                addView(button);
                LayoutParams layoutParams = (LayoutParams) button.getLayoutParams();
                layoutParams.rightMargin=childMarginLeftRight;
                layoutParams.leftMargin=childMarginLeftRight;
                layoutParams.bottomMargin=childMarginBottom;
                button.setLayoutParams(layoutParams);
                button.setOnCheckedChangeListener(new CheckedChangeListener(i));
                buttons.add(button);
                    if (defalutCheckedPosition == i){
                        button.setChecked(true);
                        mCheckPosition = defalutCheckedPosition;
                    }
                }
            }
        }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

            //获得子view的个数
        int childCout = getChildCount();
        for (int i = 0; i < childCout; i++) {
            // Maps the index to a grid cell; for example, child 5 lands in row 1, column 1.
            int lineout = i / RowCout;
            int rowCout = i % RowCout;
            View childView = getChildAt(i);
            //获得子view的高
            int h = childView.getMeasuredHeight();
            //获得子view的宽
            int w = childView.getMeasuredWidth();
            LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
            // Each earlier column adds its width plus both margins: with width 198 and margins of
            // 36, column 2 gives 2*198 + 36 + 72*2 = 576.
            int left = rowCout * w + layoutParams.leftMargin + (layoutParams.leftMargin + layoutParams.rightMargin) * rowCout;
            int right = left + w;
            // setData sets no top margin, so rows step by height plus bottom margin: with h 40 and
            // bottom 24, row 1 gives 40 + 0 + 24 = 64.
            int top = lineout * h+layoutParams.topMargin + (layoutParams.topMargin + layoutParams.bottomMargin) * lineout;
            int bottom = top+h;
            childView.layout(left, top, right, bottom);
        }

    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // Children must be measured first, because their measured heights are read below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        //处理使用wrap_context的情况
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            int h = childView.getMeasuredHeight();
            int w = childView.getMeasuredWidth();
            LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
            // Rows are counted as childCount/4 + 1, using the height of the last child visited: 6
            // children at 40 px give (1+1)*40 = 80. With no children the height stays 0.
            height = (getChildCount() / RowCout + 1) * h;
        }

        // The incoming width size is used as it is, whatever its mode.
        setMeasuredDimension(sizeWidth, height);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * One listener per button, holding the index it was built with so callbacks can map back into
     * buttons.
     */
    class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private int pos;

        CheckedChangeListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Only the change to checked is handled; uncheck events are ignored.
            if (b) {
                if (mCheckPosition != pos  && mCheckPosition > 0 && mCheckPosition < buttons.size()){
                    buttons.get(mCheckPosition).setChecked(false);
                }
                mCheckPosition = pos;
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pos, buttons.get(pos));
                }
            }
        }
    }
    public interface OnItemClickListener {
        public void onItemClick(int position, RadioButton button);
    }
    /**
     * Returns the list last passed to setData, or null before the first call.
     */
    public List getData() {
        return data;
    }

    /**
     * -1 until a button is checked; setData(List) resets it to -1.
     */
    public int getCheckPosition() {
        return mCheckPosition;
    }
}
