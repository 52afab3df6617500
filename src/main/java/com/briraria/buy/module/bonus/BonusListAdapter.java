/*
 * Shows bonus shop items in a two-column grid, with load-more switched on as soon as the adapter
 * is built. The adapter creates a BonusHolder for each cell and passes it the item at the bound
 * position. The holder finds its four views in bindView and fills them in bindModel from an
 * ItemBean: the cover image through Glide, then the name, the price as text and a formatted sales
 * count. The context taken from the inflater is used for both Glide and string formatting.
 */
package com.briraria.buy.module.bonus;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbemex.shop.repository.data.BonusShopListBean;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

class BonusListAdapter extends SimpleCellListAdapter<BonusListAdapter.BonusHolder, BonusShopListBean.ItemBean> {
    public BonusListAdapter(Context context) {
        super(context);
        // Span count 2 puts two items on each row.
        setLayoutManager(new GridLayoutManager(context, 2));
        openLoadMore();
    }

    @Override
    public BonusHolder onCreateViewHolder(LayoutInflater mInflater, ViewGroup parent, int viewType) {
        return new BonusHolder(mInflater, parent);
    }

    @Override
    public void onBindViewHolder(BonusHolder holder, int position) {
        holder.bindModel(getItem(position));
    }


    static class BonusHolder extends ViewHolderModel<BonusShopListBean.ItemBean> {
        private Context mContext;

        public BonusHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false, so the parent only supplies layout params and RecyclerView
            // attaches the view itself.
            super(inflater.inflate(R.layout.list_item_bonus_shop, parent, false));
            mContext = inflater.getContext();
        }

        @Override
        protected void bindView() {
            ivGoods = (ImageView) findViewById(R.id.iv_integral_shop);
            tvGoodsName = (TextView) findViewById(R.id.tv_integral_shop_title);
            tvGoodsQuantity = (TextView) findViewById(R.id.tv_integral_shop_num);
            tvGoodsSale = (TextView) findViewById(R.id.tv_integral_shop_cash);
        }

        private ImageView ivGoods;
        private TextView tvGoodsName;
        private TextView tvGoodsQuantity;
        private TextView tvGoodsSale;

        @Override
        public void bindModel(BonusShopListBean.ItemBean model) {
            Glide.with(mContext)
                    .load(model.getGoods_cover())
                    .apply(GlideUtils.primaryOptions())
                    .into(ivGoods);


            tvGoodsName.setText(model.getGoods_name());
            // The price is turned into a String so setText receives text; an int argument would be
            // read as a string resource id.
            tvGoodsQuantity.setText(String.valueOf(model.getPrice()));
            // The sales count is converted to a String and inserted into the
            // format_exchange_person_quantity resource.
            tvGoodsSale.setText(mContext.getString(R.string.format_exchange_person_quantity, String.valueOf(model.getSales())));

        }

    }
}
