/*
 * Cell adapter that lists withdraw records and keeps the paging state the record activity reads.
 * setRecords replaces the list and resets pageIndex to 1. appendRecords adds a page to that same
 * list and advances pageIndex. nextPage gives the page to request next, and isSizeBelow compares
 * the held count with a server total. With no records, getItemCount reports one row and getItemId
 * returns 0, the view type createItemHolder maps to the empty holder. Otherwise each record gets a
 * RecordHolder.
 */
package com.velnenia.shop.module.distribution.withdraw;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.repository.remote.data.DistributeWalletIncomeDetailsEntity;
import com.velnenia.shop.R;

import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

public class WithdrawRecordAdapter extends CellAdapter implements SpanSizeProvider {
    final int emptyViewType = 1;


    /**
     * Number of the last page loaded. It starts at 1 and is reset to 1 by setRecords.
     */
    int pageIndex = 1;
    final int pageSize = 10;
    /**
     * Null until setRecords. appendRecords adds into this exact list.
     */
    List<DistributeWalletIncomeDetailsEntity.ResultsBean> records = null;

    public WithdrawRecordAdapter() {
    }


    /**
     * Keeps the caller's list itself and resets paging, so the following nextPage returns 2.
     */
    public void setRecords(List<DistributeWalletIncomeDetailsEntity.ResultsBean> records) {
        this.records = records;
        pageIndex = 1;
    }

    /**
     * True when fewer records are held than size, e.g. 20 held with size 25 gives true, and 25
     * gives false.
     */
    boolean isSizeBelow(int size) {
        return CollectionUtils.size(records) < size;
    }

    /**
     * Needs setRecords to have run with a list that accepts addAll, since this adds into that
     * list. pageIndex moves first, so 1 becomes 2 after the first append.
     */
    public void appendRecords(List<DistributeWalletIncomeDetailsEntity.ResultsBean> list) {
        this.pageIndex += 1;
        records.addAll(list);
    }

    /**
     * Reads without changing state. pageIndex only moves in appendRecords.
     */
    int nextPage() {
        return pageIndex + 1;
    }


    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createItemHolder(inflater, parent, viewType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CellHolder) holder, position);
    }

    public CellHolder createItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // view type 0 is the empty state
        if (viewType == 0) {
            return new EmptyHolder(parent);
        } else {
            return new RecordHolder(parent);
        }
    }

    /**
     * Only record rows are filled. The empty holder already carries its fixed text.
     */
    public void bindItem(CellHolder holder, int position) {
        if (holder instanceof RecordHolder) {
            RecordHolder recordHolder = (RecordHolder) holder;
            // position indexes records directly, because a RecordHolder is bound only when the
            // list has entries.
            DistributeWalletIncomeDetailsEntity.ResultsBean incomeDetail = this.records.get(position);
            int status = incomeDetail.getStatus();
            // Status 0, status 1 and any other value each get their own label, so unknown statuses
            // share the last one.
            if (status == 0) {
                recordHolder.incomeDescTextView.setText("提现(待转）");
            } else if (status == 1) {
                recordHolder.incomeDescTextView.setText("提现(到账）");
            } else {
                recordHolder.incomeDescTextView.setText("提现(失败）");
            }
            recordHolder.createDateTextView.setText(incomeDetail.getCreateDate());
            // Income type 0 is shown with a "+" sign and one colour, and every other type with "-"
            // and another.
            if (incomeDetail.getIncomeType() == 0) {
                recordHolder.incomeAmountTextView.setText("+" + incomeDetail.getIncomeAmount());
                recordHolder.incomeAmountTextView.setTextColor(0xFFFF475F);
            } else {
                recordHolder.incomeAmountTextView.setText("-" + incomeDetail.getIncomeAmount());
                recordHolder.incomeAmountTextView.setTextColor(0xFF6C7BB6);
            }
        }

    }

    /**
     * Returns 1 when at least one record is held and 0 when none, and the activity's canLoadMore
     * tests it.
     */
    public int getEmptyStateCount() {
        return CollectionUtils.size(records) == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so the empty view can be shown, e.g. 0 records give
        // 1 and 7 records give 7.
        return CollectionUtils.size(records) == 0 ? 1 : CollectionUtils.size(records);
    }

    @Override
    public int getItemId(int position) {
        // Gives 0 while empty and 1 otherwise, matching the view type values createItemHolder
        // checks.
        return CollectionUtils.size(records) == 0 ? 0 : 1;
    }



    @Override
    public int getSpanSize(int position, int heightSpanCount) {
        // Full span count, so each row fills its whole line.
        return heightSpanCount;
    }

    static class RecordHolder extends CellHolder {
        private TextView incomeDescTextView;
        private TextView createDateTextView;
        private TextView incomeAmountTextView;

        public RecordHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_distribute_withdraw_record, parent, false));
            incomeDescTextView = (TextView) itemView.findViewById(R.id.incomeDescTv);
            createDateTextView = (TextView) itemView.findViewById(R.id.createDateTv);
            incomeAmountTextView = (TextView) itemView.findViewById(R.id.incomeAmountTv);
        }
    }


    /**
     * Empty-state row whose description text is set once at construction.
     */
    static class EmptyHolder extends CellHolder {
        private TextView descriptionTextView;

        public EmptyHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.status_empty_view2, parent, false));
            descriptionTextView = (TextView) itemView.findViewById(R.id.descriptionTextView);
            descriptionTextView.setText("啊哦，您目前没有发起提现");
        }
    }
}
