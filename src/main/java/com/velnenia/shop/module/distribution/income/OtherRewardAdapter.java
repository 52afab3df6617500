/*
 * Holds a paged list of other-reward income entries and renders each as a full-width row showing
 * description, date and a signed, colored amount. The caller fills the first page with setItems,
 * asks nextPage for the page number to fetch, and hands the result to appendItems, which grows the
 * list and advances currentPage. isCountBelow compares the held row count with a server total.
 * With no items the adapter reports zero rows.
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
 * 我的收益  其他奖励
 * */
public class OtherRewardAdapter extends CellAdapter<CellHolder> implements SpanSizeProvider {

    /**
     * Page numbers start at 1; setItems resets currentPage to this value and nextPage counts up
     * from it.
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
        // CollectionUtils.size counts a null list as 0; for example, 10 held against a total of 25
        // gives true, and 25 against 25 gives false.
        return CollectionUtils.size(items) < count;
    }

    public void appendItems(List<DistributeMyIncomeRegisteredDetailsEntity.ItemEntity> items) {
        // addAll writes into the list that setItems received, so setItems must have passed a
        // non-null list first; the page counter moves too, from 1 to 2 after the second page.
        currentPage = currentPage + 1;
        this.items.addAll(items);
    }


    int nextPage() {
        // Reads the page to request without changing state: 2 after setItems, 3 after one append.
        return currentPage + 1;
    }


    @Override
    public CellHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // viewType 0 gets the empty-status layout; any other type gets a reward row.
        if (viewType == 0){
            return new OtherRewardEmptyHolder(parent);
        }
        return new OtherRewardHolder(parent);
    }

    @Override
    public void bindViewHolder(CellHolder holder, int dataPosition) {

        if (holder instanceof OtherRewardHolder) {
            OtherRewardHolder otherRewardHolder = ((OtherRewardHolder) holder);
            // There is no header row here, so dataPosition indexes items directly.
            DistributeMyIncomeRegisteredDetailsEntity.ItemEntity itemEntity = items.get(dataPosition);
            otherRewardHolder.descView.setText(itemEntity.getIncomeDesc());
            otherRewardHolder.dateView.setText(itemEntity.getCreateDate());
            // Double.valueOf throws on null or non-numeric text. Amounts above zero get a '+'
            // prefix and the first color; zero or below keep the raw text in the second color, so
            // "5.00" becomes "+5.00" and "0" stays "0".
            if (Double.valueOf(itemEntity.getIncomeAmount()) > 0) {
                otherRewardHolder.amountView.setText("+"+itemEntity.getIncomeAmount());
                otherRewardHolder.amountView.setTextColor(0xFFFF475F);
            }else {
                otherRewardHolder.amountView.setText(itemEntity.getIncomeAmount());
                otherRewardHolder.amountView.setTextColor(0xFF6C7BB6);
            }

        }

    }


    @Override
    public int getItemCount() {
        // Equals the list size, and 0 when items is null.
        return CollectionUtils.size(items) == 0 ? 0 : CollectionUtils.size(items);
    }

    @Override
    public int getItemId(int position) {
        return 1;
    }


    @Override
    public int getSpanSize(int viewType, int maxSpanSize) {
        return maxSpanSize;
    }


    static class OtherRewardEmptyHolder extends CellHolder{

        public OtherRewardEmptyHolder(ViewGroup parentView) {
            super(LayoutInflater.from(parentView.getContext())
                    .inflate(R.layout.status_scroll_empty_view, parentView, false));
        }
    }

    static class OtherRewardHolder extends CellHolder {
        private TextView dateView;
        private TextView amountView;
        private TextView descView;

        public OtherRewardHolder(ViewGroup parentView) {
            super(LayoutInflater.from(parentView.getContext())
                    .inflate(R.layout.list_distribution_income_other_reward_details, parentView, false));
            dateView = (TextView) itemView.findViewById(R.id.tvDate);
            amountView = (TextView) itemView.findViewById(R.id.tvIncomeAmount);
            descView = (TextView) itemView.findViewById(R.id.mIncomeDescTv);
        }

    }


}
