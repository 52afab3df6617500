/*
 * An EditText that, while its text can scroll vertically, asks its parent not to intercept
 * touches, so a drag scrolls the text and not the enclosing scroll view. In the same state it also
 * refuses clicks. When the text fits in the view, touches and clicks behave as in a normal
 * EditText.
 */
package com.briraria.buy.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 一个EditText填满整个ScrollView，并且该ScrollView的滚动由EditText控制，而不是父布局控制.
 * 实现在EditText可上下滚动, 反之滚动父布局
 */
public class ScrollViewEditText extends AppCompatEditText {

    public ScrollViewEditText(Context context) {
        super(context);
    }

    public ScrollViewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canVerticalScroll(this)) {
            //父布局不拦截 EditText 的滚动事件
            getParent().requestDisallowInterceptTouchEvent(true);
            // On ACTION_UP the request is released, so the parent can intercept gestures again.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        //如果EditText可上下滚动，不执行点击
        if (canVerticalScroll(this)) {
            // Returning false skips the click listener while the text is scrollable.
            return false;
        } else {
            return super.performClick();
        }
    }
    /**
     * 判断EditText是否可上下滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() -
                editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDiffer = scrollRange - scrollExtent;

        if (scrollDiffer == 0) {
            return false;
        }

        // Example: text 500 tall, visible area 300, so scrollDiffer is 200. At scrollY 0 the test
        // 0 < 199 is true. With text 200 tall, scrollDiffer is -100, and scrollY 0 gives false.
        return scrollY > 0 || scrollY < scrollDiffer - 1;
    }
}
