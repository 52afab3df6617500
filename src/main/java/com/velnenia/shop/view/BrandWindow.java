/*
 * Shows the brands of a category in a three-column grid inside a WindowContainer: first an
 * all-brands cell, then one cell per BrandListByCategoryEntity.ItemEntity. setBrands swaps in the
 * list and moves the highlight back to the first cell. The adapter holds selectedPosition and the
 * listener, and each click updates the highlight and reports the brand's id and name, or two nulls
 * for the first cell. Cell styling is built in code, and a StateListDrawable draws a rounded fill
 * only behind the selected cell.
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

import com.velnenia.repository.remote.data.BrandListByCategoryEntity;
import com.velnenia.shop.R;
import com.velnenia.uicore.itemDecoration.RecyclerViewGridItemDecoration;
import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;

import java.util.List;

public class BrandWindow extends WindowContainer {

    private RecyclerView recyclerView;
    private BrandAdapter adapter;

    public BrandWindow(Context context) {
        this(context, null);
    }

    public BrandWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        adapter = new BrandAdapter();

        recyclerView.setBackground(new ColorDrawable(Color.WHITE));
        // The height is a fixed 400 pixels, not scaled by density; rows beyond it scroll.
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

    public void setBrands(List<BrandListByCategoryEntity.ItemEntity> brands) {
        // Kept by reference; adapter position p above 0 reads items.get(p - 1) because position 0
        // is the all-brands cell.
        adapter.items = brands;
        // Highlights the all-brands cell again without calling the listener.
        adapter.selectedPosition = 0;
        adapter.notifyDataSetChanged();
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        // Read by the click handler at click time, so it can be set before or after setBrands.
        adapter.selectListener = listener;
    }

    static class BrandViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public BrandViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }

    private static class BrandAdapter extends RecyclerView.Adapter<BrandViewHolder> {
        private List<BrandListByCategoryEntity.ItemEntity> items;

        /**
         * Adapter position of the highlighted cell: 0 is all brands, 1 to items.size() are brands.
         */
        private int selectedPosition;
        private OnSelectChangedListener selectListener;

        @Override
        @NonNull
        public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final BrandViewHolder holder = new BrandViewHolder(new AppCompatTextView(parent.getContext()));

            GradientDrawable selectedBg = new GradientDrawable();
            selectedBg.setColor(0xFFFFD321);
            int radius = DensityUtils.dp2px(parent.getContext(), 15);
            // The eight values are the x and y radius of each of the four corners, all from 15
            // passed through DensityUtils.dp2px.
            selectedBg.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});

            StateListDrawable bg = new StateListDrawable();
            // Added first because StateListDrawable uses the first state that matches; a selected
            // cell is also enabled and would otherwise get the transparent fill.
            bg.addState(new int[]{android.R.attr.state_selected}, selectedBg);
            bg.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(Color.TRANSPARENT));
            holder.textView.setBackground(bg);
            holder.textView.setTextColor(0xFF333333);
            // This setTextSize overload takes scaled pixels, so the text is 14sp.
            holder.textView.setTextSize(14);

            int vPadding = DensityUtils.dp2px(parent.getContext(), 3);
            holder.textView.setPadding(0, vPadding, 0, vPadding);
            holder.textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.textView.setGravity(Gravity.CENTER);
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time because holders are reused for other rows; NO_POSITION
                    // occurs while an adapter update is still pending layout.
                    int selectedPosition = holder.getAdapterPosition();
                    if (selectedPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Clicking the highlighted cell changes nothing on screen but reports the same
                    // choice again.
                    if (BrandAdapter.this.selectedPosition == selectedPosition) {
                        if (BrandAdapter.this.selectListener != null) {
                            if (selectedPosition == 0) {
                                BrandAdapter.this.selectListener.onSelected(null, null);
                            } else {
                                BrandListByCategoryEntity.ItemEntity entity = items.get(selectedPosition - 1);
                                BrandAdapter.this.selectListener.onSelected(entity.getId(), entity.getBrandName());
                            }
                        }
                    } else {
                        int previous = BrandAdapter.this.selectedPosition;
                        BrandAdapter.this.selectedPosition = selectedPosition;
                        // Rebinding both rows lets onBindViewHolder move the selected state from
                        // the old cell to the new one.
                        notifyItemChanged(previous);
                        notifyItemChanged(BrandAdapter.this.selectedPosition);
                        if (BrandAdapter.this.selectListener == null) {
                            return;
                        }
                        if (selectedPosition == 0) {
                            // As in the branch above, nothing is reported when no selectListener
                            // has been set.
                            BrandAdapter.this.selectListener.onSelected(null, null);
                        } else {
                            BrandListByCategoryEntity.ItemEntity entity = items.get(selectedPosition - 1);
                            BrandAdapter.this.selectListener.onSelected(entity.getId(), entity.getBrandName());
                        }
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull BrandViewHolder holder, int position) {
            if (position == 0) {
                holder.textView.setText(R.string.all);
            } else {
                BrandListByCategoryEntity.ItemEntity it = items.get(position - 1);
                holder.textView.setText(it.getBrandName());
            }
            // Set on every bind because a recycled view keeps the state of the row it showed
            // before.
            holder.textView.setSelected(position == selectedPosition);
        }

        @Override
        public int getItemCount() {
            // One more than the brand count; with no brands only the all-brands cell exists, and
            // onBindViewHolder never reads items.
            return CollectionUtils.size(items) == 0 ? 1 : CollectionUtils.size(items) + 1;
        }
    }

    /**
     * id and name are both null for the all-brands cell; otherwise they come from getId and
     * getBrandName.
     */
    public interface OnSelectChangedListener {
        void onSelected(String id, String name);
    }
}
