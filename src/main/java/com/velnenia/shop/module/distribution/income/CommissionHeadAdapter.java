/*
 * Supplies exactly one full-width row that inflates the commission-income header layout. The row
 * carries no data, so binding does nothing and the holder only inflates the layout.
 */
package com.velnenia.shop.module.distribution.income;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velnenia.shop.R;

import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

/*
 * 我的收益   佣金收益   展示 佣金收益表头
 *
 * */
public class CommissionHeadAdapter extends CellAdapter<CellHolder> implements SpanSizeProvider {

    @Override
    public CellHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CommissionHeadHolder(parent);
    }

    @Override
    public void bindViewHolder(CellHolder holder, int dataPosition) {

    }


    @Override
    public int getItemCount() {
        // Fixed at one row, because this adapter holds no data that could change the count.
        return 1;
    }


    @Override
    public int getSpanSize(int viewType, int maxSpanSize) {
        // Returning the full span makes the header stretch across every column when a grid layout
        // asks.
        return maxSpanSize;
    }


    static class CommissionHeadHolder extends CellHolder {

        public CommissionHeadHolder(ViewGroup parentView) {
            // Inflated with attachToRoot false, so the RecyclerView, not this call, adds the view
            // to the parent.
            super(LayoutInflater.from(parentView.getContext())
                    .inflate(R.layout.item_distribution_income_commission_reward_head, parentView, false));
        }

    }


}
