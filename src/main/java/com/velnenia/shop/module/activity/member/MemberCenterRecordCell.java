/*
 * Shows the member's reward records as a single full-width row holding a stacked inner list. The
 * list starts collapsed to three entries and can be expanded to show all of them. The expanded
 * flag lives on the cell, so it survives rebinding. The view-more label toggles the flag and asks
 * the cell to re-bind, and each bind refreshes the inner adapter so its item count follows the
 * flag. Each record is styled by whether its gift flag is 1.
 */
package com.velnenia.shop.module.activity.member;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenia.repository.remote.data.MemberRecordEntity;
import com.velnenia.shop.R;
import com.velnenia.uicore.widget.UIImage;
import com.velnenia.uicore.widget.UIText;

import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.dalmemex.widget.AdaptableViewGroup;
import org.dalmemex.widget.StackLayout;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

public class MemberCenterRecordCell extends CellAdapter<MemberCenterRecordCell.ViewHolder> implements SpanSizeProvider {

    private List<MemberRecordEntity.MemberRecord> records;
    /**
     * False at start, so the list opens collapsed.
     */
    private boolean expanded;

    public void setRecords(List<MemberRecordEntity.MemberRecord> records) {
        this.records = records;
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // The listener reads records at click time; with three or fewer records a tap changes
        // nothing.
        holder.viewMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CollectionUtils.size(records) > 3) {
                    expanded = !expanded;
                    // Re-binds this row, which updates the label and refreshes the inner list
                    // below.
                    notifyChanged();
                }
            }
        });

        // The label text and the up or down arrow icon both follow the flag.
        if (expanded) {
            holder.viewMoreText.setText("点击收起更多");
            holder.viewMoreText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(holder.context, R.drawable.ic_up_back), null);
        } else {
            holder.viewMoreText.setText("点击查看更多");
            holder.viewMoreText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(holder.context, R.drawable.ic_down_back), null);
        }
        // Needed because neither setRecords nor the toggle notifies the inner adapter; without it
        // the inner list would keep its old count.
        holder.recordAdapter.refresh();
    }

    @Override
    public int getSpanSize(int position, int spanCount) {
        return spanCount;
    }

    @Override
    public int getItemCount() {
        return 1;
    }


    private class RecordHolder extends AdaptableViewGroup.ItemHolder {

        private UIText dateText;
        private UIImage bananaIcon;
        private UIText bananaNumText;
        private UIText statusText;

        public RecordHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_member_record, parent, false));
            dateText = itemView.findViewById(R.id.mDateTv);
            bananaIcon = itemView.findViewById(R.id.mBananaIv);
            bananaNumText = itemView.findViewById(R.id.mBananaNumTv);
            statusText = itemView.findViewById(R.id.mBananaStatusTv);
        }
    }


    public class ViewHolder extends CellHolder {

        private UIText viewMoreText;
        private AdaptableViewGroup recordList;
        /**
         * Parent context kept for loading the arrow drawables.
         */
        private Context context;
        private RecordListAdapter recordAdapter;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_center_record, parent, false));
            viewMoreText = itemView.findViewById(R.id.mViewMoreTv);
            recordList = itemView.findViewById(R.id.mRecordRv);
            context = parent.getContext();
            // The inner adapter is created once per holder and reused across binds; the cell
            // reaches it through recordAdapter.
            recordAdapter = new RecordListAdapter();
            recordList.setLayoutManager(new StackLayout());
            recordList.setAdapter(this.recordAdapter);
        }
    }

    private class RecordListAdapter extends AdaptableViewGroup.Adapter<RecordHolder> {

        @Override
        public RecordHolder createViewHolder(ViewGroup parent, int viewType) {
            return createRecordHolder(parent, viewType);
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        public RecordHolder createRecordHolder(ViewGroup parent, int viewType) {
            return new RecordHolder(parent);
        }

        @Override
        public void bindViewHolder(RecordHolder holder, int position) {
            bindRecordHolder(holder, position);
        }

        public void bindRecordHolder(RecordHolder holder, int position) {
            MemberRecordEntity.MemberRecord record=records.get(position);
            // A gift flag of 1 uses the normal banana icon and one set of colors; any other value
            // uses the fuzzy icon and a different set. The date and banana count are filled the
            // same way in both branches.
            if (record.getIfGift()==1){
                holder.dateText.setText(record.getRewardTime());
                holder.dateText.setTextColor(0xFF6B440F);
                holder.bananaIcon.setImageResource(R.drawable.ic_banana_normal);
                holder.bananaNumText.setText("x "+record.getGiftBanana());
                holder.bananaNumText.setTextColor(0xFF6B440F);
                holder.statusText.setText("已到账");
                holder.statusText.setTextColor(0xFFB88353);
            }else {
                holder.dateText.setText(record.getRewardTime());
                holder.dateText.setTextColor(0xFFD2C6B7);
                holder.bananaIcon.setImageResource(R.drawable.ic_banana_fuzzy);
                holder.bananaNumText.setText("x "+record.getGiftBanana());
                holder.bananaNumText.setTextColor(0xFFD2C6B7);
                holder.statusText.setText("待发放");
                holder.statusText.setTextColor(0xFFCCCCCC);
            }
        }

        @Override
        public int getItemCount() {
            // Five records show three when collapsed and five when expanded; two records show two
            // whatever the flag is.
            if (CollectionUtils.size(records) > 3) {
                return expanded ? CollectionUtils.size(records) : 3;
            } else {
                return CollectionUtils.size(records);
            }
        }
    }
}
