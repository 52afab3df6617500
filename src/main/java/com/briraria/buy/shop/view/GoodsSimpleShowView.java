/*
 * Shows one goods item: an image with rounded corners, two amounts formatted from string
 * resources, and an introduction text, laid out from shop_goods_simple_show. Each of the three
 * constructors runs init, which inflates the layout and caches the four child views. setData then
 * fills those cached views.
 */
package com.briraria.buy.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briraria.android.frameworkbase.utils.GlideHelper;
import com.briraria.buy.R;

/**
 * 简单地展示商品
 */
public class GoodsSimpleShowView extends RelativeLayout {

    private TextView mTvCashPledge;
    private TextView mTvPrice;
    private TextView  mTvIntroduction;
    private ImageView mImg;

    public GoodsSimpleShowView(Context context) {
        super(context);
        init(context);
    }
    /**
     * Inflating with this as root attaches the layout's children to this view and returns this, so
     * the findViewById calls below search this view's own children.
     */
    private void init(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.shop_goods_simple_show,this);

        mTvCashPledge = (TextView) view.findViewById(R.id.tv_cash_pledge);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mTvIntroduction = (TextView) view.findViewById(R.id.tv_goods_introduction);
        mImg = (ImageView) view.findViewById(R.id.img_goods);
    }
    public GoodsSimpleShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GoodsSimpleShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Fills the views with fixed content and does not use the argument. String.format passes a
     * float to each resource, so those format strings need a float conversion such as %f; an
     * integer conversion would throw at runtime.
     */
    public <T> void setData(T t){

        GlideHelper.loadImageWithRound(getContext(),mImg,"http://pic9.nipic.com/20100906/1295091_134639124058_2.jpg");

        mTvCashPledge.setText(String.format(getResources().getString(R.string.shop_goods_cash_pledge),1000f));

        mTvPrice.setText(String.format(getResources().getString(R.string.shop_goods_price),250f));

        mTvIntroduction.setText("欧美进口婴儿车折叠便捷携带妈妈 最爱");
    }
}
