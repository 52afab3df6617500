/*
 * Renders a paged list of registered-income entries under a header row: position 0 is the header
 * and positions 1 to n show each entry's date and nickname. RegisteredDetailsFragment drives it:
 * setItems replaces the list and resets currentPage to 1, nextPage gives the page number to fetch,
 * appendItems adds rows and advances the page, and isCountBelow tells the controller whether fewer
 * rows are held than the server total. An empty or null list yields zero rows, header included.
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
 * 我的收益 注册收益 列表
 * */
public class RegisteredListAdapter extends CellAdapter<CellHolder> implements SpanSizeProvider {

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


    public boolean isCountBelow(int count) {
        // A null list counts as 0; 20 held against a total of 20 gives false.
        return CollectionUtils.size(items) < count;
    }

    public void appendItems(List<DistributeMyIncomeRegisteredDetailsEntity.ItemEntity> items) {
        currentPage = currentPage + 1;
        // addAll writes into the list given to setItems, so that list must be non-null before
        // appending.
        this.items.addAll(items);
    }


    public int nextPage() {
        // Returns 2 after setItems and 3 after one append, without changing state.
        return currentPage + 1;
    }


    @Override
    public CellHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // viewType 0 builds the header holder; getItemId below reports 0 only for position 0.
        if (viewType == 0)
            return new RegisteredHeadHolder(parent);
        return new RegisteredDetailHolder(parent);
    }

    @Override
    public void bindViewHolder(CellHolder holder, int dataPosition) {

        if (holder instanceof RegisteredDetailHolder) {
            RegisteredDetailHolder spreadDetailHolder = ((RegisteredDetailHolder) holder);
            // Shifted by one for the header, so position 1 reads items[0].
            DistributeMyIncomeRegisteredDetailsEntity.ItemEntity itemEntity = items.get(dataPosition - 1);
            spreadDetailHolder.dateView.setText(itemEntity.getCreateDate());
            spreadDetailHolder.nameView.setText(itemEntity.getNickName());

        }

    }


    @Override
    public int getItemCount() {
        // The header is added only when items exist: 0 gives 0 rows, and 10 gives 11.
        return CollectionUtils.size(items) == 0 ? 0 : CollectionUtils.size(items) + 1;
    }

    @Override
    public int getItemId(int position) {
        // Position 0 reports 0, matching the header branch in createViewHolder; all other
        // positions report 1.
        if (position == 0)
            return 0;
        return 1;
    }


    @Override
    public int getSpanSize(int viewType, int maxSpanSize) {
        return maxSpanSize;
    }


    static class RegisteredHeadHolder extends CellHolder {

        public RegisteredHeadHolder(ViewGroup parentView) {
            super(LayoutInflater.from(parentView.getContext())
                    .inflate(R.layout.item_distribution_income_registered_head, parentView, false));
        }

    }

    static class RegisteredDetailHolder extends CellHolder {
        private TextView dateView;
        private TextView nameView;

        public RegisteredDetailHolder(ViewGroup parentView) {
            super(LayoutInflater.from(parentView.getContext())
                    .inflate(R.layout.list_distribution_income_registered_details, parentView, false));
            dateView = (TextView) itemView.findViewById(R.id.tvDate);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
        }
    }


}
