/*
 * Adapter for next week's limited-time goods, laid out as a vertical list. Each row is bound
 * through ItemHolder, which fills the picture, the name, the remaining stock or sold-out state,
 * and a two-part price. Clicks are forwarded by position to an optional OnItemClickListener: a tap
 * on the row and a tap on its action text go to separate callbacks.
 */
package com.briraria.buy.v2.module.preferential.limit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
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

final class NextWeekListAdapter
        extends SimpleCellListAdapter<NextWeekListAdapter.ItemHolder, LimitedTimeGoodsListBean.NextWeekItemBean> {

    /**
     * May stay null; each click checks it before calling.
     */
    private OnItemClickListener onItemClickListener;

    public NextWeekListAdapter(Context context) {
        super(context);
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
        // Listeners are reattached on every bind, so a recycled holder reports the position it was
        // last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);
            }
        });
        // The action text has its own listener, so taps on it reach onRemainItemClick instead of
        // onItemClick.
        holder.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onRemainItemClick(position);
            }
        });
    }

    static class ItemHolder extends PreferentialHolder<LimitedTimeGoodsListBean.NextWeekItemBean> {

        public ItemHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent);
        }

        @Override
        public void bindModel(LimitedTimeGoodsListBean.NextWeekItemBean itemBean) {
            ImageUtils.loadImage(mContext, itemBean.getGoods_cover(), ivGoodsPic);
            tvGoodsName.setText(itemBean.getGoods_name());
            actionText.setText(R.string.remind_grab);

            // Remaining stock is stock minus sales. For example, stock 50 and sales 20 shows 30
            // and keeps the action enabled. When sales reach or exceed stock, the row shows sold
            // out and the action text is disabled.
            if (itemBean.getSales() < itemBean.getStock()) {
                tvStatus.setText(mContext.getString(R.string.format_remain_goods_quantity,
                        String.valueOf(itemBean.getStock() - itemBean.getSales())));
                actionText.setEnabled(true);
            } else {
                tvStatus.setText(R.string.sold_out);
                actionText.setEnabled(false);
            }

            setPriceText(itemBean);
        }

        private void setPriceText(LimitedTimeGoodsListBean.NextWeekItemBean itemBean) {
            // Spans are placed by the first and second '￥' in the formatted text. The text from
            // the first sign up to the second gets the attractive color, and the text from the
            // second sign to the end gets normal black and a strikethrough. Both signs must be
            // present, since indexOf returns -1 otherwise.
            String priceText = mContext.getString(R.string.format_limit_time_price,
                    StringFormat.chinaMoney(itemBean.getMarket_price()),
                    StringFormat.chinaMoney(itemBean.getPrice()));
            int priceIndex = priceText.indexOf("￥");
            int marketIndex = priceText.indexOf("￥", priceIndex + 1);
            SpannableString string = new SpannableString(priceText);
            // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
            string.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_attractive_default)),
                    priceIndex,
                    marketIndex,
                    18);
            string.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_black_normal)),
                    marketIndex,
                    string.length(),
                    18);
            string.setSpan(
                    new StrikethroughSpan(),
                    marketIndex,
                    string.length(),
                    18);
            tvGoodsPrice.setText(string);
        }
    }

    /**
     * Implemented by the fragment. Both callbacks receive the position captured when the row was
     * bound.
     */
    interface OnItemClickListener {

        void onItemClick(int position);

        void onRemainItemClick(int position);
    }
}
