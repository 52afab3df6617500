/*
 * A list adapter for favourited sale goods, with load-more turned on and an empty page showing a
 * no-favourites icon and text. Each row uses the same layout as the rent list but shows a sale
 * label, the sale price and the sales count. removeGoodsItem drops a row by goods id when a detail
 * screen reports that the goods are no longer a favourite.
 */
package com.briraria.buy.module.mine.favourite.goods;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.FavouriteSaleGoodsListBean;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;
import com.briraria.buy.view.status.DefaultEmptyPageView;

final class SaleGoodsListAdapter extends SimpleCellListAdapter<SaleGoodsListAdapter.GoodsHolder, FavouriteSaleGoodsListBean.ItemBean> {

    public SaleGoodsListAdapter(Context context) {
        super(context);
        openLoadMore();
        setLayoutManager(new LinearLayoutManager(context));
        // The empty-state icon and text are set when the status view is created.
        addStatusView(new DefaultEmptyPageView() {
            @Override
            public void onStatusViewCreated() {
                setIcon(R.drawable.ic_empty_no_form);
                setText(R.string.empty_page_no_favourite_goods);
            }
        });
    }

    @Override
    public GoodsHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new GoodsHolder(inflater, parent);
    }

    public void removeGoodsItem(String id) {
        // Scans in order and removes only the first item whose id equals the given id, then stops.
        // With no match, nothing changes. A null id would fail at equals, because the call is made
        // on the argument.
        for (int i = 0; i < CollectionUtils.listSize(getList()); i++) {
            if (id.equals(getItem(i).getId())) {
                notifyDataItemRemove(i);
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, int position) {
        holder.bindModel(getItem(position));
    }

    static class GoodsHolder extends ViewHolderModel<FavouriteSaleGoodsListBean.ItemBean> {

        /**
         * Taken from the inflater and used for Glide, string formatting and colour lookups.
         */
        private Context mContext;

        // 标签显示区
        private TextView tvLabelGoodsType;
        // 商品显示区
        private ImageView ivGoodsImage;
        private TextView tvGoodsName;

        private TextView tvPrice;
        private TextView tvQuantity;


        public GoodsHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_favourite_goods, parent, false));
            mContext = inflater.getContext();
        }

        @Override
        public void bindModel(FavouriteSaleGoodsListBean.ItemBean itemBean) {
            // Loads the cover image with the shared primary options into the row's image view.
            Glide.with(mContext)
                    .load(itemBean.getGoods_cover())
                    .apply(GlideUtils.primaryOptions())
                    .into(ivGoodsImage);

            tvGoodsName.setText(itemBean.getGoods_name());

            // 出售的界面进行设置
            tvLabelGoodsType.setText(R.string.sale);
            // The hex colour is parsed on each bind, unlike the rent row, which uses a colour
            // resource.
            tvLabelGoodsType.setBackgroundColor(Color.parseColor("#F575A5"));

            // The price comes from getPrice, not the market price used by the rent list, and is
            // formatted with chinaMoney into format_sale_price.
            SpannableString spannablePrice =
                    new SpannableString(mContext.getString(R.string.format_sale_price, StringFormat.chinaMoney(itemBean.getPrice())));

            // Colours from index 4 to the end of the formatted text; with 10 characters,
            // characters 4 to 9 change colour. The text needs at least 4 characters for setSpan to
            // accept the start.
            spannablePrice.setSpan(
                    new ForegroundColorSpan(
                            ContextCompat.getColor(mContext, R.color.text_price_default)),
                    3 + 1,
                    spannablePrice.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );

            tvPrice.setText(spannablePrice);
            // The sales count is turned into a String with String.valueOf before it is formatted.
            tvQuantity.setText(mContext.getString(R.string.format_sale_quantity, String.valueOf(itemBean.getSales())));
        }

        @Override
        protected void bindView() {
            // Finds the row's child views; bindModel writes to all five on every bind.
            tvLabelGoodsType = (TextView) findViewById(R.id.tv_label_goods_type);
            ivGoodsImage = (ImageView) findViewById(R.id.iv_goods_image);
            tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
            tvPrice = (TextView) findViewById(R.id.tv_price);
            tvQuantity = (TextView) findViewById(R.id.tv_quantity);
        }
    }
}
