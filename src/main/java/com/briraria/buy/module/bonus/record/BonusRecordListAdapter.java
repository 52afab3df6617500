/*
 * Adapter for the bonus record list. It sets itself up as a vertical list with load-more and
 * dividers, creates a RecordHolder for each row, and binds each row's ItemBean into it.
 * RecordHolder shows the remark and trade time, and shows the amount and the remaining total
 * through formatted string resources.
 */
package com.briraria.buy.module.bonus.record;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.shop.repository.data.BonusRecordListBean;
import com.briraria.buy.R;
import com.briraria.buy.view.decoration.DividerOverDecoration;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

public class BonusRecordListAdapter extends SimpleCellListAdapter<BonusRecordListAdapter.RecordHolder, BonusRecordListBean.ItemBean> {

    /**
     * Sets up the layout manager, load-more and the divider decoration once. The activity then
     * attaches the adapter through getAdapter() and sets its load-more listener.
     */
    public BonusRecordListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        openLoadMore();
        setItemDecoration(new DividerOverDecoration(true));
    }

    @Override
    public RecordHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new RecordHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        holder.bindModel(getItem(position));
    }

    static class RecordHolder extends ViewHolderModel<BonusRecordListBean.ItemBean> {

        private TextView tvRemark;
        private TextView tvTime;
        private TextView tvAmount;
        private TextView tvTotalAmount;
        private Context mContext;

        public RecordHolder(LayoutInflater inflater, ViewGroup parent) {
            // The row is inflated without attaching it to the parent, because the RecyclerView
            // adds the row itself. The inflater's context is kept so that bindModel can format
            // strings.
            super(inflater.inflate(R.layout.list_item_bonus_point_record, parent, false));
            mContext = inflater.getContext();
        }

        @Override
        public void bindModel(BonusRecordListBean.ItemBean model) {
            tvRemark.setText(model.getRemark());
            tvTime.setText(model.getTrade_time());
            // Amount and total amount are passed as format arguments, so how they appear depends
            // on the format_bonus_point and format_remain_bonus_point strings.
            tvAmount.setText(mContext.getString(R.string.format_bonus_point, model.getAmount()));
            tvTotalAmount.setText(mContext.getString(R.string.format_remain_bonus_point, model.getTotal_amount()));
        }

        @Override
        protected void bindView() {
            // Each view is looked up by id in list_item_bonus_point_record; bindModel writes into
            // these fields.
            tvRemark = (TextView) findViewById(R.id.tv_remark);
            tvTime = (TextView) findViewById(R.id.tv_time);
            tvAmount = (TextView) findViewById(R.id.tv_amount);
            tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        }

    }

}
