/*
 * Shows the brand section of the category panel as at most one list cell, whose body is a grid of
 * brand tiles laid out with SpanGridLayout(3). BrandAdapter holds the brand list that
 * CategoryAdapter.setCategoryView assigns. On bind it hands the whole list to the holder's
 * BrandItemAdapter. That adapter inflates one tile per brand, loads each logo through the owner's
 * shared imageLoader and, on tap, opens the goods list route with the brand's id and name.
 */
package com.velnenia.shop.module.home.category;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.domain.model.SearchCategoryInfo;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.shop.R;
import org.utils.base.collection.CollectionUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.AdaptableViewGroup;
import org.dalmemex.widget.ConfigurableViewGroup;
import org.dalmemex.widget.SpanGridLayout;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;

import java.util.List;

class BrandAdapter extends CellAdapter<BrandAdapter.BrandHolder> {
    private CategoryAdapter owner;
    /**
     * Assigned directly by CategoryAdapter, which calls notifyDataSetChanged afterwards; a null or
     * empty list hides the whole section.
     */
    List<SearchCategoryInfo.Brand> brands;

    BrandAdapter(CategoryAdapter owner) {
        this.owner = owner;
    }

    @Override
    public BrandHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new BrandHolder(owner, parent);
    }


    @Override
    public void bindViewHolder(BrandHolder holder, int position) {
        holder.titleView.setText(R.string.brand);
        // Reassigning the list alone does not redraw the grid; the notifyDataSetChanged call that
        // follows makes BrandItemAdapter rebuild its tiles for the new brands.
        holder.brandItemAdapter.items = brands;
        holder.brandItemAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The section is one cell however many brands there are: 12 brands give 1, while a null or
        // empty list gives 0, so not even the title row appears.
        return CollectionUtils.size(brands) == 0 ? 0 : 1;
    }

    static class BrandHolder extends CellHolder {
        private TextView titleView;
        private AdaptableViewGroup contentContainer;
        private BrandItemAdapter brandItemAdapter;

        BrandHolder(CategoryAdapter owner, ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_fragment_search_second_category, parent, false));
            titleView = itemView.findViewById(R.id.categoryTextView);
            contentContainer = itemView.findViewById(R.id.contentContainer);
            brandItemAdapter = new BrandItemAdapter(owner);
            contentContainer.setAdapter(brandItemAdapter);
            contentContainer.setLayoutManager(new SpanGridLayout(3));
            // Every tile gets a top offset of space_primary. A bottom offset is added only for a
            // tile outside column 0 whose row (index / 3) equals childCount / 3. With 8 children,
            // index 7 is in row 2 = 8 / 3 and gets it, and index 6 is skipped by index % 3 == 0.
            // With 6 children, indices 0 to 5 fall in rows 0 and 1, so none gets it.
            contentContainer.setItemDecoration(new ConfigurableViewGroup.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, int index, ConfigurableViewGroup parent) {
                    int offset = parent.getResources().getDimensionPixelOffset(R.dimen.space_primary);
                    outRect.top = offset;
                    if (index % 3 != 0) {
                        if (index / 3 == parent.getChildCount() / 3) {
                            outRect.bottom = offset;
                        }
                    }
                }
            });
        }

        static class BrandItemHolder extends AdaptableViewGroup.ItemHolder {
            private ImageView iconView;
            private TextView nameView;

            BrandItemHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_fragment_search_second_category_child, parent, false));
                iconView = itemView.findViewById(R.id.iconView);
                nameView = itemView.findViewById(R.id.categoryNameTextView);
            }
        }

        private static class BrandItemAdapter extends AdaptableViewGroup.Adapter<BrandItemHolder> {

            private CategoryAdapter owner;
            private List<SearchCategoryInfo.Brand> items;

            BrandItemAdapter(CategoryAdapter owner) {
                this.owner = owner;
            }

            @Override
            public BrandItemHolder createViewHolder(ViewGroup parent, int viewType) {
                BrandItemHolder holder = new BrandItemHolder(parent);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The brand is read at click time by the holder's current position, so a
                        // tap follows the list last bound rather than the one present when the
                        // holder was created.
                        SearchCategoryInfo.Brand brand = items.get(holder.getPosition());
                        // Opens the goods list route with mode=1, carrying the tapped brand's id
                        // and name as extras; the sub-category grid sends mode=0 with category
                        // extras instead.
                        Flight.from(parent.getContext())
                                .open("goods/list?mode=1")
                                .put("brandId", brand.getId())
                                .put("brandName", brand.getBrandName())
                                .start();
                    }
                });
                return holder;
            }

            @Override
            public void bindViewHolder(BrandItemHolder holder, int position) {
                SearchCategoryInfo.Brand brand = items.get(position);
                // The logo path goes through ImageUrls.resolve before loading, and the loader
                // comes from the owning CategoryAdapter, so every cell in the panel uses the same
                // one.
                owner.imageLoader.with().load(ImageUrls.resolve(brand.getBrandLogo()))
                        .into(holder.iconView);
                holder.nameView.setText(brand.getBrandName());
            }


            @Override
            public int getItemCount() {
                return CollectionUtils.size(items);
            }
        }
    }
}
