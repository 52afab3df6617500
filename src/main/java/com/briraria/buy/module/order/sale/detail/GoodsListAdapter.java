/*
 * Fills the goods rows of a sale-order detail view through a SimpleListView adapter. setList
 * stores the items together with an after-sales flag and a buy-back flag, then asks the view to
 * refresh. onBindViewHolder gives each holder its position and the current listener before binding
 * the item with both flags. The holder attaches its click handlers once, in its constructor. They
 * read the holder's position and listener fields when tapped, so the latest bind decides what is
 * reported: a row tap goes to onGoodsItemClick, and the action button to onApplyAfterMarket.
 */
package com.briraria.buy.module.order.sale.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.SaleOrderGoodsItemBean;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.module.order.OrderAction;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.appwidget.OrderActionLayout;

import java.util.List;

import org.dalmemex.view.SimpleListView;
import org.dalmemex.view.adapter.ViewHolder;

class GoodsListAdapter extends SimpleListView.Adapter<GoodsListAdapter.GoodsHolder> {

    private List<SaleOrderGoodsItemBean> list;
    /**
     * isAfterMarket adds the after-sales button to every row; isRootBuyBack shows the buy-back
     * tip, but only together with the item's own flag.
     */
    private boolean isAfterMarket = false,isRootBuyBack;
    private OnItemClickListener onItemClickListener;

    public void setList(List<SaleOrderGoodsItemBean> list,boolean isAfterMarket,boolean isRootBuyBack){
        this.isAfterMarket = isAfterMarket;
        this.list = list;
        this.isRootBuyBack = isRootBuyBack;
        // The refresh comes after all three fields are set, so each row binds with the new list
        // and both new flags.
        notifySetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public GoodsHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
        return new GoodsHolder(LayoutInflater.from(viewGroup.getContext()),viewGroup);
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, int position) {
        // These are stored before binding because the constructor's click handlers read them at
        // tap time to report the right row.
        holder.position = position;
        holder.onItemClickListener = onItemClickListener;
        holder.bindModel(list.get(position),isAfterMarket,isRootBuyBack);
    }

    /**
     * Lets a listener turn a reported position back into its item; it indexes the current list
     * directly.
     */
    public SaleOrderGoodsItemBean getItem(int position){
        return list.get(position);
    }

    @Override
    public int getCount() {
        return CollectionUtils.listSize(list);
    }

    static class GoodsHolder extends ViewHolder{

        private ImageView ivGoodsPic;
        private TextView tvGoodsName;
        private TextView tvSpec;
        private TextView tvPrice;
        private TextView tvQuantity;
        private Context mContext;
        private OrderActionLayout orderActionLayout;
        /**
         * Updated on every bind, so a reused holder reports the row it currently shows.
         */
        private int position;
        private OnItemClickListener onItemClickListener;
        private TextView tvTipBackBuy;

        public GoodsHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_sale_order_goods,parent,false));
            ivGoodsPic = findViewById(R.id.iv_goods_pic);
            tvGoodsName = findViewById(R.id.tv_goods_name);
            tvSpec = findViewById(R.id.tv_spec);
            tvPrice = findViewById(R.id.tv_price);
            tvQuantity = findViewById(R.id.tv_quantity);
            orderActionLayout = findViewById(R.id.container_order_action);
            tvTipBackBuy = findViewById(R.id.tv_back_buy_tip);
            mContext = inflater.getContext();
            // The action type is ignored: any tap on the action layout is reported as an
            // after-sales request for this row.
            orderActionLayout.setOnOrderActionClickListener(new OrderActionLayout.OnOrderActionClickListener() {
                @Override
                public void onActionClick(int actionType) {
                    if(onItemClickListener != null){
                        onItemClickListener.onApplyAfterMarket(position);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener != null){
                        onItemClickListener.onGoodsItemClick(position);
                    }
                }
            });
        }


        /**
         * Every view is set on each call, so a reused holder carries nothing over from its earlier
         * item.
         */
        public void bindModel(SaleOrderGoodsItemBean saleOrderGoodsItemBean,boolean isAfterMarket,boolean isRootBuyBack) {
            Glide.with(mContext)
                    .load(saleOrderGoodsItemBean.getGoods_pic())
                    .apply(GlideUtils.primaryOptions())
                    .into(ivGoodsPic);
            tvGoodsName.setText(saleOrderGoodsItemBean.getGoods_name());
            tvSpec.setText(saleOrderGoodsItemBean.getGoods_propertys());
            tvPrice.setText(StringFormat.chinaMoney(saleOrderGoodsItemBean.getUnivalent()));
            tvQuantity.setText(mContext.getString(R.string.format_quantity,String.valueOf(saleOrderGoodsItemBean.getBuy_quantity())));

            // Clearing first stops a reused row from gathering a new button on every bind.
            orderActionLayout.clear();
            if(isAfterMarket){
                orderActionLayout.setVisibility(View.VISIBLE);
                // 7: after-market action button
                if(ServerField.booleanValue(saleOrderGoodsItemBean.getIs_refund())){
                    // An item already marked as refunded gets the same action type with the
                    // applied label; only the text differs.
                    orderActionLayout.addActionDefaultButton(OrderAction.APPLY_AFTERMARKET,mContext.getString(R.string.applied_aftermarket));
                }else{
                    orderActionLayout.addActionDefaultButton(OrderAction.APPLY_AFTERMARKET,mContext.getString(R.string.apply_aftermarket));
                }
            }else{
                orderActionLayout.setVisibility(View.GONE);
            }

            // The non-short-circuit & evaluates both sides but gives the same result as &&. The
            // tip shows only when the item and the order both carry the buy-back flag; an item
            // flagged true with isRootBuyBack false stays hidden.
            if(ServerField.booleanValue(saleOrderGoodsItemBean.getIs_buy_back()) & isRootBuyBack){
                tvTipBackBuy.setVisibility(View.VISIBLE);
            }else{
                tvTipBackBuy.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Positions passed here are list indexes, which getItem can resolve.
     */
    interface OnItemClickListener{
        void onApplyAfterMarket(int position);
        void onGoodsItemClick(int position);
    }
}
