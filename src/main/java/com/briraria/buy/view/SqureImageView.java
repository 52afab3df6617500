/*
 * An ImageView measured square: the width spec is passed as both dimensions. For example, an exact
 * width of 200px yields a 200px height whatever height the layout params request.
 */
package com.briraria.buy.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SqureImageView extends AppCompatImageView{

    public SqureImageView(Context context) {
        super(context);
    }

    public SqureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SqureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height follows the width spec to keep the view square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
