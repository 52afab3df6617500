/*
 * Shows a fixed-height strip with an activity name and a button, inflated from its own layout over
 * a fixed background colour; callers set the name text and the button's click listener.
 */
package com.velnenia.shop.module.goods.detail.info;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velnenia.shop.R;

import org.b.a.statusbar.DensityUtils;

public class DIYGoodsSteamerView extends ConstraintLayout {
    private TextView activityButton;
    private TextView activityNameView;


    public DIYGoodsSteamerView(Context context) {
        this(context,null);
    }

    public DIYGoodsSteamerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DIYGoodsSteamerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(),R.layout.layout_streamer_diy_goods,this);
        activityButton = findViewById(R.id.viewActivityButton);
        activityNameView = findViewById(R.id.activityNameTextView);
        // Set after inflation, so it replaces any background given through XML attributes.
        setBackgroundColor(0xFFFE4A3D);
    }

    public void setOnViewActivityClickListener(OnClickListener listener){
        activityButton.setOnClickListener(listener);
    }

    public void setActivityName(String name){
        this.activityNameView.setText(name);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 44 dp in pixels whatever the parent offers; the width spec
        // passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(getContext(),44), MeasureSpec.EXACTLY));
    }
}
