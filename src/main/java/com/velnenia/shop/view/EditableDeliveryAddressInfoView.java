/*
 * Shows the same address block as the read-only variant but from its own layout, adding a
 * placeholder text view for when there is no address. The three setters write straight into their
 * text views, and setAddressVisible switches between the filled address and the placeholder. Text
 * and visibility are independent, so text can be set while hidden and appears once shown.
 */
package com.velnenia.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velnenia.shop.R;
import com.velnenia.uicore.widget.UIConstraintLayout;

public class EditableDeliveryAddressInfoView extends UIConstraintLayout {

    private TextView noAddressTextView;
    private TextView userTextView;
    private TextView mobilePhoneTextView;
    private TextView fullAddressTextView;

    public EditableDeliveryAddressInfoView(Context context) {
        this(context, null);
    }

    public EditableDeliveryAddressInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditableDeliveryAddressInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_editable_delivery_address_info, this);
        // Which of the placeholder and the address fields is visible at first depends on the
        // layout until setAddressVisible is called.
        noAddressTextView = findViewById(R.id.noAddressTextView);
        userTextView = findViewById(R.id.userTextView);
        mobilePhoneTextView = findViewById(R.id.mobilePhoneTextView);
        fullAddressTextView = findViewById(R.id.fullAddressTextView);
    }

    public void setUserNameText(String userNameText) {
        userTextView.setText(userNameText);
    }

    public void setMobilePhoneText(String mobilePhoneText) {
        mobilePhoneTextView.setText(mobilePhoneText);
    }

    public void setFullAddressTextView(String serializeFullAddress) {
        fullAddressTextView.setText(serializeFullAddress);
    }

    /**
     * The two states are exclusive: true shows name, phone and address and hides the placeholder,
     * false does the reverse. Hiding uses GONE, so hidden views also give up their space in the
     * layout, and their text is kept.
     */
    public void setAddressVisible(boolean visible) {
        if (visible) {
            userTextView.setVisibility(View.VISIBLE);
            mobilePhoneTextView.setVisibility(View.VISIBLE);
            fullAddressTextView.setVisibility(View.VISIBLE);
            noAddressTextView.setVisibility(View.GONE);
        } else {
            userTextView.setVisibility(View.GONE);
            mobilePhoneTextView.setVisibility(View.GONE);
            fullAddressTextView.setVisibility(View.GONE);
            noAddressTextView.setVisibility(View.VISIBLE);
        }
    }
}
