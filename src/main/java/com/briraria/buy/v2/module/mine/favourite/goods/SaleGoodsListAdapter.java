/*
 * Turns favourite goods-for-sale items into rows of a single-column list with load-more turned on.
 * The adapter creates a holder per row and binds it to the item at that position. Each holder
 * finds its views in bindView, and bindModel fills in the cover image, name, formatted sale price
 * and sales count.
 */
package com.briraria.buy.v2.module.mine.favourite.goods;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.FavouriteSaleGoodsListBean;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.util.StringFormat;
import com.briraria.buy.v2.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

/**
 * @描述 : 出售商品收藏列表适配器
 */

final class SaleGoodsListAdapter extends SimpleCellListAdapter<SaleGoodsListAdapter.GoodsHolder, FavouriteSaleGoodsListBean.ItemBean> {
    public SaleGoodsListAdapter(Context context) {
        // Load-more and a vertical linear layout are set here, leaving the fragment to supply only
        // the load-more listener.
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
        // Row rendering lives entirely in the holder; the adapter only supplies the positioned
        // item.
        holder.bindModel(getItem(position));
    }

    static class GoodsHolder extends ViewHolderModel<FavouriteSaleGoodsListBean.ItemBean> {

        private Context mContext;
        private ImageView ivGoodsImage;
        private TextView tvGoodsName;
        private TextView tvPrice;
        private TextView tvQuantity;

        public GoodsHolder(LayoutInflater inflater, ViewGroup parent) {
            // Inflates the same item layout as the rented list, which is why the same four view
            // IDs are looked up in bindView.
            super(inflater.inflate(R.layout.v2_list_item_favourite_rent_goods, parent, false));
            // The context is kept for string templates and image loading when binding.
            mContext = inflater.getContext();
        }

        @Override
        public void bindModel(FavouriteSaleGoodsListBean.ItemBean itemBean) {
            // The cover is loaded through ImageUtils into this row's image view, using the
            // holder's stored context.
            ImageUtils.loadImage(mContext, itemBean.getGoods_cover(), ivGoodsImage);
            tvGoodsName.setText(itemBean.getGoods_name());
            // The price goes into the sale price template and the sales count into the sold
            // quantity template, so a recycled row shows this item's values.
            tvPrice.setText(mContext.getString(R.string.format_sale_price, StringFormat.chinaMoney(itemBean.getPrice())));
            tvQuantity.setText(mContext.getString(R.string.format_sale_quantity, String.valueOf(itemBean.getSales())));
        }

        /**
         * Binds the child views of the inflated item layout; bindModel fills each of them.
         */
        @Override
        protected void bindView() {
            ivGoodsImage = (ImageView) findViewById(R.id.iv_goods_image);
            tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
            tvPrice = (TextView) findViewById(R.id.tv_price);
            tvQuantity = (TextView) findViewById(R.id.tv_quantity);
        }
    }
}
