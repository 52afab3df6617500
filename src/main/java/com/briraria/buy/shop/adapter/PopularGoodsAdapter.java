/*
 * Binds RcmdGoodsBean items into rows showing a cover, goods name, one type badge and a price. The
 * row is chosen by getGoods_type against ShopConstant.GoodsType. Rent prices carry a per-day
 * suffix, while sell and integrate show only the yen sign. Every price passes through
 * DecimalUtil.twoDecimal. Views come from PopularGoodsHolder, whose fields ButterKnife sets in its
 * constructor.
 */
package com.briraria.buy.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.buy.R;
import com.briraria.buy.shop.common.ShopConstant;
import com.briraria.buy.shop.module.RcmdGoodsBean;
import com.briraria.buy.shop.utils.DecimalUtil;

import java.util.List;

public class PopularGoodsAdapter extends RecyclerViewBaseAdapter<RcmdGoodsBean> {

    private Context con;

    public PopularGoodsAdapter(Context con) {
        super(con);
        this.con = con;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes of the row's XML root are not applied.
        View inflate = LayoutInflater.from(con).inflate(R.layout.shop_main_item_popular_goods, null);
        return new PopularGoodsHolder(inflate);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder is cast before the data check. A null list or out-of-range position then
        // leaves the row untouched.
        PopularGoodsHolder itemHolder=(PopularGoodsHolder)holder;
        List<RcmdGoodsBean> data = getData();
        if (null != data && data.size() > position) {
            RcmdGoodsBean entity = data.get(position);
            // A null or empty cover skips the Glide load.
            if (!TextUtils.isEmpty(entity.getGoods_cover()))
                Glide.with(con).load(entity.getGoods_cover()).into(itemHolder.imgCover);
            itemHolder.tvIntroduction.setText(entity.getGoods_name());
            // Each branch shows one of the three badges and hides the other two, so a recycled row
            // never keeps a stale badge. A type matching none of the three changes neither badges
            // nor price.
            if (entity.getGoods_type() == ShopConstant.GoodsType.RENT) {
                itemHolder.tvIntegrate.setVisibility(View.GONE);
                itemHolder.tvRent.setVisibility(View.VISIBLE);
                itemHolder.tvSell.setVisibility(View.GONE);
                // The /天 suffix marks a daily rate. It is added only in the rent branch.
                itemHolder.tvPrice.setText("¥"+ DecimalUtil.twoDecimal(entity.getPrice())+"/天");
            } else if (entity.getGoods_type() == ShopConstant.GoodsType.SELL) {
                itemHolder.tvIntegrate.setVisibility(View.GONE);
                itemHolder.tvRent.setVisibility(View.GONE);
                itemHolder.tvSell.setVisibility(View.VISIBLE);
                itemHolder.tvPrice.setText("¥"+DecimalUtil.twoDecimal(entity.getPrice()));
            } else if (entity.getGoods_type() == ShopConstant.GoodsType.INTEGRATE) {
                itemHolder.tvIntegrate.setVisibility(View.VISIBLE);
                itemHolder.tvRent.setVisibility(View.GONE);
                itemHolder.tvSell.setVisibility(View.GONE);
                itemHolder.tvPrice.setText("¥"+ DecimalUtil.twoDecimal(entity.getPrice()));
            }
        }
    }

    /**
     * The binder PopularGoodsAdapter$PopularGoodsHolder$$ViewBinder fills these fields when
     * ButterKnife.bind runs in the constructor.
     */
    class PopularGoodsHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.img)
        ImageView imgCover;
        @Bind(R.id.tv_rent)
        TextView tvRent;
        @Bind(R.id.tv_sell)
        TextView tvSell;
        @Bind(R.id.tv_exchange)
        TextView tvExchange;
        @Bind(R.id.tv_introduction)
        TextView tvIntroduction;
        @Bind(R.id.tv_integrate)
        TextView tvIntegrate;
        @Bind(R.id.tv_price)
        TextView tvPrice;

        public PopularGoodsHolder(View itemView) {
            super(itemView);
           ButterKnife.bind(this,itemView);
        }
    }

}
