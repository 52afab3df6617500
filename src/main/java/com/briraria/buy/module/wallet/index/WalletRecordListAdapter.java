/*
 * Lists wallet records vertically with load-more turned on and a divider inset by
 * Dimens.px(context, 8) on one side. Each row shows a signed amount, the trade type text and the
 * creation time, bound through RecordHolder.
 */
package com.briraria.buy.module.wallet.index;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.shop.repository.data.WalletRecordListBean;
import com.briraria.buy.R;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.decoration.DividerOverDecoration;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import org.utils.base.view.Dimens;

class WalletRecordListAdapter extends SimpleCellListAdapter<WalletRecordListAdapter.RecordHolder, WalletRecordListBean.ItemBean> {


    public WalletRecordListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        openLoadMore();
        DividerOverDecoration divider = new DividerOverDecoration(true);
        divider.setMargin(Dimens.px(context, 8), 0);
        setItemDecoration(divider);
    }

    @Override
    public RecordHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new RecordHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        holder.bindModel(getItem(position));
    }

    /**
     * Holds one row's views; bindView assigns them, and bindModel then fills them from an
     * ItemBean.
     */
    static class RecordHolder extends ViewHolderModel<WalletRecordListBean.ItemBean> {
        private TextView tvMoney;
        private TextView tvStatus;
        private TextView tvTime;

        public RecordHolder(LayoutInflater inflater, ViewGroup container) {
            // The row is inflated with attachToRoot set to false, because the RecyclerView
            // attaches it itself.
            super(inflater.inflate(R.layout.list_item_wallet_record, container, false));
        }

        @Override
        public void bindModel(WalletRecordListBean.ItemBean itemBean) {
            String amount = itemBean.getAmount();
            // Mode 1 gets a "+" prefix; every other mode is shown as an outflow with a "-" prefix.
            if (itemBean.getMode() == 1) {
                //收入
                tvMoney.setText("+" + StringFormat.money(amount));
            } else {
                //支出
                String money = amount.substring(1, amount.length());//所有的支出都减去了
                tvMoney.setText("-" + StringFormat.money(money));
            }
            tvStatus.setText(itemBean.getTrade_type_str());
            tvTime.setText(itemBean.getCreate_time());

        }

        @Override
        protected void bindView() {
            tvMoney = findViewById(R.id.tv_money);
            tvStatus = findViewById(R.id.tv_status);
            tvTime = findViewById(R.id.tv_time);
        }
    }
}
