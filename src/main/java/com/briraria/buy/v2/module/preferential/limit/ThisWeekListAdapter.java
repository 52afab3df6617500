/*
 * Binds this week's limited-time goods into rows of a vertical list. Each row shows the cover, the
 * name, either the remaining stock or a sold-out state, and a two-part price whose first part is
 * highlighted and whose second part is grey and struck through. The adapter builds each ItemHolder
 * and hands it the item at the row position. Taps on the whole row and taps on its action button
 * both go to one OnItemClickListener with that position. The listener is read at tap time, so it
 * may be set after rows are bound.
 */
package com.briraria.buy.v2.module.preferential.limit;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.LimitedTimeGoodsListBean;
import com.briraria.buy.v2.module.preferential.PreferentialHolder;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.util.StringFormat;
import com.briraria.buy.v2.view.recyclerview.SimpleCellListAdapter;

final class ThisWeekListAdapter extends SimpleCellListAdapter<ThisWeekListAdapter.ItemHolder, LimitedTimeGoodsListBean.ThisWeekItemBean> {

    /**
     * Optional; taps are dropped while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public ThisWeekListAdapter(Context context) {
        super(context);
        // Rows stack vertically, one goods item per row.
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ItemHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        holder.bindModel(getItem(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        // A disabled action button does not fire this listener, so sold-out rows respond only to
        // taps on the row itself.
        holder.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ItemHolder extends PreferentialHolder<LimitedTimeGoodsListBean.ThisWeekItemBean> {

        public ItemHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent);
        }

        @Override
        public void bindModel(LimitedTimeGoodsListBean.ThisWeekItemBean itemBean) {
            ImageUtils.loadImage(mContext, itemBean.getGoods_cover(), ivGoodsPic);
            tvGoodsName.setText(itemBean.getGoods_name());
            actionText.setText(R.string.grab_right_now);
            // Remaining quantity is stock minus sales, e.g. stock 10 and sales 3 show 7 left. Once
            // sales reach or pass stock, the row shows sold out and the button is disabled.
            if (itemBean.getSales() < itemBean.getStock()) {
                tvStatus.setText(mContext.getString(R.string.format_remain_goods_quantity
                        , String.valueOf(itemBean.getStock() - itemBean.getSales())));
                actionText.setEnabled(true);
            } else {
                tvStatus.setText(R.string.sold_out);
                actionText.setEnabled(false);
            }
            setPriceText(itemBean);
        }

        private void setPriceText(LimitedTimeGoodsListBean.ThisWeekItemBean itemBean) {
            String priceText = mContext.getString(R.string.format_limit_time_price
                    , StringFormat.chinaMoney(itemBean.getMarket_price()), StringFormat.chinaMoney(itemBean.getPrice()));
            // Relies on the formatted text containing two ￥ signs. The first colour span runs from
            // the first sign up to the second; the grey colour and the strikethrough run from the
            // second sign to the end.
            int firstSignIndex = priceText.indexOf("￥");
            int secondSignIndex = priceText.indexOf("￥", firstSignIndex + 1);
            SpannableString spannableString = new SpannableString(priceText);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_attractive_default))
                    , firstSignIndex, secondSignIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666"))
                    , secondSignIndex, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new StrikethroughSpan()
                    , secondSignIndex, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvGoodsPrice.setText(spannableString);
        }
    }
}
