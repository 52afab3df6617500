/*
 * Renders after-sales records in a RecyclerView, one listitem_my_return row per
 * AfterMarketListBean.ItemBean taken from the base adapter's getData list. The type fixed in the
 * constructor decides how prices show and what the action button reads. Each record's status
 * decides which of the two buttons is visible. Status 1 leads to FillLogisticsActivity with the
 * record id and the type, and status 3 under type 1 leads to LogisticsActivity. Any other case
 * hides both buttons.
 */
package com.briraria.buy.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.buy.R;
import com.briraria.buy.me.activity.FillLogisticsActivity;
import com.obbemex.shop.repository.data.AfterMarketListBean;
import com.briraria.buy.v2.module.logistics.LogisticsActivity;

/**
 * 我的退货adapter
 *
 */
public class MyReturnsAdapter extends RecyclerViewBaseAdapter<AfterMarketListBean.ItemBean> {

    /**
     * Only 0, 1 and 2 are tested. 0 and 2 show both price lines, while 1 hides the refund price
     * and changes the button label. Any other value leaves the price views untouched.
     */
    private int mType;

    public MyReturnsAdapter(Context con, int type) {
        super(con);
        mType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(setAdapterViewItem(parent, R.layout.listitem_my_return));

    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final AfterMarketListBean.ItemBean returnGoodsBean = getData().get(position);
        holder.tvOrderNo.setText(String.format(getContext().getResources().
                getString(R.string.my_order_no), returnGoodsBean.getOrder_no()));
        holder.tvStatus.setText(returnGoodsBean.getStatus_str());
        // No Glide request is made for a null or empty picture URL.
        if (!TextUtils.isEmpty(returnGoodsBean.getGoods_pic())) {
            Glide.with(getContext()).load(returnGoodsBean.getGoods_pic()).into(holder.ivGoodsPic);
        }
        holder.tvGoodsName.setText(returnGoodsBean.getGoods_name());
        holder.tvGoodsIntro.setText(returnGoodsBean.getGoods_propertys());
        holder.tvReturnType.setText(returnGoodsBean.getType_str());
        // Both price lines are formatted from total_price, so a value of "12.5" is parsed to 12.5
        // and fed to each template. A null or non-numeric total_price makes parseDouble throw
        // while the row is bound.
        if (mType == 0 || mType == 2) {
            holder.tvReturnPrice.setVisibility(View.VISIBLE);
            holder.tvReturnPrice.setText(String.format(getContext().getString(R.string.my_return_price),
                    Double.parseDouble(returnGoodsBean.getTotal_price())));
            holder.tvGoodsPrice.setVisibility(View.VISIBLE);
            holder.tvGoodsPrice.setText(String.format(getContext().getString(R.string.my_order_price),
                    Double.parseDouble(returnGoodsBean.getTotal_price())));
        } else if (mType == 1) {
            // Under type 1 only the refund price is hidden. The goods price view keeps whatever
            // visibility and text it already had.
            holder.tvReturnPrice.setVisibility(View.GONE);
        }
        if (returnGoodsBean.getStatus() == 1) {//可退货申请
            holder.btnGetLogistics.setVisibility(View.GONE);
            holder.btnReturnGoods.setVisibility(View.VISIBLE);
            if (mType == 1) {
                holder.btnReturnGoods.setText("换货");
            } else {
                holder.btnReturnGoods.setText("退货");
            }
            // A new listener is set on every bind, so a recycled holder always acts on the record
            // bound last.
            holder.btnReturnGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id string is parsed to a long, so a non-numeric id throws when the
                    // button is clicked. mType is passed on unchanged.
                    FillLogisticsActivity.start(getContext(), Long.parseLong(returnGoodsBean.getId()), mType);
                }
            });
        } else if (mType == 1 && returnGoodsBean.getStatus() == 3) {
            holder.btnReturnGoods.setVisibility(View.GONE);
            holder.btnGetLogistics.setVisibility(View.VISIBLE);
            holder.btnGetLogistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The logistics screen receives the record id as the "orderId" extra and the
                    // fixed value "3" as "type", both as strings.
                    Intent intent = new Intent(getContext(), LogisticsActivity.class);
                    intent.putExtra("orderId", String.valueOf(returnGoodsBean.getId()));
                    intent.putExtra("type", "3");
                    getContext().startActivity(intent);
                }
            });
        } else {
            // Both buttons are hidden here because holders are recycled and could otherwise keep a
            // button shown for an earlier record.
            holder.btnReturnGoods.setVisibility(View.GONE);
            holder.btnGetLogistics.setVisibility(View.GONE);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_order_no)
        TextView tvOrderNo;
        @Bind(R.id.tv_status)
        TextView tvStatus;
        @Bind(R.id.iv_goods_pic)
        ImageView ivGoodsPic;
        @Bind(R.id.tv_goods_name)
        TextView tvGoodsName;
        @Bind(R.id.tv_goods_introduction)
        TextView tvGoodsIntro;
        @Bind(R.id.tv_goods_price)
        TextView tvGoodsPrice;
        @Bind(R.id.tv_return_type)
        TextView tvReturnType;
        @Bind(R.id.tv_return_price)
        TextView tvReturnPrice;
        @Bind(R.id.btn_return_goods)
        Button btnReturnGoods;
        @Bind(R.id.btn_get_logistics)
        Button btnGetLogistics;
        @Bind(R.id.tv_goods_num)
        TextView tvGoodsNum;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields from itemView, and they stay null until
            // this runs.
            ButterKnife.bind(this, itemView);
        }

    }
}
