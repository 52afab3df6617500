/*
 * Renders a paged list of commission entries under a header row: position 0 is the header and
 * positions 1 to n are the n items, each showing goods name, nickname and a signed, colored
 * commission. Paging state works as in the other income adapters: setItems replaces the list and
 * resets currentPage to 1, nextPage reads currentPage + 1, and appendItems adds rows and advances
 * the page. When the list is empty or null, even the header disappears, because the row count
 * drops to zero.
 */
package com.velnenia.shop.module.distribution.income;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.repository.remote.data.DistributeMyIncomeRegisteredDetailsEntity;
import com.velnenia.shop.R;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

/*
 * 我的收益 佣金收益 列表
 * */
public class RegisteredIncomeAdapter extends CellAdapter<CellHolder> implements SpanSizeProvider {

    /**
     * Page numbers start at 1; setItems resets currentPage to this value.
     */
    final int firstPage = 1;
    int currentPage = 1;
    final int pageSize = 10;

    List<DistributeMyIncomeRegisteredDetailsEntity.ItemEntity> items = null;

    public void setItems(List<DistributeMyIncomeRegisteredDetailsEntity.ItemEntity> items) {
        this.items = items;
        currentPage = firstPage;
    }


    boolean isCountBelow(int count) {
        // A null list counts as 0, so 10 held against a total of 25 gives true.
        return CollectionUtils.size(items) < count;
    }

    public void appendItems(List<DistributeMyIncomeRegisteredDetailsEntity.ItemEntity> items) {
        // addAll writes into the list given to setItems, so that list must be non-null.
        currentPage = currentPage + 1;
        this.items.addAll(items);
    }


    int nextPage() {
        return currentPage + 1;
    }


    @Override
    public CellHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // viewType 0 builds the header holder; getItemId below reports 0 only for position 0.
        if (viewType == 0)
            return new IncomeHeadHolder(parent);
        return new IncomeDetailHolder(parent);
    }

    @Override
    public void bindViewHolder(CellHolder holder, int dataPosition) {

        if (holder instanceof IncomeDetailHolder) {
            IncomeDetailHolder incomeDetailHolder = ((IncomeDetailHolder) holder);
            // Shifted by one for the header: position 1 reads items[0], and position n reads
            // items[n-1].
            DistributeMyIncomeRegisteredDetailsEntity.ItemEntity itemEntity = items.get(dataPosition -1);

            incomeDetailHolder.goodsNameView.setText(itemEntity.getGoodsName());
            incomeDetailHolder.nickNameView.setText(itemEntity.getNickName());
            // Double.valueOf throws on null or non-numeric text. A commission above zero gets '+'
            // and the first color, while zero or below keeps the raw text in the second color, so
            // "3.2" shows "+3.2".
            if (Double.valueOf(itemEntity.getOrderCommission()) > 0) {
                incomeDetailHolder.amountView.setText("+" + itemEntity.getOrderCommission());
                incomeDetailHolder.amountView.setTextColor(0xFFFF475F);
            }else {
                incomeDetailHolder.amountView.setText(itemEntity.getOrderCommission());
                incomeDetailHolder.amountView.setTextColor(0xFF6C7BB6);
            }


        }

    }


    @Override
    public int getItemCount() {
        // The header is counted only when there are items: 0 items gives 0 rows, and 10 items
        // gives 11.
        return CollectionUtils.size(items) == 0 ? 0 : CollectionUtils.size(items) + 1;
    }

    @Override
    public int getItemId(int position) {
        // Position 0 reports 0, the same value createViewHolder turns into the header; all other
        // positions report 1.
        if (position == 0)
            return 0;
        return 1;
    }


    @Override
    public int getSpanSize(int viewType, int maxSpanSize) {
        return maxSpanSize;
    }


    static class IncomeHeadHolder extends CellHolder {

        public IncomeHeadHolder(ViewGroup parentView) {
            super(LayoutInflater.from(parentView.getContext())
                    .inflate(R.layout.item_distribution_income_commission_reward_head, parentView, false));

        }

    }

    static class IncomeDetailHolder extends CellHolder {
        private TextView goodsNameView;
        private TextView nickNameView;
        private TextView amountView;

        public IncomeDetailHolder(ViewGroup parentView) {
            super(LayoutInflater.from(parentView.getContext())
                    .inflate(R.layout.list_distribution_income_commission_reward_details, parentView, false));
            goodsNameView = (TextView) itemView.findViewById(R.id.tvGoodsName);
            nickNameView = (TextView) itemView.findViewById(R.id.tvName);
            amountView = (TextView) itemView.findViewById(R.id.tvIncomeAmount);
        }

    }


}
