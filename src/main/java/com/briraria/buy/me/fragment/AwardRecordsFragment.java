/*
 * Shows the signed-in user's list of reward orders, page by page, and lets the user confirm
 * receipt of a shipped order. Each resume starts a load; onStartLoading requests page mPage+1 of
 * CREDIT_ORDER_LIST in pages of 8, and the shared listener parses the rows into TemplateBean. A
 * refresh resets the page counter and the data before loading again. The adapter maps each row's
 * status code to a label and color. Only rows with status 1 get a click listener, which opens a
 * confirmation dialog, posts to CREDIT_ORDER_RECEIVE and removes the row on success.
 */
package com.briraria.buy.me.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.SwipeListFragment;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.android.frameworkbase.dialog.AlertDialogFragment;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;

/**
 * 兑换记录
 */
public class AwardRecordsFragment extends SwipeListFragment {
    /**
     * Number of the last page requested; 0 means nothing has been requested yet. It is read and
     * changed by onStartLoading, onStartRefreshing and the listener's onFailure.
     */
    private int mPage = 0;
    /**
     * Shared by every page request; its response parser's hasMore answer decides whether
     * onStartLoading sends another request.
     */
    private ListDataRequestListener<TemplateBean> mResponceListener = new ListDataRequestListener<TemplateBean>(this, TemplateBean.class) {
        @Override
        public void onFailure(Throwable throwable, int errorNo, String strMsg) {
            // The failed page is not counted, so the next load asks for it again.
            mPage--;
            super.onFailure(throwable, errorNo, strMsg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView so the base list view already exists.
        clearDecorations();
        return view;
    }

    class AwardRecordsListAdapter extends RecyclerViewBaseAdapter<TemplateBean> {

        public AwardRecordsListAdapter(Context con) {
            super(con);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(setAdapterViewItem(parent, R.layout.fragment_award_records_item));
        }

        /**
         * Holds the holder last bound; setConfirmReceipt reads this field, so it must be called
         * inside onBindHolder right after the field is assigned.
         */
        ItemViewHolder holder;

        @Override
        public void onBindHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            holder = (ItemViewHolder) viewHolder;
            TemplateBean templateBean = getData().get(position);
            Glide.with(getContext()).load(templateBean.getGoods_pic()).into(holder.mIvPrizeRecords);
            holder.mTvPrizeTitle.setText(templateBean.getGoods_name());
            // For example, a total_amount of 200 is shown as "-200积分".
            holder.mTvPrizeIntegral.setText("-" + templateBean.getTotal_amount() + "积分");
            // A recycled holder may still carry the listener from an earlier status-1 row;
            // clearing it first leaves only status-1 rows clickable.
            holder.mBtnPrizeState.setOnClickListener(null);
            // Status 0 is awaiting shipment, 1 awaiting receipt confirmation, 2 completed and 3
            // cancelled; any other value leaves the text as the recycled view had it.
            if (templateBean.getStatus() == 0) {
                holder.mBtnPrizeState.setText("待发货");
            } else if (templateBean.getStatus() == 1) {
                holder.mBtnPrizeState.setText("确认收货");
                holder.mBtnPrizeState.setTextColor(Color.parseColor("#ff4c1c"));
                setConfirmReceipt(templateBean.getId(), position);
            } else if (templateBean.getStatus() == 2) {
                holder.mBtnPrizeState.setText("已完成");
                holder.mBtnPrizeState.setTextColor(Color.parseColor("#1bbb2e"));
            } else if (templateBean.getStatus() == 3) {
                holder.mBtnPrizeState.setText("已取消");
                holder.mBtnPrizeState.setTextColor(Color.parseColor("#333333"));
            }
        }

        /**
         * Gives the current holder's button a click listener that asks for confirmation and then
         * posts the order id. The id and the list position are captured at bind time and used when
         * the answer arrives.
         */
        private void setConfirmReceipt(final int id, final int position) {
            holder.mBtnPrizeState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialogFragment dialogFragment = new AlertDialogFragment();
                    dialogFragment.setMessage("是否确定收货？").
                            setPositiveButton(R.string.sure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MyHttpRequest request = new MyHttpRequest(AwardRecordsListAdapter.this.getContext());
                                    UrlParams urlParams = new UrlParams();
                                    // The order id is sent as a string; for example, id 57 becomes
                                    // "57".
                                    urlParams.put("orderId", id + "");
                                    request.post(UrlCenter.CREDIT_ORDER_RECEIVE, urlParams,
                                            new DataRequestListener<Object>(Object.class) {
                                                @Override
                                                public void onStart(Context context, String url) {
                                                    super.onStart(context, url);
                                                }

                                                @Override
                                                public void onSuccess(Object o) {
                                                    super.onSuccess(o);
                                                    EasyToast.showToast(AwardRecordsListAdapter.this.getContext(), "确认收货成功");
                                                    // Removes the row at the position captured when it
                                                    // was bound, then redraws the whole list.
                                                    getAdapter().getData().remove(position);
                                                    getAdapter().notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                                    super.onFailure(t, errorNo, strMsg);
                                                    EasyToast.showToast(AwardRecordsListAdapter.this.getContext(), strMsg);
                                                }
                                            });
                                    // The dialog closes as soon as the request is sent; the
                                    // outcome is shown later by a toast.
                                    dialogFragment.dismiss();
                                }
                            }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogFragment.dismiss();
                        }
                    }).show(getFragmentManager());
                }
            });
        }

        /**
         * Fields are package-private so the generated $$ViewBinder can assign them directly.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.iv_prize_records)
            ImageView mIvPrizeRecords;
            @Bind(R.id.tv_prize_title)
            TextView mTvPrizeTitle;
            @Bind(R.id.tv_prize_integral)
            TextView mTvPrizeIntegral;
            @Bind(R.id.btn_prize_state)
            Button mBtnPrizeState;

            public ItemViewHolder(View itemView) {
                super(itemView);
                // Fills the @Bind fields through the generated ViewBinder for this holder class.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startLoading();
    }

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        return new AwardRecordsListAdapter(getContext());
    }

    @Override
    public void onStartRefreshing() {
        super.onStartRefreshing();
        // Clears the counter and the rows so the following onStartLoading call asks for page 1
        // again.
        mPage = 0;
        getData().clear();
        onStartLoading();
    }

    @Override
    public void onStartLoading() {
        // After the first page, another request is sent only while the parser reports more data.
        // mPage is increased before the request and taken back when the request fails.
        if (mPage == 0 || mResponceListener.getResponseDataParser().hasMore()) {
            // For example, from mPage 0 this sends pageNo 1; after a failure mPage drops back to 0
            // and the next call sends pageNo 1 again.
            mPage++;

            IHttpRequest request = new MyHttpRequest(getContext());
            UrlParams params = new UrlParams();
            params.put("pageNo", "" + mPage);
            // Each request asks for eight rows.
            params.put("pageSize", "8");
            request.get(UrlCenter.CREDIT_ORDER_LIST, params, mResponceListener);

        }
    }

    /**
     * One reward order row as parsed from the list response; the adapter reads the id, picture,
     * name, total_amount and status. status_str is only stored.
     */
    public static class TemplateBean {

        private int id;
        private String goods_pic;
        private String goods_name;
        private int total_amount;
        private int status;
        private String status_str;

        public void setId(int id) {
            this.id = id;
        }

        public void setGoods_pic(String goods_pic) {
            this.goods_pic = goods_pic;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setTotal_amount(int total_amount) {
            this.total_amount = total_amount;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatus_str(String status_str) {
            this.status_str = status_str;
        }

        public int getId() {
            return id;
        }

        public String getGoods_pic() {
            return goods_pic;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public int getTotal_amount() {
            return total_amount;
        }

        public int getStatus() {
            return status;
        }

        public String getStatus_str() {
            return status_str;
        }
    }
}
