/*
 * Supplies ListView rows for the goods of a rental order, each built from a GoodsBean.
 * setUploadData only swaps the list reference and does not refresh the view, so any redraw is up
 * to the caller. getCount reports 0 while no list is set. getView inflates
 * listitem_rent_order_detail_goods only when no recycled row is offered. It keeps the child
 * lookups in a GoodsViewHolder stored in the row's tag, then writes the picture, name, properties,
 * quantity, price and rental days.
 */
package com.briraria.buy.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briraria.buy.R;
import com.briraria.buy.me.bean.GoodsBean;

import java.util.List;

public class RentOrderDetailGoodsAdapter extends BaseAdapter {

    private Context mContext;
    private List<GoodsBean> mDatas;
    private int mStatus;


    public RentOrderDetailGoodsAdapter(Context context) {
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
        // A null list counts as empty, so getView is not asked for rows before setUploadData.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        // The lookups run once per inflated row. A reused convertView carries its holder in the
        // tag set here.
        if (convertView == null) {
            holder = new GoodsViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_rent_order_detail_goods, null);
            holder.ivGoodsPic = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tvGoodsPropertys = (TextView) convertView.findViewById(R.id.tv_goods_propertys);
            holder.tvGoodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.tvGoodsQuantity = (TextView) convertView.findViewById(R.id.tv_quantity);
            holder.tvRentDays = (TextView) convertView.findViewById(R.id.tv_days);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        final GoodsBean goodsBean = mDatas.get(position);
        if (!TextUtils.isEmpty(goodsBean.getGoods_pic())) {
            Glide.with(mContext).load(goodsBean.getGoods_pic()).into(holder.ivGoodsPic);
        }
        // An empty name or property list is written as "", so a reused row never shows the
        // previous item's text.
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
        // Quantity and unit are appended directly: quantity 2 with unit "pcs" gives "x2pcs". The
        // rent-days line works the same way with a fixed suffix, so 7 days reads "x7天".
        holder.tvGoodsQuantity.setText("x" + goodsBean.getBuy_quantity() + goodsBean.getPrice_unit());
        holder.tvGoodsPrice.setText(String.format(mContext.getString(R.string.my_order_price), goodsBean.getUnivalent()));
        holder.tvRentDays.setText("x" + goodsBean.getRent_day() + "天");

        return convertView;
    }

    private class GoodsViewHolder {
        ImageView ivGoodsPic;
        TextView tvGoodsName;
        TextView tvGoodsPropertys;
        TextView tvGoodsPrice;
        TextView tvGoodsQuantity;
        TextView tvRentDays;
    }
}
