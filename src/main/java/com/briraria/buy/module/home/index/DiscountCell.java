/*
 * A recycler cell for the weekly limited-time discount block, made of a horizontal goods list, a
 * countdown and a "more" link. The cell stores the bean passed to updateSource and adds exactly
 * one row when the bean's week list has items. Its holder passes the list to an inner adapter and
 * starts a one-second countdown from the bean's diff_time. Each tick writes the remaining time
 * back into the bean, so a later rebind resumes from that value. Taps go from the inner adapter
 * and the more link, through the holder, to the cell's listener.
 */
package com.briraria.buy.module.home.index;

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

import com.bumptech.glide.Glide;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.LimitedTimeGoodsListBean;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.util.CompatCountDownTimer;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.listener.OnAdapterItemClickListener;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import org.dalmemex.view.adapter.ViewHolderLifecycle;
import org.dalmemex.view.recyclerview.RecyclerViewCell;

class DiscountCell extends RecyclerViewCell<DiscountCell.DiscountHolder> {
    private LimitedTimeGoodsListBean listBean;
    private OnDiscountItemClickListener onDiscountItemClickListener;

    public void setOnDiscountItemClickListener(OnDiscountItemClickListener onDiscountItemClickListener) {
        this.onDiscountItemClickListener = onDiscountItemClickListener;
    }

    @Override
    protected DiscountHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new DiscountHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(DiscountHolder holder, int position) {
        holder.bindModel(listBean);
        // The holder is a static class and cannot read the cell's field, so the listener is copied
        // on each bind. A listener set after a bind reaches the holder only at the next bind.
        holder.onDiscountItemClickListener = onDiscountItemClickListener;
    }

    public LimitedTimeGoodsListBean.ThisWeekItemBean getItem(int position) {
        // Indexes the week list directly, so listBean must be set and the position must fall
        // within the list.
        return listBean.getThis_week_list().get(position);
    }

    public void updateSource(LimitedTimeGoodsListBean listBean) {
        this.listBean = listBean;
    }

    @Override
    public int getCount() {
        if (listBean != null) {
            // One row stands for the whole list, whatever its length, because the items are drawn
            // by the nested horizontal list. An empty list gives zero rows.
            return CollectionUtils.sizeOf(listBean.getThis_week_list()) == 0 ? 0 : 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getSpan(int spanCount, int position) {
        return spanCount;
    }

    /**
     * As a view holder lifecycle it is told when it is detached, which lets it stop its timer.
     */
    static class DiscountHolder extends ViewHolderModel<LimitedTimeGoodsListBean> implements ViewHolderLifecycle {
        private RecyclerView mRecyclerView;
        private TextView tvTimer;
        private TextView tvMore;
        private LimitedTimeGoodsListBean listBean;
        private DiscountListAdapter mAdapter;
        private CompatCountDownTimer mTimer;
        private Context mContext;
        private OnDiscountItemClickListener onDiscountItemClickListener;

        public DiscountHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_home_index_discount, parent, false));
            // mRecyclerView and tvMore are used in this constructor, so bindView must already have
            // found them when super returns.
            mContext = inflater.getContext();
            mAdapter = new DiscountListAdapter(inflater.getContext());
            mRecyclerView.setAdapter(mAdapter.getAdapter());
            // One timer per holder, reused across binds; bindModel replaces its duration with
            // setMillisInFuture before each start.
            mTimer = new CompatCountDownTimer(1000, 1000);
            mTimer.setOnTimeCountListener(new CompatCountDownTimer.OnTimeCountListener() {
                private StringFormat.TimerParser timerParser = new StringFormat.TimerParser();

                @Override
                public void onTick(long millisUntilFinished) {
                    // The bean is null until the first bind, and a tick before that updates only
                    // the text.
                    if (listBean != null) {
                        // The write-back example: a bean bound with 90000 ms left holds about
                        // 60000 after 30 ticks, so a rebind restarts from about 60000 rather than
                        // 90000.
                        listBean.setDiff_time(millisUntilFinished);
                    }
                    timerParser.parse(millisUntilFinished);
                    // format_full_time receives the day, hour, minute and second parts of the
                    // remaining time.
                    tvTimer.setText(mContext.getString(R.string.format_full_time,
                            timerParser.getDay(),
                            timerParser.getHour(),
                            timerParser.getMinute(),
                            timerParser.getSecond()));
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
        public void onViewDetachedFromWindow() {
            if (mTimer != null) {
                // The timer is stopped when the holder leaves the window. onViewAttachedToWindow
                // does not restart it, so it starts again only on the next bindModel.
                mTimer.cancel();
            }
        }

        @Override
        public void onViewAttachedToWindow() {

        }

        @Override
        protected void bindView() {
            mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
            tvTimer = (TextView) findViewById(R.id.tv_timer);
            tvMore = (TextView) findViewById(R.id.tv_more);
        }

        @Override
        public void bindModel(LimitedTimeGoodsListBean listBean) {
            this.listBean = listBean;
            mAdapter.updateSource(listBean.getThis_week_list());
            if (mTimer.isCancelled()) {
                mTimer.cancel();
            }
            // Starts from the bean's current diff_time, which includes any time already counted
            // down by earlier ticks.
            mTimer.setMillisInFuture(listBean.getDiff_time());
            mTimer.start();
        }
    }

    interface OnDiscountItemClickListener {
        void onDiscountItemClick(int position);
        void onDiscountMoreClick();
    }

    static class DiscountListAdapter extends SimpleCellListAdapter<DiscountListAdapter.ItemHolder, LimitedTimeGoodsListBean.ThisWeekItemBean> {

        public DiscountListAdapter(Context context) {
            super(context);
            // A horizontal, non-reversed layout, so the week's goods scroll sideways inside the
            // single cell row.
            setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        }

        @Override
        public ItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new ItemHolder(inflater, parent);

        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            holder.bindModel(getItem(position));
        }

        static class ItemHolder extends ViewHolderModel<LimitedTimeGoodsListBean.ThisWeekItemBean> {
            private ImageView ivIcon;
            private TextView tvCurrentPrice;
            private TextView tvBeforePrice;
            private Context mContext;

            public ItemHolder(LayoutInflater inflater, ViewGroup parent) {
                super(inflater.inflate(R.layout.list_item_home_index_discount, parent, false));
                mContext = parent.getContext();
            }

            @Override
            protected void bindView() {
                ivIcon = (ImageView) findViewById(R.id.iv_icon);
                tvCurrentPrice = (TextView) findViewById(R.id.tv_current_price);
                tvBeforePrice = (TextView) findViewById(R.id.tv_before_price);
            }

            @Override
            public void bindModel(LimitedTimeGoodsListBean.ThisWeekItemBean data) {
                Glide.with(mContext).load(data.getGoods_cover()).apply(GlideUtils.primaryOptions()).into(ivIcon);
                // The top line shows getMarket_price through the per-day price format, and the
                // line below shows getPrice in the same format.
                tvCurrentPrice.setText(mContext.getString(R.string.format_price_per_day,
                        StringFormat.chinaMoney(data.getMarket_price())));

                SpannableString spannableString = new SpannableString(mContext.getString(R.string.format_price_per_day, StringFormat.chinaMoney(data.getPrice())));
                // The strikethrough covers the whole text, from 0 to its length.
                spannableString.setSpan(new StrikethroughSpan(),
                        0,
                        spannableString.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvBeforePrice.setText(spannableString);
            }
        }
    }
}
