/*
 * Binds this week's limited-time goods to rows of a vertical list. Each row shows a cover image,
 * the name, a stock count or a sold-out label, and a two-part price. The row and its action button
 * both report the bound position to a single optional OnItemClickListener, and clicks are ignored
 * while no listener is set. The price text is coloured by locating the two "￥" signs in the
 * formatted string.
 */
package com.briraria.buy.module.goods.preferential.limit;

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

import com.bumptech.glide.Glide;
import com.obbemex.shop.repository.data.LimitedTimeGoodsListBean;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.module.goods.preferential.PreferentialHolder;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;

final class ThisWeekListAdapter extends SimpleCellListAdapter<ThisWeekListAdapter.ItemHolder, LimitedTimeGoodsListBean.ThisWeekItemBean> {
    private OnItemClickListener onItemClickListener;

    public ThisWeekListAdapter(Context context) {
        super(context);
        // LinearLayoutManager(context) lays the rows out vertically.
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
        // Listeners are re-created on every bind, so each one captures the position this holder
        // was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);
            }
        });
        // The action button reports the same onItemClick as the row. When stock is zero the button
        // is disabled, and a disabled view does not fire its click listener, so only the row stays
        // tappable.
        holder.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);
            }
        });
    }

    static class ItemHolder extends PreferentialHolder<LimitedTimeGoodsListBean.ThisWeekItemBean> {

        public ItemHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent);
        }

        @Override
        public void bindModel(LimitedTimeGoodsListBean.ThisWeekItemBean item) {
            Glide.with(mContext)
                    .load(item.getGoods_cover())
                    .apply(GlideUtils.primaryOptions())
                    .into(ivGoodsPic);
            tvGoodsName.setText(item.getGoods_name());
            actionText.setText(R.string.grab_right_now);
            // Any stock of zero or below counts as sold out; a stock of 3, for example, is shown
            // through the remain-quantity format as "3".
            if (item.getStock() > 0) {
                tvStatus.setText(mContext.getString(R.string.format_remain_goods_quantity, String.valueOf(item.getStock())));
                actionText.setEnabled(true);
            } else {
                tvStatus.setText(R.string.sold_out);
                actionText.setEnabled(false);
            }
            setPriceText(item);
        }


        private void setPriceText(LimitedTimeGoodsListBean.ThisWeekItemBean item) {
            // Market price is passed before the current price. The spans below assume the result
            // contains exactly two "￥" signs; with fewer, indexOf returns -1 and setSpan throws.
            String priceTotalText = mContext.getString(R.string.format_limit_time_price, StringFormat.chinaMoney(item.getMarket_price()), StringFormat.chinaMoney(item.getPrice()));
            int priceAdjustIndex = priceTotalText.indexOf("￥");
            int priceOldIndex = priceTotalText.indexOf("￥", priceAdjustIndex + 1);
            SpannableString spannableString = new SpannableString(priceTotalText);
            // Colours from the first ￥ up to the second one. For "￥10 ￥20" the first span covers
            // indices 0 to 4 ("￥10 "), and the second covers 4 to 7 ("￥20").
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_attractive_default)), priceAdjustIndex, priceOldIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The part from the second ￥ to the end is drawn in gray and struck through, as the
            // old price.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), priceOldIndex, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new StrikethroughSpan(), priceOldIndex, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvGoodsPrice.setText(spannableString);
        }
    }

    /**
     * Implemented by the hosting fragment, which uses the position to look up the item.
     */
    interface OnItemClickListener {
        void onItemClick(int position);
    }
}
