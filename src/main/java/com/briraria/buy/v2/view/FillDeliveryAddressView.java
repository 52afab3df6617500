/*
 * Shows either a filled delivery address block or a tips view in place of it. All three
 * constructors run init, which inflates the layout into this view and looks up its children. After
 * that, setContentText and removeContent switch between the two states. The address container and
 * the tips view are never both visible after either call.
 */
package com.briraria.buy.v2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briraria.buy.R;

/**
 * 填写收货地址
 */
public class FillDeliveryAddressView extends LinearLayout {

    private ViewGroup containerContent;
    private TextView tvUsername;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvTips;


    public FillDeliveryAddressView(Context context) {
        super(context);
        init(context);
    }

    public FillDeliveryAddressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FillDeliveryAddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.v2_layout_fill_delivery_address, this);
        // The cast needs container_content to be a ConstraintLayout in the layout file, otherwise
        // inflation ends in a ClassCastException.
        containerContent = (ConstraintLayout) findViewById(R.id.container_content);
        tvUsername = findViewById(R.id.tv_username);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddress = findViewById(R.id.tv_address);
        tvTips = findViewById(R.id.tv_tips);
    }


    /**
     * Every call overwrites the three texts and switches to the filled state, however often it is
     * called.
     */
    public void setContentText(String username, String phone, String address) {
        tvUsername.setText(username);
        tvPhone.setText(phone);
        tvAddress.setText(address);
        containerContent.setVisibility(VISIBLE);
        tvTips.setVisibility(GONE);
    }

    /**
     * Reverses setContentText: texts are cleared, the address container is hidden and the tips
     * view is shown.
     */
    public void removeContent() {
        tvUsername.setText("");
        tvPhone.setText("");
        tvAddress.setText("");
        containerContent.setVisibility(GONE);
        tvTips.setVisibility(VISIBLE);
    }

}
