/*
 * Draws a step indicator for a buy-back's status: up to three icon-and-label steps joined by two
 * lines. The constructors inflate the layout and look up every step view once. setStatus then
 * picks which steps show, which icons and labels they carry, and which are selected. Statuses 0 to
 * 2 use the three-step receive flow, and any other value switches to a two-step cancel flow.
 */
package com.briraria.buy.module.backbuy;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briraria.buy.R;

public class BackBuyProgressLayout extends LinearLayout {
    private int status;
    private TextView layoutStatusText1;
    private View line1;
    private TextView layoutStatusText2;
    private View line2;
    private TextView layoutStatusText3;
    private View layoutStatus1;
    private View layoutStatus2;
    private ImageView layoutStatusImage2;
    private ImageView layoutStatusImage3;
    private View layoutStatus3;
    private ImageView layoutStatusImage1;

    public BackBuyProgressLayout(Context context) {
        this(context, null);
    }

    public BackBuyProgressLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain to this one, so the step views are always looked up before
     * setStatus uses them.
     */
    public BackBuyProgressLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_back_buy_progress, this);
        layoutStatus1 = findViewById(R.id.layout_status_1);
        layoutStatusImage1 = findViewById(R.id.layout_status_image_1);
        layoutStatusText1 = findViewById(R.id.layout_status_text_1);
        line1 = findViewById(R.id.layout_status_line_1);
        layoutStatus2 = findViewById(R.id.layout_status_2);
        layoutStatusImage2 = findViewById(R.id.layout_status_image_2);
        layoutStatusText2 = findViewById(R.id.layout_status_text_2);
        line2 = findViewById(R.id.layout_status_line_2);
        layoutStatus3 = findViewById(R.id.layout_status_3);
        layoutStatusImage3 = findViewById(R.id.layout_status_image_3);
        layoutStatusText3 = findViewById(R.id.layout_status_text_3);
    }

    public void setStatus(int status) {
        this.status = status;
        // In the receive flow the selected steps grow with the status: 0 selects the first, 1 the
        // first two, and 2 all three.
        if (status == 0 || status == 1 || status == 2) {
            layoutStatus1.setVisibility(VISIBLE);
            layoutStatus2.setVisibility(VISIBLE);
            layoutStatus3.setVisibility(VISIBLE);

            line1.setVisibility(VISIBLE);
            line2.setVisibility(VISIBLE);

            layoutStatusImage1.setImageResource(R.drawable.ic_back_buy_logistics);
            layoutStatusText1.setText(R.string.buy_back_view_status_logistics);

            layoutStatusImage2.setImageResource(R.drawable.ic_back_buy_wait_delivery);
            layoutStatusText2.setText(R.string.buy_back_view_status_wait_receive);

            layoutStatusImage3.setImageResource(R.drawable.ic_back_buy_refund);
            layoutStatusText3.setText(R.string.buy_back_view_status_received);

            if (status == 0) {
                layoutStatus1.setSelected(true);
                layoutStatus2.setSelected(false);
                layoutStatus3.setSelected(false);
            } else if (status == 1) {
                layoutStatus1.setSelected(true);
                layoutStatus2.setSelected(true);
                layoutStatus3.setSelected(false);
            } else {
                layoutStatus1.setSelected(true);
                layoutStatus2.setSelected(true);
                layoutStatus3.setSelected(true);
            }
        } else {
            // Any other status shows only the first two steps and the line between them, with the
            // second step marked as a user cancel.
            layoutStatus1.setVisibility(VISIBLE);
            layoutStatus2.setVisibility(VISIBLE);
            layoutStatus3.setVisibility(GONE);

            line1.setVisibility(VISIBLE);
            line2.setVisibility(GONE);

            layoutStatusImage1.setImageResource(R.drawable.ic_back_buy_logistics);
            layoutStatusText1.setText(R.string.buy_back_view_status_logistics);

            layoutStatusImage2.setImageResource(R.drawable.ic_back_buy_user_cancel);
            layoutStatusText2.setText(R.string.buy_back_view_status_user_cancel);

            // Only status 3 sets the selection here, marking both visible steps; other values keep
            // whatever selection the views already had.
            if(status==3) {
                layoutStatus1.setSelected(true);
                layoutStatus2.setSelected(true);
                layoutStatus3.setSelected(false);
            }
        }
    }
}
