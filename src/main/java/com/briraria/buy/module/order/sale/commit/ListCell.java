/*
 * Supplies one row per cart item in the commit-order list, showing its image, name, spec, unit
 * price, quantity and a buy-back tip. updateSource stores the item list, getCount derives the row
 * count from that list, and onBindViewHolder reads the item at the row's position. The holder
 * looks up its views in bindView and fills them in bindModel.
 */
package com.briraria.buy.module.order.sale.commit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.ShopCartDetail;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import java.util.List;

import org.dalmemex.view.recyclerview.RecyclerViewCell;

final class ListCell extends RecyclerViewCell<ListCell.GoodsHolder> {

    /**
     * Stored by reference, so count and binding both read the caller's list as it is at that
     * moment.
     */
    private List<ShopCartDetail> shopCartDetailList;

    @Override
    protected ListCell.GoodsHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        return new ListCell.GoodsHolder(inflater,viewGroup);
    }

    @Override
    protected void onBindViewHolder(ListCell.GoodsHolder goodsHolder, int position) {
        // The position is used as a direct list index, so it must lie between 0 and getCount()
        // minus 1 for the same list.
        goodsHolder.bindModel(shopCartDetailList.get(position));
    }

    /**
     * Only stores the list; rows change on the next bind.
     */
    public void updateSource(List<ShopCartDetail> shopCartDetailList){
        this.shopCartDetailList = shopCartDetailList;
    }

    @Override
    public int getCount() {
        // The row count is taken from the stored list through CollectionUtils.listSize.
        return CollectionUtils.listSize(shopCartDetailList);
    }

    /**
     * Holds one goods row's views and fills them from a ShopCartDetail.
     */
    static class GoodsHolder extends ViewHolderModel<ShopCartDetail>{

        private ImageView ivGoods;
        private TextView tvGoodsName,tvGoodsSpec,tvGoodsPrice,tvGoodsNumber,tvBackBuyTip;
        private Context mContext;

        public GoodsHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_commit_order_goods,parent,false));
            mContext = inflater.getContext();;
        }

        @Override
        public void bindModel(ShopCartDetail model) {
            // Glide loads the image asynchronously into ivGoods with the shared primary options.
            Glide.with(mContext)
                    .load(model.getGoods_images())
                    .apply(GlideUtils.primaryOptions())
                    .into(ivGoods);
            tvGoodsName.setText(model.getGoods_name());
            tvGoodsSpec.setText(model.getGoods_attr());
            // Price and quantity are turned into strings first, because the money formatter and
            // the quantity format string take text.
            tvGoodsPrice.setText(StringFormat.chinaMoney(String.valueOf(model.getPrice())));
            tvGoodsNumber.setText(mContext.getString(R.string.format_quantity,String.valueOf(model.getNumber())));
            // Visibility is set in both branches, so a reused row never keeps the tip from an
            // earlier item.
            if(ServerField.booleanValue(model.getIs_buy_back())){
                tvBackBuyTip.setVisibility(View.VISIBLE);
            }else{
                tvBackBuyTip.setVisibility(View.GONE);
            }
        }

        @Override
        protected void bindView() {
            ivGoods = findViewById(R.id.iv_img);
            tvGoodsName = findViewById(R.id.tv_goods_name);
            tvGoodsSpec = findViewById(R.id.tv_goods_spec);
            tvGoodsPrice = findViewById(R.id.tv_goods_price);
            tvGoodsNumber = findViewById(R.id.tv_goods_number);
            tvBackBuyTip = findViewById(R.id.tv_back_buy_tip);
        }
    }
}
