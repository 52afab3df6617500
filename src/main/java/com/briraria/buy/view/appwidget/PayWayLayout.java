/*
 * A two-option payment picker: tapping a row selects it, tapping the other row moves the
 * selection, and tapping the selected row clears it, with getType reporting the result.
 */
package com.briraria.buy.view.appwidget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.briraria.buy.R;

/**
 * 支付方式
 */

public class PayWayLayout extends LinearLayout {
    /**
     * 支付宝
     */
    public static final int TYPE_ALIPAY = 0;
    /**
     * Returned by getType when neither row is selected.
     */
    public static final int TYPE_INVALID = -1;
    /**
     * 微信
     */
    public static final int TYPE_WECHAT = 1;
    /**
     * Slot 0 is the Alipay row and slot 1 the WeChat row, matching TYPE_ALIPAY and TYPE_WECHAT, so
     * the slot index doubles as the returned type.
     */
    private View[] checker;
    /**
     * Selected slot, or -1 for none; the layout starts with nothing chosen.
     */
    private int index = -1;

    public PayWayLayout(Context context) {
        super(context);
        init();
    }

    public PayWayLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PayWayLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        View.inflate(getContext(), R.layout.widget_pay_way_layout, this);
        checker = new View[]{findViewById(R.id.container_pay_way_alipay), findViewById(R.id.container_pay_way_wechat)};

        checker[0].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateChecker(0);
            }
        });
        checker[1].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateChecker(1);
            }
        });

    }

    /**
     * Example: with index 0, tapping slot 1 deselects 0, selects 1 and stores 1; tapping slot 1
     * again deselects it and sets index back to -1.
     */
    private void updateChecker(int index) {
        if (this.index != index) {
            if (this.index == -1) {
                checker[index].setSelected(true);
            } else {
                checker[this.index].setSelected(false);
                checker[index].setSelected(true);
            }
            this.index = index;
        } else {
            checker[this.index].setSelected(false);
            this.index = -1;
        }
    }

    /**
     * 获取支付方式
     *
     * @return 0 : 支付宝 1 : 微信
     */
    public int getType() {
        return index;
    }
}
