/*
 * Shows a fixed-height, three-column grid of category chips inside a WindowContainer, with an
 * extra leading "all" chip at adapter position 0 followed by the supplied categories.
 * setCategories hands the list to the adapter and resets the selection to that leading chip. Taps
 * are resolved in the adapter's click handler, which moves the highlighted position and reports
 * the choice through OnSelectChangedListener. The window writes the adapter's list, selected
 * position and listener fields directly, and any position p above 0 maps to list index p - 1.
 */
package com.velnenia.shop.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.repository.remote.data.CategoryListByBrandEntity;
import com.velnenia.shop.R;
import com.velnenia.uicore.itemDecoration.RecyclerViewGridItemDecoration;
import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;

import java.util.List;

public class CategoryWindow extends WindowContainer {

    /**
     * Receives null for both arguments when the leading "all" chip is tapped, otherwise the tapped
     * category's id and name.
     */
    public interface OnSelectChangedListener {
        void onSelected(String id, String title);
    }

    private static class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

        private List<CategoryListByBrandEntity.ItemEntity> items;
        /**
         * Adapter position of the highlighted chip, where 0 is the "all" chip; it starts at 0 and
         * setCategories sets it back to 0.
         */
        private int selectedPosition;
        private OnSelectChangedListener listener;

        @Override
        public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
            bindItemViewHolder(holder, position);
        }

        @NonNull
        @Override
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @NonNull
        public CategoryViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a bare text view built in code, so all styling is applied here once per
            // holder rather than on every bind.
            final CategoryViewHolder viewHolder = new CategoryViewHolder(new AppCompatTextView(parent.getContext()));
            GradientDrawable radiiDrawable = new GradientDrawable();
            radiiDrawable.setColor(0xffffd321);
            int radius = DensityUtils.dpToPx(parent.getContext(), 15);
            // Eight values give the x and y radius for each of the four corners, so every corner
            // gets the same rounding.
            radiiDrawable.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });

            StateListDrawable backgroundSelector = new StateListDrawable();
            // A StateListDrawable uses the first state set that matches, and a selected chip is
            // also enabled, so the selected entry must come first or the rounded fill would never
            // show.
            backgroundSelector.addState(new int[] { android.R.attr.state_selected }, radiiDrawable);
            backgroundSelector.addState(new int[] { android.R.attr.state_enabled }, new ColorDrawable(Color.TRANSPARENT));
            viewHolder.titleView.setBackground(backgroundSelector);
            viewHolder.titleView.setTextColor(0xff333333);
            viewHolder.titleView.setTextSize(14);
            viewHolder.titleView.setPadding(0, DensityUtils.dpToPx(parent.getContext(), 3), 0, DensityUtils.dpToPx(parent.getContext(), 3));
            viewHolder.titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder.titleView.setGravity(Gravity.CENTER);
            viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because holders are reused for different
                    // rows; NO_POSITION can appear while the adapter data is changing, and such
                    // clicks are dropped.
                    final int clickedPosition = viewHolder.getAdapterPosition();
                    if (clickedPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Tapping the chip that is already selected changes nothing on screen but
                    // still reports the selection to the listener again.
                    if (selectedPosition == clickedPosition) {
                        if (listener != null) {
                            if (clickedPosition == 0) {
                                listener.onSelected(null, null);
                            } else {
                                final CategoryListByBrandEntity.ItemEntity categoryItemEntity = items.get(clickedPosition - 1);
                                listener.onSelected(categoryItemEntity.getId(), categoryItemEntity.getCategoryName());
                            }
                        }
                    } else {
                        int oldSelectedPosition = selectedPosition;
                        selectedPosition = clickedPosition;
                        // Both rows must be redrawn, the old one so its selected state is cleared
                        // and the new one so it gets it; moving from 0 to 2 refreshes rows 0 and 2
                        // only.
                        notifyItemChanged(oldSelectedPosition);
                        notifyItemChanged(selectedPosition);

                        if (listener != null) {
                            if (clickedPosition == 0) {
                                listener.onSelected(null, null);
                            } else {
                                final CategoryListByBrandEntity.ItemEntity categoryItemEntity = items.get(clickedPosition - 1);
                                listener.onSelected(categoryItemEntity.getId(), categoryItemEntity.getCategoryName());
                            }
                        }
                    }
                }
            });
            return viewHolder;
        }

        public void bindItemViewHolder(@NonNull CategoryViewHolder holder, int position) {
            // Row 0 shows the fixed "all" string, and any other row shows the name at index
            // position - 1, so row 3 shows items.get(2).
            if (position == 0) {
                holder.titleView.setText(R.string.all);
            } else {
                final CategoryListByBrandEntity.ItemEntity categoryItemEntity = items.get(position - 1);
                holder.titleView.setText(categoryItemEntity.getCategoryName());
            }
            // This flag is what switches the chip between the two backgrounds of the state list
            // set up at creation.
            holder.titleView.setSelected(position == selectedPosition);
        }

        @Override
        public int getItemCount() {
            // The count starts at 1 for the "all" chip, so three categories give 4 rows and an
            // empty list gives 1.
            int size = 1;
            if (CollectionUtils.size(items) != 0) {
                size += CollectionUtils.size(items);
            }
            return size;
        }
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public CategoryViewHolder(TextView titleView) {
            super(titleView);
            this.titleView = titleView;
        }
    }

    private CategoryAdapter adapter;

    private RecyclerView recyclerView;

    public CategoryWindow(Context context) {
        this(context, null);
    }

    public CategoryWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        adapter = new CategoryAdapter();
        recyclerView.setBackground(new ColorDrawable(Color.WHITE));
        // The height 400 is in raw pixels, not dp, so the grid's on-screen size varies with screen
        // density; longer lists scroll inside it.
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new RecyclerViewGridItemDecoration.GridBuilder(getContext(), true).setOffsets(14, 14, 14, 14)
            .setVerticalSpacing(9)
            .setSpacing(15)
            .build());
        setContentView(recyclerView);
        setAnimations(R.anim.up_out, R.anim.top_in);
    }

    public void setCategories(List<CategoryListByBrandEntity.ItemEntity> categories) {
        // The caller's list reference is stored as is, and the full notify redraws every chip with
        // the first one selected.
        adapter.items = categories;
        adapter.selectedPosition = 0;
        adapter.notifyDataSetChanged();
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        // Stored on the adapter because its click handler is where selections are reported.
        adapter.listener = listener;
    }
}
