/*
 * A list adapter for favourited rent goods, with load-more turned on and an empty page showing a
 * no-favourites icon and text. Each row is a GoodsHolder that shows the cover image, the name, the
 * rent price with its amount coloured, the stock and a green rent label. removeGoodsItem lets a
 * caller drop a row by goods id.
 */
package com.briraria.buy.module.mine.favourite.goods;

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

import com.bumptech.glide.Glide;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.FavouriteRentGoodsListBean;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;
import com.briraria.buy.view.status.DefaultEmptyPageView;

final class RentGoodsListAdapter extends SimpleCellListAdapter<RentGoodsListAdapter.GoodsHolder, FavouriteRentGoodsListBean.ItemBean> {

    public RentGoodsListAdapter(Context context) {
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

    @Override
    public void onBindViewHolder(GoodsHolder holder, int position) {
        holder.bindModel(getItem(position));
    }

    public void removeGoodsItem(String id) {
        // A linear scan that compares the id against each item's id and stops at the first match.
        // Only one row is removed even if ids repeat, and an id with no match leaves the list
        // unchanged. The size is checked again on every pass, and the break means no index is used
        // after a removal.
        for (int i = 0; i < CollectionUtils.listSize(getList()); i++) {
            if (id.equals(getItem(i).getId())) {
                notifyDataItemRemove(i);
                break;
            }
        }
    }

    static class GoodsHolder extends ViewHolderModel<FavouriteRentGoodsListBean.ItemBean> {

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
        public void bindModel(FavouriteRentGoodsListBean.ItemBean itemBean) {
            // Loads the cover image with the shared primary options into the row's image view.
            Glide.with(mContext)
                    .load(itemBean.getGoods_cover())
                    .apply(GlideUtils.primaryOptions())
                    .into(ivGoodsImage);

            tvGoodsName.setText(itemBean.getGoods_name());

            // The market price is formatted with chinaMoney into format_rent_price. The colour
            // then runs from index 4 to the end; for example, in a 12-character string, characters
            // 4 to 11 are coloured. The formatted text needs at least 4 characters, because
            // setSpan rejects a start beyond the text length.
            SpannableString spannablePrice =
                    new SpannableString(mContext.getString(R.string.format_rent_price, StringFormat.chinaMoney(itemBean.getMarket_price())));
            spannablePrice.setSpan(
                    new ForegroundColorSpan(
                            ContextCompat.getColor(mContext, R.color.text_price_default)),
                    3 + 1,
                    spannablePrice.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );

            tvPrice.setText(spannablePrice);
            // The stock value is passed straight to format_stock.
            tvQuantity.setText(mContext.getString(R.string.format_stock, itemBean.getStock()));

            // 出租的界面进行设置
            tvLabelGoodsType.setText(R.string.rent);
            // The green background and the rent label are set on every bind.
            tvLabelGoodsType.setBackgroundResource(R.color.green_default);
        }

        @Override
        protected void bindView() {
            // Finds the row's child views in list_item_favourite_goods; bindModel relies on all
            // five.
            tvLabelGoodsType = (TextView) findViewById(R.id.tv_label_goods_type);
            ivGoodsImage = (ImageView) findViewById(R.id.iv_goods_image);
            tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
            tvPrice = (TextView) findViewById(R.id.tv_price);
            tvQuantity = (TextView) findViewById(R.id.tv_quantity);
        }
    }
}
