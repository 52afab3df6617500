/*
 * Recycler adapter for the goods that can be bought back: the constructor sets a linear layout, a
 * space divider and load-more. Holders are built from a row layout and bound to one bean each. A
 * holder shows name, image, spec, discounted price and allowed count; it adds an action button
 * only when buy-back is allowed and sets a bottom status line. Tapping the action reports the
 * holder's adapter position to the listener set on the adapter, which onBindViewHolder copies into
 * each holder.
 */
package com.briraria.buy.module.backbuy;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbemex.shop.repository.data.SaleOrderGoodsItemBean;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.appwidget.OrderActionLayout;
import com.briraria.buy.view.decoration.SpaceDividerDecoration;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

public class BackBuyGoodsListAdapter extends SimpleCellListAdapter<BackBuyGoodsListAdapter.BackBuyHolder,SaleOrderGoodsItemBean>{
     /**
      * Copied into each holder at bind time, so a listener set after rows are bound reaches them
      * only when they are bound again.
      */
     private OnItemClickListener onItemClickListener ;
     public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BackBuyGoodsListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setItemDecoration(new SpaceDividerDecoration(true));
        openLoadMore();
    }

    @Override
    public BackBuyHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        return new BackBuyHolder(layoutInflater,viewGroup);
    }

    @Override
    public void onBindViewHolder(BackBuyHolder backBuyHolder, int i) {
        backBuyHolder.bindModel(getItem(i));
        // Assigned on every bind because holders are reused; the holder reads this field at click
        // time, and while it is null the click is ignored.
        backBuyHolder.onItemClickListener = this.onItemClickListener;
    }


    static class BackBuyHolder extends ViewHolderModel<SaleOrderGoodsItemBean>{
        private Context context ;
        //bindView
        private ImageView ivGoodsImage;
        private TextView tvGoodsName;
        private TextView tvGoodsSpec;
        private TextView tvGoodsPrice;
        private TextView tvAllowApplyNumber;
        private OrderActionLayout containerOrderAction;
        private TextView tvBottomText ;
        private OnItemClickListener onItemClickListener ;


        public BackBuyHolder(LayoutInflater inflater, ViewGroup viewGroup) {
            super(inflater.inflate(R.layout.list_item_back_buy_goods,viewGroup,false));
            this.context = inflater.getContext();
            containerOrderAction.setOnOrderActionClickListener(new OrderActionLayout.OnOrderActionClickListener() {
                @Override
                public void onActionClick(int actionType) {
                    if(onItemClickListener != null){
                        onItemClickListener.onBackBuyItemClick(getCellAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void bindModel(SaleOrderGoodsItemBean data) {
            tvGoodsName.setText(data.getGoods_name());
            Glide.with(context)
                    .load(data.getGoods_pic())
                   .apply(GlideUtils.primaryOptions())
                    .into(ivGoodsImage);
            tvGoodsSpec.setText(data.getGoods_propertys());
            tvGoodsPrice.setText(StringFormat.chinaMoney(data.getDiscount_univalent()));
            tvAllowApplyNumber
                    .setText(context.getString(R.string.format_apply_allow_number_colon,String.valueOf(data.getCan_buy_back_num())));
            // Cleared first because holders are reused; without it the buttons of earlier rows
            // would pile up.
            containerOrderAction.clear();
            if(ServerField.booleanValue(data.getIs_buy_back())){
                // action type 1: buy back
                containerOrderAction
                        .addActionAttractiveButton(1,context.getString(R.string.one_key_back_buy));
            }
            // Reset to visible because an earlier bind of this holder may have made it invisible.
            tvBottomText.setVisibility(View.VISIBLE);
            // With buy-back allowed: 0 remaining shows the fully bought-back status; otherwise
            // bought minus remaining is the count already bought back, for example bought 5 with 3
            // remaining shows 2, while bought 3 with 3 remaining hides the line. INVISIBLE keeps
            // the line's space in the row.
            if(ServerField.booleanValue(data.getIs_buy_back())){
                    int can_buy_back_num = data.getCan_buy_back_num();
                    if(can_buy_back_num == 0){
                        tvBottomText.setText(context.getString(R.string.buy_back_status_all));
                    }else if(data.getBuy_quantity() - can_buy_back_num != 0){
                        tvBottomText.setText(
                                        context.getString(R.string.status_has_buy_back_goods,
                                        String.valueOf(data.getBuy_quantity() - can_buy_back_num))
                                        );
                    }else{
                        tvBottomText.setVisibility(View.INVISIBLE);
                    }
            }else{
                tvBottomText.setText(context.getString(R.string.buy_back_status_no));
            }
        }

        @Override
        protected void bindView() {
            ivGoodsImage =(ImageView) findViewById(R.id.iv_goods_image);
            tvGoodsName =(TextView) findViewById(R.id.tv_goods_name);
            tvGoodsSpec =(TextView) findViewById(R.id.tv_goods_spec);
            tvGoodsPrice =(TextView) findViewById(R.id.tv_goods_price);
            tvAllowApplyNumber =(TextView) findViewById(R.id.tv_allow_apply_number);
            containerOrderAction = (OrderActionLayout) findViewById(R.id.container_order_action);
            tvBottomText =(TextView) findViewById(R.id.tv_bottom_text);
        }
    }

     /**
      * Implemented by BackBuyGoodsListActivity, which opens the buy-back edit screen for the
      * reported position.
      */
     interface OnItemClickListener{
        void onBackBuyItemClick(int position);
    }
}
