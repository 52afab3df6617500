/*
 * Compound LinearLayout that inflates layout_delivery_address into itself and shows a recipient's
 * name, phone and address, hiding the tips text once data is set.
 */
package com.briraria.buy.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.AddressBean;

public class DeliveryAddressView  extends LinearLayout {

    TextView mTvAddress;
    TextView mTvUserName;
    TextView mTvPhone;
    private TextView mTvTips;

    public DeliveryAddressView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Every constructor runs this, so all four TextViews are bound before any setData call.
     */
    private void init(Context context){
       View view= LayoutInflater.from(context).inflate(R.layout.layout_delivery_address,this);
       mTvAddress=(TextView) view.findViewById(R.id.tv_address);
       mTvUserName=(TextView)view.findViewById(R.id.tv_username);
       mTvPhone=(TextView) view.findViewById(R.id.tv_phone);
       mTvTips= (TextView) view.findViewById(R.id.tv_tips);
    }
    public DeliveryAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DeliveryAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Always hides the tips view, even when the given strings are null or empty.
     */
    public  void      setData(String username,String phone,String addressDetail){
        mTvTips.setVisibility(GONE);
        mTvAddress.setText(addressDetail);
        mTvPhone.setText(phone);
        mTvUserName.setText(username);
    }

    public  void  setData(AddressBean addressBean){
        // A null bean changes nothing, so the tips view keeps its current visibility.
        if(addressBean!=null){
            mTvTips.setVisibility(GONE);
            // Province, city, district and detail are joined with no separator between them.
            mTvAddress.setText(addressBean.getProvince()+addressBean.getCity()+addressBean.getDistrict()+addressBean.getDetail());
            mTvUserName.setText(addressBean.getUsername());
            mTvPhone.setText(addressBean.getPhone());
        }
    }
}
