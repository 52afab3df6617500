/*
 * Adapter for one header row that shows three money figures from a wallet info entity.
 * setWalletInfo stores the entity. bindHead then formats its all-draw, draw and process balances
 * with NumberUtils.formatMoney into the BalanceHolder's text views. bindHead reads walletInfo
 * without a null check, so setWalletInfo must run before the row is bound.
 */
package com.velnenia.shop.module.distribution.withdraw;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.core.format.NumberUtils;
import com.velnenia.repository.remote.data.DistributeWalletInfoEntity;
import com.velnenia.shop.R;

import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

public class WithdrawBalanceAdapter extends CellAdapter implements SpanSizeProvider {

    /**
     * Set by setWalletInfo and read on every bind, and null until then.
     */
    private DistributeWalletInfoEntity walletInfo;

    public WithdrawBalanceAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Every view type gets the same balance holder, since this cell has one row.
        return createHeadHolder(inflater, parent, viewType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on the holder coming from createViewHolder, which always returns a
        // CellHolder subclass.
        bindHead((CellHolder) holder, position);
    }

    public void setWalletInfo(DistributeWalletInfoEntity walletInfo) {
        // Only stores the entity, and the row shows it the next time it is bound.
        this.walletInfo = walletInfo;
    }


    public CellHolder createHeadHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new BalanceHolder(parent);
    }

    public void bindHead(CellHolder holder, int position) {
        // Guards the casts below, so any other holder type is left untouched.
        if (holder instanceof BalanceHolder) {
            BalanceHolder balanceHolder = (BalanceHolder) holder;
            balanceHolder.allDrawBalanceTextView.setText(NumberUtils.formatMoney(walletInfo.getAllDrawBalance()));
            balanceHolder.drawBalanceTextView.setText(NumberUtils.formatMoney(walletInfo.getDrawBalance()));
            balanceHolder.processBalanceTextView.setText(NumberUtils.formatMoney(walletInfo.getProcessBalance()));
        }
    }


    @Override
    public int getItemCount() {
        // Always one row, whether or not wallet info has been set yet.
        return 1;
    }

    @Override
    public int getSpanSize(int position, int heightSpanCount) {
        // Returns the full span count so the header takes every span of its line.
        return heightSpanCount;
    }

    /**
     * Inflates the header layout and caches its three balance text views for bindHead.
     */
    static class BalanceHolder extends CellHolder {
        private TextView allDrawBalanceTextView;
        private TextView drawBalanceTextView;
        private TextView processBalanceTextView;

        public BalanceHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_distribute_withdraw_record_head, parent, false));
            allDrawBalanceTextView = (TextView) itemView.findViewById(R.id.allDrawBalanceTv);
            drawBalanceTextView = (TextView) itemView.findViewById(R.id.drawBalanceTv);
            processBalanceTextView = (TextView) itemView.findViewById(R.id.processBalanceTv);
        }
    }

}
