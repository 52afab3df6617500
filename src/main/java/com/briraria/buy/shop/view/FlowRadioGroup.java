/*
 * Builds a wrapping row of RadioButtons from attribute values and keeps single choice by hand,
 * because the buttons sit in a FlexboxLayout rather than a RadioGroup. addData creates the buttons
 * and also tags each value with its attribute. A click calls check, which sets the checked state
 * of every button. check then tells each registered listener the tapped button and its position.
 */
package com.briraria.buy.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import com.briraria.buy.shop.module.GoodsDetail;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of one goods attribute as radio buttons that wrap onto new lines; one can be checked
 * at a time. Positions are indexes into the value list given to addData.
 */
public class FlowRadioGroup extends FlexboxLayout {

    public interface OnFRGCheckedChangedListener {
        void onCheckedChanged(RadioButton radioButton, int position);
    }

    private final List<RadioButton> mButtons = new ArrayList<>();
    private final List<OnFRGCheckedChangedListener> mListeners = new ArrayList<>();

    public FlowRadioGroup(Context context) {
        this(context, null);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without WRAP, the flexbox would keep all buttons on one line.
        setFlexWrap(FlexWrap.WRAP);
    }

    /**
     * Adds one button per value; each value is told the attribute it belongs to.
     */
    public void addData(List<GoodsDetail.GoodsAttrListBean.ValueListBean> values, int attrId, String attrName) {
        for (GoodsDetail.GoodsAttrListBean.ValueListBean value : values) {
            value.setParent_attr_id(attrId);
            value.setParent_attr_name(attrName);
            final RadioButton button = new RadioButton(getContext());
            button.setText(value.getAttr_value());
            // Taken from the running button count, so positions continue across calls. For
            // example, 3 values and then 2 more get positions 0 to 2, then 3 and 4.
            final int position = mButtons.size();
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    check(position);
                }
            });
            mButtons.add(button);
            addView(button);
        }
    }

    public void addOnCheckedChangedListener(OnFRGCheckedChangedListener listener) {
        mListeners.add(listener);
    }

    private void check(int position) {
        for (int i = 0; i < mButtons.size(); i++) {
            mButtons.get(i).setChecked(i == position);
        }
        // Listeners run on every click, including when the tapped button was already checked.
        for (OnFRGCheckedChangedListener listener : mListeners) {
            listener.onCheckedChanged(mButtons.get(position), position);
        }
    }
}
