/*
 * Lists next week's limited-time goods, one PreferentialHolder row for each, and reports two kinds
 * of taps to a single OnItemClickListener: a tap on the row and a tap on its action text. Each row
 * shows the cover image and the name. It also shows a stock or sold-out status that enables or
 * disables the action, and a two-part price line styled with spans.
 */
package com.briraria.buy.module.goods.preferential.limit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.obbemex.shop.repository.data.LimitedTimeGoodsListBean;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.module.goods.preferential.PreferentialHolder;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;

final class NextWeekListAdapter extends SimpleCellListAdapter
        <NextWeekListAdapter.ItemHolder, LimitedTimeGoodsListBean.NextWeekItemBean> {

    /**
     * onItemClick fires for taps on the whole row and onRemainItemClick for taps on the action
     * text; both receive the adapter position captured at bind time.
     */
    interface OnItemClickListener {
        void onItemClick(int position);
        void onRemainItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public NextWeekListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int position) {
        return new ItemHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        holder.bindModel(getItem(position));
        // The listeners are recreated on every bind, so a recycled holder reports the position of
        // its latest bind. The listener field is read at tap time, so setting it after binding
        // still works.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        holder.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onRemainItemClick(position);
                }
            }
        });
    }

    static class ItemHolder extends PreferentialHolder<LimitedTimeGoodsListBean.NextWeekItemBean> {

        public ItemHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent);
        }

        @Override
        public void bindModel(LimitedTimeGoodsListBean.NextWeekItemBean model) {
            Glide.with(mContext)
                    .load(model.getGoods_cover())
                    .apply(GlideUtils.primaryOptions())
                    .into(ivGoodsPic);
            tvGoodsName.setText(model.getGoods_name());
            actionText.setText(R.string.remind_grab);
            // Only a positive stock counts as available; zero or a negative value shows sold out
            // and disables the action text.
            if (model.getStock() > 0) {
                tvStatus.setText(mContext.getString(R.string.format_remain_goods_quantity, String.valueOf(model.getStock())));
                actionText.setEnabled(true);
            } else {
                tvStatus.setText(R.string.sold_out);
                actionText.setEnabled(false);
            }
            setPriceText(model);
        }

        /**
         * Formats the market price and the price into one string. The text from the first to the
         * second occurrence of the marker character gets the accent colour, and everything from
         * the second occurrence to the end is drawn in black with a strikethrough.
         */
        private void setPriceText(LimitedTimeGoodsListBean.NextWeekItemBean model) {
            String priceWord = mContext.getString(R.string.format_limit_time_price,
                    StringFormat.chinaMoney(model.getMarket_price()),
                    StringFormat.chinaMoney(model.getPrice()));
            int start = priceWord.indexOf("\uffe5");
            // Example: with the marker at indices 3 and 9 in a 14-character string, 3 to 9 gets
            // the accent colour and 9 to 14 the black strikethrough. The formatted text must
            // contain the marker at least twice; fewer occurrences leave -1 in start or end, and
            // setSpan then throws.
            int end = priceWord.indexOf("\uffe5", start + 1);
            SpannableString priceText = new SpannableString(priceWord);
            priceText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_attractive_default)),
                    start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_black_normal)),
                    end, priceText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceText.setSpan(new StrikethroughSpan(), end, priceText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvGoodsPrice.setText(priceText);
        }

    }
}
