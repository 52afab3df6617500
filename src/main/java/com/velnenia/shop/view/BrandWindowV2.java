/*
 * Lists the brands tied to a coupon in a three-column grid placed in a WindowContainer, with an
 * all-brands cell at position 0 and one cell per BrandListByCouponEntity.ItemEntity after it.
 * setBrands replaces the list and resets the highlight to position 0. The adapter owns both
 * selectedPosition and the listener; a click moves the highlight and passes getBrandId and
 * getBrand of the chosen entity, or null and null for position 0, to the listener. A
 * StateListDrawable built per cell shows a rounded fill only while the cell is selected.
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

import com.velnenia.repository.remote.data.BrandListByCouponEntity;
import com.velnenia.shop.R;
import com.velnenia.uicore.itemDecoration.RecyclerViewGridItemDecoration;
import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;

import java.util.List;

public class BrandWindowV2 extends WindowContainer {

    private RecyclerView recyclerView;
    private BrandV2Adapter adapter;

    public BrandWindowV2(Context context) {
        this(context, null);
    }

    public BrandWindowV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandWindowV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        adapter = new BrandV2Adapter();

        recyclerView.setBackground(new ColorDrawable(Color.WHITE));
        // A fixed height of 400 pixels, independent of screen density; any further rows are
        // reached by scrolling.
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new RecyclerViewGridItemDecoration.GridBuilder(getContext(), true)
                .setOffsets(14, 14, 14, 14)
                .setVerticalSpacing(9)
                .setSpacing(15)
                .build());

        setContentView(recyclerView);
        setAnimations(R.anim.up_out, R.anim.top_in);
    }

    public void setBrands(List<BrandListByCouponEntity.ItemEntity> brands) {
        // The list is held by reference; items are read at position - 1, since position 0 belongs
        // to the all-brands cell.
        adapter.items = brands;
        // Returns the highlight to the all-brands cell; no listener call follows.
        adapter.selectedPosition = 0;
        adapter.notifyDataSetChanged();
    }

    public void setOnSelectChangedListener(OnSelectChangedListenerV2 listener) {
        // Stored on the adapter and read only when a cell is clicked, so the order against
        // setBrands does not matter.
        adapter.selectListener = listener;
    }

    static class BrandV2ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public BrandV2ViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }

    private static class BrandV2Adapter extends RecyclerView.Adapter<BrandV2ViewHolder> {
        private List<BrandListByCouponEntity.ItemEntity> items;

        /**
         * 0 means the all-brands cell; 1 through items.size() point at items.get(position - 1).
         */
        private int selectedPosition;
        private OnSelectChangedListenerV2 selectListener;

        @Override
        @NonNull
        public BrandV2ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final BrandV2ViewHolder holder = new BrandV2ViewHolder(new AppCompatTextView(parent.getContext()));

            GradientDrawable selectedBg = new GradientDrawable();
            selectedBg.setColor(0xFFFFD321);
            int radius = DensityUtils.dp2px(parent.getContext(), 15);
            // Four corners, each given an x and a y radius, for eight equal values derived from 15
            // through DensityUtils.dp2px.
            selectedBg.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});

            StateListDrawable bg = new StateListDrawable();
            // Order matters: StateListDrawable picks the first matching entry, and a selected cell
            // also matches state_enabled, so listing selected second would hide the rounded fill.
            bg.addState(new int[]{android.R.attr.state_selected}, selectedBg);
            bg.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(Color.TRANSPARENT));
            holder.textView.setBackground(bg);
            holder.textView.setTextColor(0xFF333333);
            // Interpreted as scaled pixels by this overload, giving 14sp text.
            holder.textView.setTextSize(14);

            int vPadding = DensityUtils.dp2px(parent.getContext(), 3);
            holder.textView.setPadding(0, vPadding, 0, vPadding);
            holder.textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.textView.setGravity(Gravity.CENTER);
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taken when clicked rather than when created, since the holder moves between
                    // rows; NO_POSITION is returned while an update has not been laid out yet.
                    int selectedPosition = holder.getAdapterPosition();
                    if (selectedPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // A second click on the highlighted cell repeats the report without any visual
                    // change.
                    if (BrandV2Adapter.this.selectedPosition == selectedPosition) {
                        if (BrandV2Adapter.this.selectListener != null) {
                            if (selectedPosition == 0) {
                                BrandV2Adapter.this.selectListener.onSelected(null, null);
                            } else {
                                BrandListByCouponEntity.ItemEntity entity = items.get(selectedPosition - 1);
                                BrandV2Adapter.this.selectListener.onSelected(entity.getBrandId(), entity.getBrand());
                            }
                        }
                    } else {
                        int previous = BrandV2Adapter.this.selectedPosition;
                        BrandV2Adapter.this.selectedPosition = selectedPosition;
                        // Notifying both the old and the new position rebinds them, so the
                        // selected state moves between the two cells.
                        notifyItemChanged(previous);
                        notifyItemChanged(BrandV2Adapter.this.selectedPosition);
                        if (BrandV2Adapter.this.selectListener == null) {
                            return;
                        }
                        if (selectedPosition == 0) {
                            // As in the branch above, nothing is reported when no selectListener
                            // has been set.
                            BrandV2Adapter.this.selectListener.onSelected(null, null);
                        } else {
                            BrandListByCouponEntity.ItemEntity entity = items.get(selectedPosition - 1);
                            BrandV2Adapter.this.selectListener.onSelected(entity.getBrandId(), entity.getBrand());
                        }
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull BrandV2ViewHolder holder, int position) {
            if (position == 0) {
                holder.textView.setText(R.string.all);
            } else {
                BrandListByCouponEntity.ItemEntity it = items.get(position - 1);
                holder.textView.setText(it.getBrand());
            }
            // Applied on each bind, since a recycled view otherwise keeps the selection of its
            // previous row.
            holder.textView.setSelected(position == selectedPosition);
        }

        @Override
        public int getItemCount() {
            // Always at least 1: an empty or zero-sized list yields only the all-brands cell, and
            // items is then never indexed.
            return CollectionUtils.size(items) == 0 ? 1 : CollectionUtils.size(items) + 1;
        }
    }

    /**
     * Receives null for both arguments when the all-brands cell is chosen, else the entity's brand
     * id and brand.
     */
    public interface OnSelectChangedListenerV2 {
        void onSelected(String id, String name);
    }
}
