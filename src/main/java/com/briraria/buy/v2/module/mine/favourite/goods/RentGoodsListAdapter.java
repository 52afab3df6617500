/*
 * Turns favourite rented goods items into rows of a single-column list with load-more turned on.
 * The adapter creates one holder per row and hands it the item at that position. Each holder
 * inflates the rent item layout and finds its views in bindView. bindModel then fills in the cover
 * image, the name, a price whose tail is coloured, and the stock.
 */
package com.briraria.buy.v2.module.mine.favourite.goods;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.FavouriteRentGoodsListBean;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.util.StringFormat;
import com.briraria.buy.v2.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

/**
 * @描述 : 租用商品收藏列表适配器
 */

final class RentGoodsListAdapter extends SimpleCellListAdapter<RentGoodsListAdapter.GoodsHolder, FavouriteRentGoodsListBean.ItemBean> {
    /**
     * Enables load-more and a vertical linear layout at construction, so the owning fragment only
     * has to set the listener.
     */
    public RentGoodsListAdapter(Context context) {
        super(context);
        this.openLoadMore();
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public GoodsHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new GoodsHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, int position) {
        // The holder does all field-to-view mapping; the adapter only picks the item for the
        // position.
        holder.bindModel(getItem(position));
    }

    static class GoodsHolder extends ViewHolderModel<FavouriteRentGoodsListBean.ItemBean> {

        private Context mContext;
        private ImageView ivGoodsImage;
        private TextView tvGoodsName;
        private TextView tvPrice;
        private TextView tvQuantity;

        public GoodsHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.v2_list_item_favourite_rent_goods, parent, false));
            // The inflater's context is kept for strings, colours and image loading in bindModel.
            mContext = inflater.getContext();
        }

        @Override
        public void bindModel(FavouriteRentGoodsListBean.ItemBean itemBean) {
            ImageUtils.loadImage(mContext, itemBean.getGoods_cover(), ivGoodsImage);
            tvGoodsName.setText(itemBean.getGoods_name());
            // The price is formatted with chinaMoney and inserted into the rent price template
            // before colouring.
            SpannableString spannableString = new SpannableString(mContext.getString(R.string.format_rent_price, StringFormat.chinaMoney(itemBean.getPrice())));
            // Colouring runs from index 4 to the end, so for a 12-character result characters 4 to
            // 11 take the price colour and the first four keep the view's own colour. The
            // formatted text must therefore be at least 4 characters long.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_price_default)), 4, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvPrice.setText(spannableString);

            // The stock value is passed straight in as the argument of the stock template.
            tvQuantity.setText(mContext.getString(R.string.format_stock, itemBean.getStock()));
        }

        @Override
        protected void bindView() {
            // These IDs must exist in the inflated item layout, or bindModel would write to null
            // views.
            ivGoodsImage = (ImageView) findViewById(R.id.iv_goods_image);
            tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
            tvPrice = (TextView) findViewById(R.id.tv_price);
            tvQuantity = (TextView) findViewById(R.id.tv_quantity);
        }
    }
}
