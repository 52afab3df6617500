/*
 * RelativeLayout that inflates shop_order_item_new and shows a one-line order summary, with a
 * NumberControlView for the quantity. Each setData overload fills the cover, name and attribute
 * from its bean. The cart and rental overloads also set the quantity and then disable the control,
 * so it only displays the count.
 */
package com.briraria.buy.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briraria.android.frameworkbase.customviews.NumberControlView;
import com.briraria.buy.R;
import com.briraria.buy.me.bean.ShopGoodsDetailBean;
import com.briraria.buy.shop.module.RentData;
import com.obbemex.shop.repository.data.ShopCartDetail;

/**
 *
 * 类描述： 商品简介
 */
public class GoodsBriefIntroductionViewNew extends RelativeLayout {

    private ImageView mImgGoodsCover;
    private TextView mTvGoodsIntroduction;
    private TextView tvPricePerDay;
    private TextView mTvGoodsAttribute;
    /**
     * Public, so owning code can reach the quantity control directly.
     */
    public NumberControlView numberControlView;
    public GoodsBriefIntroductionViewNew(Context context) {
        super(context);
        init(context);
    }

    /**
     * Called by every constructor, so the views are bound before any setData call.
     */
    void init(Context context){
        View view=LayoutInflater.from(context).inflate(R.layout.shop_order_item_new,this);
        mImgGoodsCover=(ImageView)view.findViewById(R.id.img_goods_cover);
        mTvGoodsIntroduction=(TextView) view.findViewById(R.id.tv_goods_introduction);
        mTvGoodsAttribute=(TextView) view.findViewById(R.id.tv_goods_attribute);
        numberControlView = (NumberControlView) view.findViewById(R.id.numberControlView);
        tvPricePerDay = (TextView) view.findViewById(R.id.tvPricePerDay);
    }

    public GoodsBriefIntroductionViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public GoodsBriefIntroductionViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public  void  setData(ShopCartDetail detail){
        Glide.with(getContext()).load(detail.getGoods_images()).into(mImgGoodsCover);
        mTvGoodsAttribute.setText(detail.getGoods_attr());
        mTvGoodsIntroduction.setText(detail.getGoods_name());

        // The number is set before the control is disabled, and disabling keeps the user from
        // changing the shown quantity.
        numberControlView.setNumber(detail.getNumber());
        numberControlView.setEnabled(false);
    }

    /**
     * Sets only the cover, name and a cleared attribute; the quantity and the per-day price keep
     * whatever an earlier call left.
     */
    public void setData(ShopGoodsDetailBean detail) {
        Glide.with(getContext()).load(detail.getGoods_cover()).into(mImgGoodsCover);
        mTvGoodsAttribute.setText("");
        mTvGoodsIntroduction.setText(detail.getGoods_name());

    }
    public void setData(RentData mRentData) {
        Glide.with(getContext()).load(mRentData.getGoods_images()).into(mImgGoodsCover);
        mTvGoodsAttribute.setText(mRentData.getGoods_attr());
        mTvGoodsIntroduction.setText(mRentData.getGoods_name());

        // The price is passed as the format argument of the shop_goods_rent_price string resource.
        tvPricePerDay.setText(String.format(getContext().getString(R.string.shop_goods_rent_price), mRentData.getPrice()));
        // Shows the selected goods count, not the cart count used elsewhere.
        numberControlView.setNumber(mRentData.getSelectedGoodNum());
        numberControlView.setEnabled(false);
    }
}
