/*
 * RelativeLayout that inflates shop_order_item and fills a one-line order summary: a cover image
 * loaded with Glide, plus name, attribute text, price and quantity. Each setData overload maps a
 * different source bean into the same views.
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
import com.briraria.buy.R;
import com.briraria.buy.me.bean.ShopGoodsDetailBean;
import com.briraria.buy.shop.common.ShopConstant;
import com.briraria.buy.shop.module.RentData;
import com.obbemex.shop.repository.data.ShopCartDetail;

/**
 *
 * 类描述： 商品简介
 */
public class GoodsBriefIntroductionView extends RelativeLayout {

    private ImageView mImgGoodsCover;
    private TextView mTvGoodsIntroduction;
    private TextView mTvGoodsPrice;
    private TextView mTvGoodsAttribute;
    private TextView mTvGoodsNum;
    private TextView mTvRentDays;

    public GoodsBriefIntroductionView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Called by every constructor, so all six views are bound before any setData call.
     */
    void init(Context context){
       View view=LayoutInflater.from(context).inflate(R.layout.shop_order_item,this);
       mImgGoodsCover=(ImageView)view.findViewById(R.id.img_goods_cover);
       mTvGoodsIntroduction=(TextView) view.findViewById(R.id.tv_goods_introduction);
        mTvGoodsPrice=(TextView)view.findViewById(R.id.tv_goods_price);
        mTvGoodsAttribute=(TextView) view.findViewById(R.id.tv_goods_attribute);
        mTvGoodsNum=(TextView)view.findViewById(R.id.tv_goods_num);
        mTvRentDays=(TextView)view.findViewById(R.id.tv_rent_days);
    }

    public GoodsBriefIntroductionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public GoodsBriefIntroductionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Cart line: the price gets a ¥ prefix and the quantity a × prefix, so price 9.9 and number 2
     * show as ¥9.9 and ×2. The getters are called without a null check, so detail must be
     * non-null.
     */
    public  void  setData(ShopCartDetail detail){
        Glide.with(getContext()).load(detail.getGoods_images()).into(mImgGoodsCover);
        mTvGoodsAttribute.setText(detail.getGoods_attr());
        mTvGoodsIntroduction.setText(detail.getGoods_name());
        mTvGoodsPrice.setText("¥"+detail.getPrice());
        mTvGoodsNum.setText("×"+detail.getNumber());
    }

    /**
     * Goods detail: the attribute text is cleared and the quantity is fixed at ×1, so this path
     * always shows a single item.
     */
    public void setData(ShopGoodsDetailBean detail) {
        Glide.with(getContext()).load(detail.getGoods_cover()).into(mImgGoodsCover);
        mTvGoodsAttribute.setText("");
        mTvGoodsIntroduction.setText(detail.getGoods_name());
        // goods type 3 is priced in points
        if (detail.getGoods_type() == ShopConstant.GoodsType.INTEGRATE) {
            mTvGoodsPrice.setText(detail.getPrice() + "积分");
        } else {
            // Every type other than INTEGRATE shows a currency price, e.g. price 50 shows as ¥50.
            mTvGoodsPrice.setText("¥" + detail.getPrice());
        }
        mTvGoodsNum.setText("×1");
    }
    /**
     * Rental line: the rent-day count gets a 天 (day) suffix, so 7 days shows as ×7天, and
     * mTvRentDays receives × plus the cart count.
     */
    public void setData(RentData mRentData) {
        Glide.with(getContext()).load(mRentData.getGoods_images()).into(mImgGoodsCover);
        mTvGoodsAttribute.setText(mRentData.getGoods_attr());
        mTvGoodsIntroduction.setText(mRentData.getGoods_name());
        mTvGoodsPrice.setText("¥" + mRentData.getPrice());
        mTvRentDays.setText("×"+mRentData.getNumber_in_cart());
        mTvGoodsNum.setText("×"+mRentData.getRentDay()+"天");
    }
}
