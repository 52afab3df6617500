/*
 * Supplies ListView rows for the goods of a sale order and lets the user start an after-sales
 * request for each item. setUploadData swaps the list without refreshing it. setStatus stores one
 * order-level status that governs every row, so both should be set before rows are drawn. getView
 * reuses rows through a GoodsViewHolder kept in the view tag and fills the picture, name,
 * properties, quantity and unit price. It shows the return button only for statuses 2, 3 and 4.
 * Pressing the button either shows a toast when is_refund is 1 or opens NewReturnGoodsActivity.
 */
package com.briraria.buy.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.me.activity.NewReturnGoodsActivity;
import com.briraria.buy.me.bean.GoodsBean;

import java.util.List;

public class SaleOrderDetailGoodsAdapter extends BaseAdapter {

    private Context mContext;
    private List<GoodsBean> mDatas;
    /**
     * Order-level status shared by all rows. It is 0 until setStatus is called, and 0 hides every
     * return button.
     */
    private int mStatus;


    public SaleOrderDetailGoodsAdapter(Context context) {
        mContext = context;
    }

    public void setUploadData(List<GoodsBean> list) {
        this.mDatas = list;
    }

    public List<GoodsBean> getDatas() {
        return mDatas;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        // The view lookups, including the return button, happen only when a fresh row is inflated.
        if (convertView == null) {
            holder = new GoodsViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_sale_order_detail_goods, null);
            holder.ivGoodsPic = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.btnReturnGoods = (Button) convertView.findViewById(R.id.btn_return_goods);
            holder.tvGoodsPropertys = (TextView) convertView.findViewById(R.id.tv_goods_propertys);
            holder.tvGoodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.tvGoodsQuantity = (TextView) convertView.findViewById(R.id.tv_quantity);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        final GoodsBean goodsBean = mDatas.get(position);
        if (!TextUtils.isEmpty(goodsBean.getGoods_pic())) {
            Glide.with(mContext).load(goodsBean.getGoods_pic()).into(holder.ivGoodsPic);
        }
        if (!TextUtils.isEmpty(goodsBean.getGoods_name())) {
            holder.tvGoodsName.setText(goodsBean.getGoods_name());
        } else {
            holder.tvGoodsName.setText("");
        }
        if (!TextUtils.isEmpty(goodsBean.getGoods_propertys())) {
            holder.tvGoodsPropertys.setText(goodsBean.getGoods_propertys());
        } else {
            holder.tvGoodsPropertys.setText("");
        }
        // Quantity is followed directly by the unit string, so 3 with unit "kg" gives "x3kg".
        holder.tvGoodsQuantity.setText("x" + goodsBean.getBuy_quantity() + goodsBean.getPrice_unit());
        holder.tvGoodsPrice.setText(String.format(mContext.getString(R.string.my_order_price), goodsBean.getUnivalent()));
        // Visibility is set in both branches, so a recycled row does not keep a button state from
        // an earlier status.
        if (mStatus == 2 || mStatus == 3 || mStatus == 4) {
            holder.btnReturnGoods.setVisibility(View.VISIBLE);
        } else {
            holder.btnReturnGoods.setVisibility(View.GONE);
        }
        // The listener is replaced on each getView call, so it refers to the goodsBean at the
        // current position, captured through the final local.
        holder.btnReturnGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An is_refund of 1 blocks a second request. Any other value, including 0, opens
                // NewReturnGoodsActivity with the whole bean and 0 as its last argument.
                if (goodsBean.getIs_refund() == 1) {
                    EasyToast.showToast(mContext, "该商品已申请过售后");
                } else {
                    NewReturnGoodsActivity.start(mContext, goodsBean, 0);
                }
            }
        });

        return convertView;
    }

    private class GoodsViewHolder {
        ImageView ivGoodsPic;
        TextView tvGoodsName;
        TextView tvGoodsPropertys;
        TextView tvGoodsPrice;
        TextView tvGoodsQuantity;
        Button btnReturnGoods;
    }
}
