/*
 * Lists the primary categories vertically and marks one row as selected through the view's
 * selected state. notifyItemClick moves the selection and refreshes only the rows whose state
 * changed. onBindViewHolder reads mSelectedPosition on every bind, so the highlight survives
 * scrolling and recycling.
 */
package com.briraria.buy.v2.module.home.category;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.HomeCategoryBean;
import com.briraria.buy.v2.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

class PrimaryAdapter extends SimpleCellListAdapter<PrimaryAdapter.PrimaryHolder, HomeCategoryBean.ItemBean> {

    /**
     * -1 means no row is selected yet.
     */
    private int mSelectedPosition = -1;

    public PrimaryAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public PrimaryHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new PrimaryHolder(inflater,parent);
    }

    @Override
    public void onBindViewHolder(PrimaryHolder holder, int position) {
        holder.bindModel(getItem(position));
        // Set on every bind, so a recycled row never keeps another row's highlight.
        holder.itemView.setSelected(mSelectedPosition == position);
    }

    /**
     * Example: moving from row 2 to row 5 refreshes rows 2 and 5 only, and clicking row 5 again
     * does nothing.
     */
    public void notifyItemClick(int position) {
        if (position != mSelectedPosition) {
            if (mSelectedPosition == -1) {
                mSelectedPosition = position;
                notifyItemChanged(mSelectedPosition);
            } else {
                // The old index is saved first so that both the deselected row and the newly
                // selected row are redrawn.
                int cachePosition = mSelectedPosition;
                mSelectedPosition = position;
                notifyItemChanged(cachePosition);
                notifyItemChanged(mSelectedPosition);
            }
        }
    }


    static class PrimaryHolder extends ViewHolderModel<HomeCategoryBean.ItemBean>{

        private TextView tvName;
        private TextView tvStatus;

        public PrimaryHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.v2_list_item_home_primary_category, parent, false));
        }

        @Override
        public void bindModel(HomeCategoryBean.ItemBean model) {
            tvName.setText(model.getName());
            int type = model.getRefer_type();
            // Refer type 0 shows the status label and type 1 hides it; any other value leaves its
            // visibility as it was.
            if(type == 0){
                tvStatus.setVisibility(View.VISIBLE);
            }else if(type == 1){
                tvStatus.setVisibility(View.GONE);
            }
        }

        @Override
        protected void bindView() {
            tvName = (TextView) findViewById(R.id.tv_name);
            tvStatus = (TextView) findViewById(R.id.tv_status);
        }
    }


}
