/*
 * Shows a read-only delivery address block inflated from a layout, with three setters that each
 * write straight into one text view: recipient name, phone number and full address. Only the view
 * references are kept and no address data is stored, so callers set all three whenever the address
 * changes.
 */
package com.velnenia.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velnenia.shop.R;
import com.velnenia.uicore.widget.UIConstraintLayout;

public class DeliveryAddressInfoView extends UIConstraintLayout {

    private TextView userTextView;
    private TextView mobilePhoneTextView;
    private TextView fullAddressTextView;

    public DeliveryAddressInfoView(Context context) {
        this(context, null);
    }

    public DeliveryAddressInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliveryAddressInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_delivery_address_info, this);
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

    /**
     * The address arrives as one prepared string and is shown exactly as given, with no formatting
     * here.
     */
    public void setFullAddressTextView(String serializeFullAddress) {
        fullAddressTextView.setText(serializeFullAddress);
    }
}
