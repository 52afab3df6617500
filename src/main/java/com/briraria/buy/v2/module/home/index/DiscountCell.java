/*
 * Provides one full-width home cell for limited-time discount goods: a countdown and a horizontal
 * list of items. updateSource stores the bean, and getCount reports one row only when it is
 * non-null. Binding hands the bean and the click listener to DiscountHolder. The holder fills the
 * inner adapter, runs a countdown from the bean's diff time, and writes the remaining time back
 * into the bean on each tick. Item taps report the inner list position, which the caller turns
 * into goods with getItem.
 */
package com.briraria.buy.v2.module.home.index;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.LimitedTimeGoodsListBean;
import com.briraria.buy.v2.util.CompatCountDownTimer;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.util.StringFormat;
import com.briraria.buy.v2.view.listener.OnAdapterItemClickListener;
import com.briraria.buy.v2.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

import org.dalmemex.view.adapter.ViewHolderLifecycle;
import org.dalmemex.view.recyclerview.RecyclerViewCell;

class DiscountCell extends RecyclerViewCell<DiscountCell.DiscountHolder> {

    interface OnDiscountItemClickListener {
        void onDiscountMoreClick();

        void onDiscountItemClick(int position);
    }

    private LimitedTimeGoodsListBean listBean;

    private OnDiscountItemClickListener onDiscountItemClickListener;

    @Override
    public int getSpan(int totalSpan, int position) {
        return totalSpan;
    }

    @Override
    public int getCount() {
        return listBean != null ? 1 : 0;
    }

    public void setOnDiscountItemClickListener(OnDiscountItemClickListener onDiscountItemClickListener) {
        this.onDiscountItemClickListener = onDiscountItemClickListener;
    }

    @Override
    protected DiscountHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new DiscountHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(DiscountHolder holder, int index) {
        holder.bindModel(listBean);
        // The holder's click handlers read this field at click time, so setting it after bindModel
        // still takes effect.
        holder.onDiscountItemClickListener = onDiscountItemClickListener;
    }

    /**
     * The positions match getThis_week_list, because the holder gives that same list to its inner
     * adapter.
     */
    public LimitedTimeGoodsListBean.ThisWeekItemBean getItem(int position) {
        // This assumes updateSource has given a non-null bean.
        return listBean.getThis_week_list().get(position);
    }

    public void updateSource(LimitedTimeGoodsListBean listBean) {
        this.listBean = listBean;
    }

