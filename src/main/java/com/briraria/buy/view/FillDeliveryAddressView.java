/*
 * A compound view that inflates widget_fill_delivery_address and shows one of two states. The
 * filled state shows username, phone and address in the content group and hides the tips text. The
 * empty state clears those fields, hides the group and shows the tips. setType separately shows or
 * hides the right arrow. Every constructor runs init, so the child fields are set before any
 * public method can use them.
 */
package com.briraria.buy.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briraria.buy.R;

public class FillDeliveryAddressView extends LinearLayout{

    private ViewGroup containerContent;
    private TextView tvUsername;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvTips;
    private View ivRightArrow;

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

    private void init(Context context){
        inflate(context, R.layout.widget_fill_delivery_address,this);
        // The cast means the layout's container_content view must be a ConstraintLayout, or init
        // throws ClassCastException.
        containerContent = (ConstraintLayout)findViewById(R.id.container_content);
        tvUsername = (TextView)findViewById(R.id.tv_username);
        tvPhone = (TextView)findViewById(R.id.tv_phone);
        tvAddress = (TextView)findViewById(R.id.tv_address);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        ivRightArrow = findViewById(R.id.iv_right_arrow);
        // New instances start with the arrow visible (type 1).
        setType(1);
    }


    /**
     * Only 0 hides and only 1 shows the arrow. Any other value leaves its visibility unchanged.
     */
    public void setType(int type){
        if (type == 0) {//静止态
            ivRightArrow.setVisibility(GONE);
        } else if(type ==1){//点击态
            ivRightArrow.setVisibility(VISIBLE);
        }
    }



    /**
     * Showing content and hiding the tips happen together, so the two states never appear at once.
     */
    public void setContentText(String username,String phone,String address){
        tvUsername.setText(username);
        tvPhone.setText(phone);
        tvAddress.setText(address);
        containerContent.setVisibility(VISIBLE);
        tvTips.setVisibility(GONE);
    }

    /**
     * The texts are cleared so no stale address shows if the group is made visible again without
     * new text.
     */
    public void removeContent(){
        tvUsername.setText("");
        tvPhone.setText("");
        tvAddress.setText("");
        containerContent.setVisibility(GONE);
        tvTips.setVisibility(VISIBLE);
    }

}
