/*
 * Binds SimpleGoodsDetail items into goods-list rows that show a cover, name, price, a type badge
 * and a sales line. Binding checks the position and item, then picks one of three branches on
 * getGoods_type from ShopConstant.GoodsType: rent, sell or integrate. Each branch shows its own
 * badge and hides the other two. It also fills the sales text and price caption from string
 * resources, or blanks both for integrate. Name, price and cover are set after the branch whatever
 * the type.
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
import com.obbemex.shop.repository.data.SimpleGoodsDetail;

import java.util.List;

public class GoodsListAdapter extends RecyclerViewBaseAdapter<SimpleGoodsDetail> {

    private Context con;

    public GoodsListAdapter(Context con) {
        super(con);
        this.con = con;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes of the row's XML root are not applied.
        View inflate = LayoutInflater.from(con).inflate(R.layout.shop_item_goodslist, null);
        return new GoodsListHolder(inflate);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        List<SimpleGoodsDetail> data = getData();
        // A null list or an out-of-range position skips binding entirely. In that case the holder
        // keeps whatever it last displayed.
        if (null != data && data.size() > position) {
            Object o = data.get(position);
            // The instanceof test also rejects null entries before the cast.
            if (null != o && o instanceof SimpleGoodsDetail) {
                SimpleGoodsDetail entity = (SimpleGoodsDetail) o;
                GoodsListHolder itemHolder = (GoodsListHolder) holder;
                if (entity.getGoods_type() == ShopConstant.GoodsType.RENT) {
                    // The shop_goods_has_rent string is used as a format and receives getSales()
                    // as its argument. The sell branch does the same with shop_goods_has_sold.
                    itemHolder.tvHasRentNum.setText(String.format(con.getString(R.string.shop_goods_has_rent), entity.getSales()));
                    itemHolder.tvRentSign.setVisibility(View.VISIBLE);
                    itemHolder.tvSellSign.setVisibility(View.GONE);
                    itemHolder.tvIntegrageSign.setVisibility(View.GONE);
                    itemHolder.tvRentPriceTitle.setText(con.getString(R.string.shop_rent_price));
                } else if (entity.getGoods_type() == ShopConstant.GoodsType.SELL) {
                    itemHolder.tvHasRentNum.setText(String.format(con.getString(R.string.shop_goods_has_sold), entity.getSales()));
                    itemHolder.tvSellSign.setVisibility(View.VISIBLE);
                    itemHolder.tvRentSign.setVisibility(View.GONE);
                    itemHolder.tvIntegrageSign.setVisibility(View.GONE);
                    itemHolder.tvRentPriceTitle.setText(con.getString(R.string.shop_sell_price));
                } else if (entity.getGoods_type() == ShopConstant.GoodsType.INTEGRATE) {
                    itemHolder.tvIntegrageSign.setVisibility(View.VISIBLE);
                    itemHolder.tvSellSign.setVisibility(View.GONE);
                    itemHolder.tvRentSign.setVisibility(View.GONE);
                    // Integrate goods have no sales line or price caption. Both are cleared, so
                    // text from a recycled rent or sell row does not remain.
                    itemHolder.tvHasRentNum.setText("");
                    itemHolder.tvRentPriceTitle.setText("");
                }
                // A goods type matching none of the three constants leaves the badges, sales line
                // and caption as the recycled row had them.
                itemHolder.tvTitle.setText(entity.getGoods_name());
                // The price is the yen sign followed by getPrice() converted through string
                // concatenation, with no further formatting.
                itemHolder.tvRentPrice.setText("¥" + entity.getPrice());
                // TextUtils.isEmpty covers both null and empty cover values, and either one skips
                // the Glide load.
                if (!TextUtils.isEmpty(entity.getGoods_cover())) {
                    Glide.with(con).load(entity.getGoods_cover()).into(itemHolder.img);
                }
            }
        }
    }

    /**
     * Its fields are filled by GoodsListAdapter$GoodsListHolder$$ViewBinder when the constructor
     * calls ButterKnife.bind.
     */
    class GoodsListHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.img)
        ImageView img;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_rent_price)
        TextView tvRentPrice;
        @Bind(R.id.tv_has_rent_num)
        TextView tvHasRentNum;
        @Bind(R.id.tv_rent)
        TextView tvRentSign;
        @Bind(R.id.tv_sell)
        TextView tvSellSign;
        @Bind(R.id.tv_rent_price_title)
        TextView tvRentPriceTitle;
        @Bind(R.id.tv_integrate)
        TextView tvIntegrageSign;

        public GoodsListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

}
