/*
 * Turns withdrawal record items into rows showing the amount, status text and creation time, with
 * the status text coloured by the numeric state. The constructor sets up its own linear layout,
 * load-more paging and divider. The hosting screen therefore only attaches getAdapter() and feeds
 * it lists.
 */
package com.briraria.buy.module.wallet;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.shop.repository.data.WithdrawRecordListBean;
import com.briraria.buy.R;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.decoration.DividerOverDecoration;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import org.utils.base.view.Dimens;

class WithdrawRecordListAdapter extends
        SimpleCellListAdapter<WithdrawRecordListAdapter.RecordHolder, WithdrawRecordListBean.ItemBean> {

    @Override
    public RecordHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int type) {
        return new RecordHolder(inflater, viewGroup);
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        // Binds the item at this position in the adapter's current list.
        holder.bindModel(getItem(position));
    }

    public WithdrawRecordListAdapter(Context context) {
        super(context);
        this.setLayoutManager(new LinearLayoutManager(context));
        // Enables load-more paging, which WithdrawRecordActivity serves through
        // setOnLoadMoreListener.
        this.openLoadMore();
        DividerOverDecoration decoration = new DividerOverDecoration(true);
        decoration.setMargin(Dimens.px(context, 8), 0);
        this.setItemDecoration(decoration);
    }


    static class RecordHolder extends ViewHolderModel<WithdrawRecordListBean.ItemBean> {
        private TextView tvTime;
        private TextView tvStatus;
        private TextView tvMoney;

        public RecordHolder(LayoutInflater inflater, ViewGroup viewGroup) {
            super(inflater.inflate(R.layout.list_item_withdraw_record, viewGroup, false));
        }

        @Override
        public void bindModel(WithdrawRecordListBean.ItemBean model) {
            tvMoney.setText(StringFormat.chinaMoney(model.getAmount()));
            // The status wording comes from the server's state_str; only its colour is derived
            // here from getState().
            tvStatus.setText(model.getState_str());
            tvTime.setText(model.getCreate_time());
            // States 2 and 3 get their own colours. Every other state, unknown ones included,
            // falls back to the default colour, which also resets a recycled row.
            switch (model.getState()) {
                case 2:
                    tvStatus.setTextColor(Color.parseColor("#31B31D"));
                    break;
                case 3:
                    tvStatus.setTextColor(Color.parseColor("#AC2422"));
                    break;
                default:
                    tvStatus.setTextColor(Color.parseColor("#333333"));
                    break;
            }
        }

        @Override
        protected void bindView() {
            // Fills the fields bindModel writes to, from list_item_withdraw_record.
            tvMoney = (TextView) findViewById(R.id.tv_money);
            tvStatus = (TextView) findViewById(R.id.tv_status);
            tvTime = (TextView) findViewById(R.id.tv_time);
        }
    }
}