    static class DiscountHolder
            extends ViewHolderModel<LimitedTimeGoodsListBean> implements ViewHolderLifecycle {

        private TextView tvTimer;
        private TextView tvMore;

        private RecyclerView mRecyclerView;
        private DiscountListAdapter mAdapter;

        private OnDiscountItemClickListener onDiscountItemClickListener;

        private LimitedTimeGoodsListBean listBean;

        public DiscountHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.v2_item_home_index_discount, parent, false));
            mContext = inflater.getContext();
            mAdapter = new DiscountListAdapter(inflater.getContext());
            mRecyclerView.setAdapter(mAdapter.getAdapter());
            // The timer is built once per holder and reused. Each bindModel replaces its duration
            // with the bean's diff time before starting it.
            mTimer = new CompatCountDownTimer(1000, 1000);
            mTimer.setOnTimeCountListener(new CompatCountDownTimer.OnTimeCountListener() {

                private StringFormat.TimerParser timerParser = new StringFormat.TimerParser();

                @Override
                public void onTick(long millisUntilFinished) {
                    if (listBean != null) {
                        // Writing the remaining time back means a later bind, for example after
                        // the holder is recycled, restarts from the current count. For example, a
                        // diff of 3,600,000 ms becomes about 3,590,000 after ten one-second ticks.
                        listBean.setDiff_time(millisUntilFinished);
                    }
                    // Splits the remaining milliseconds into day, hour, minute and second for the
                    // format_full_time string.
                    timerParser.parse(millisUntilFinished);
                    tvTimer.setText(mContext.getString(R.string.format_full_time,
                            timerParser.getDay(), timerParser.getHour()
                            , timerParser.getMinute(), timerParser.getSecond()));
                }

                @Override
                public void onFinish() {

                }
            });
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onDiscountItemClickListener != null) {
                        onDiscountItemClickListener.onDiscountMoreClick();
                    }
                }
            });
            mAdapter.setOnAdapterItemClickListener(new OnAdapterItemClickListener() {
                @Override
                public void onAdapterItemClick(int position) {
                    if (onDiscountItemClickListener != null) {
                        onDiscountItemClickListener.onDiscountItemClick(position);
                    }
                }
            });
        }

        @Override
        public void bindModel(LimitedTimeGoodsListBean limitedTimeGoodsListBean) {
            this.listBean = limitedTimeGoodsListBean;
            // The inner adapter receives the week list, so its positions match the ones getItem
            // uses.
            mAdapter.updateSource(limitedTimeGoodsListBean.getThis_week_list());
            if (mTimer.isCancelled()) {
                mTimer.cancel();
            }
            // The timer restarts from whatever diff time the bean now holds.
            mTimer.setMillisInFuture(limitedTimeGoodsListBean.getDiff_time());
            mTimer.start();
        }

        @Override
        protected void bindView() {
            mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
            tvTimer = (TextView) findViewById(R.id.tv_timer);
            tvMore = (TextView) findViewById(R.id.tv_more);
        }

        @Override
        public void onViewAttachedToWindow() {

        }

        @Override
        public void onViewDetachedFromWindow() {
            // Ticking stops when the view leaves the window. onViewAttachedToWindow does nothing,
            // so counting resumes only at the next bindModel.
            if (mTimer != null) {
                mTimer.cancel();
            }
        }

        private Context mContext;

        private CompatCountDownTimer mTimer;
    }

    static class DiscountListAdapter
            extends SimpleCellListAdapter<DiscountListAdapter.ItemHolder, LimitedTimeGoodsListBean.ThisWeekItemBean> {

        public DiscountListAdapter(Context context) {
            super(context);
            // A horizontal LinearLayoutManager makes the goods scroll sideways inside the vertical
            // home list.
            setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }

        @Override
        public ItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new ItemHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int index) {
            holder.bindModel(getItem(index));
        }

        static class ItemHolder extends ViewHolderModel<LimitedTimeGoodsListBean.ThisWeekItemBean> {

            private ImageView ivIcon;

            private TextView tvCurrentPrice;
            private TextView tvBeforePrice;

            private Context mContext;

            public ItemHolder(LayoutInflater inflater, ViewGroup parent) {
                super(inflater.inflate(R.layout.v2_list_item_home_index_discount, parent, false));
                // Takes its context from the parent view, unlike DiscountHolder, which uses the
                // inflater's context.
                mContext = parent.getContext();
            }

            @Override
            public void bindModel(LimitedTimeGoodsListBean.ThisWeekItemBean itemBean) {
                ImageUtils.loadImage(mContext, itemBean.getGoods_cover(), ivIcon);
                // The current-price text shows getMarket_price, and the struck-through text shows
                // getPrice. Both use the per-day price format.
                tvCurrentPrice.setText(mContext.getString(R.string.format_price_per_day,
                        StringFormat.chinaMoney(itemBean.getMarket_price())));
                SpannableString spannableString = new SpannableString(mContext.getString(R.string.format_price_per_day,
                        StringFormat.chinaMoney(itemBean.getPrice())));

                // The span covers the whole formatted string, from 0 to its length, so the full
                // old price is struck through.
                spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvBeforePrice.setText(spannableString);
            }

            @Override
            protected void bindView() {
                ivIcon = (ImageView) findViewById(R.id.iv_icon);
                tvCurrentPrice = (TextView) findViewById(R.id.tv_current_price);
                tvBeforePrice = (TextView) findViewById(R.id.tv_before_price);
            }
        }
    }
}
