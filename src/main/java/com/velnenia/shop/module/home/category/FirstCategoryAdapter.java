/*
 * Renders the left-hand list of first-level categories and tracks which one is selected. A click
 * only forwards its position to the OnFirstCategoryListener; the highlight moves only when
 * selectPosition is called. Binding then marks the selected row by showing its tag view and
 * setting the row's selected state, which switches its background colour.
 */
package com.velnenia.shop.module.home.category;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.domain.model.SearchCategoryInfo;
import com.velnenia.shop.R;
import org.utils.base.collection.CollectionUtils;

import java.util.List;

class FirstCategoryAdapter extends RecyclerView.Adapter<FirstCategoryAdapter.FirstCategoryHolder> {

    /**
     * Set directly by the owner, which must call notifyDataSetChanged itself after replacing it.
     */
    List<SearchCategoryInfo.CategoryOne> categories;

    /**
     * -1 means no row is selected yet.
     */
    private int selectedPosition = -1;
    private OnFirstCategoryListener listener;

    @Override
    @NonNull
    public FirstCategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FirstCategoryHolder(parent,this);
    }

    void setOnFirstCategoryListener(OnFirstCategoryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull FirstCategoryHolder holder, int position) {
        SearchCategoryInfo.CategoryOne category = categories.get(position);
        holder.titleView.setText(category.getCategoryName());
        holder.selectTagView.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        // The same comparison drives both the tag view and the selected state; the selected state
        // is what picks the background colour set up in the holder.
        holder.itemView.setSelected(position == selectedPosition);
    }

    /**
     * Rebinds only the rows whose state changed. Moving from 2 to 5 notifies 5 and then 2, and a
     * first selection from -1 notifies only the new row. Re-selecting the current row does
     * nothing.
     */
    public void selectPosition(int position){
        if (selectedPosition != position) {
            int beforePosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(position);
            if (beforePosition != -1) {
                notifyItemChanged(beforePosition);
            }
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(categories);
    }


    static class FirstCategoryHolder extends RecyclerView.ViewHolder {
        private FirstCategoryAdapter adapter;
        private ImageView selectTagView;
        private TextView titleView;

        FirstCategoryHolder(ViewGroup parent, FirstCategoryAdapter adapter) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_fragment_search_first_category, parent, false));
            this.adapter = adapter;
            selectTagView = itemView.findViewById(R.id.selectTagView);
            titleView = itemView.findViewById(R.id.categoryTextView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the index reflects the row's
                    // current place in the list rather than where it was when the holder was made.
                    if (FirstCategoryHolder.this.adapter.listener != null) {
                        FirstCategoryHolder.this.adapter
                                .listener.onFirstCategorySelected(getAdapterPosition());
                    }
                }
            });
            // The state list keys on state_selected, so setSelected in onBindViewHolder switches
            // the row between opaque white when selected and the light grey otherwise.
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(0xffffffff));
            drawable.addState(new int[]{-android.R.attr.state_selected}, new ColorDrawable(0xfff2f2f2));
            itemView.setBackground(drawable);
        }
    }

    public interface OnFirstCategoryListener {
        void onFirstCategorySelected(int index);

    }
}
