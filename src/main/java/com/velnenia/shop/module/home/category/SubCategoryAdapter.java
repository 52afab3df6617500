/*
 * Shows each second-level category of the selected first-level category as a list cell, titled
 * with its name, above a grid of third-level categories laid out with SpanGridLayout(3).
 * CategoryAdapter supplies the selected category and its second-level list. On bind, each cell
 * hands its child list to a per-holder CategoryItemAdapter. That adapter loads each child's image
 * through the owner's image loader and, on tap, opens the goods list route with the child's id and
 * name.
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

class SubCategoryAdapter extends CellAdapter<SubCategoryAdapter.SubCategoryHolder> {

    private CategoryAdapter owner;
    /**
     * Assigned by CategoryAdapter.setCategoryView and kept until that method runs again;
     * selectFirstCategory there clears the held view's list, not this field.
     */
    List<SearchCategoryInfo.CategoryTwo> subCategories;
    /**
     * Only its presence is checked here: with no selected category the section shows nothing, even
     * if subCategories has entries.
     */
    SearchCategoryInfo.CategoryOne category;

    SubCategoryAdapter(CategoryAdapter owner) {
        this.owner = owner;
    }

    @Override
    public SubCategoryHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new SubCategoryHolder(owner, parent);
    }


    @Override
    public void bindViewHolder(SubCategoryHolder holder, int position) {
        SearchCategoryInfo.CategoryTwo subCategory = subCategories.get(position);
        holder.titleView.setText(subCategory.getCategoryName());
        // Each cell reuses its holder's grid adapter; swapping in this group's children and
        // notifying rebuilds the tiles, so a holder rebound from a group of 5 children to one of 2
        // ends with 2 tiles.
        holder.itemAdapter.items = subCategory.getCategoryThrees();
        holder.itemAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (category == null) {
            return 0;
        } else {
            // Otherwise there is one cell per second-level category: 4 groups give 4 cells, and a
            // null list gives 0.
            return CollectionUtils.size(subCategories);
        }
    }

    static class SubCategoryHolder extends CellHolder {
        private TextView titleView;
        private AdaptableViewGroup contentContainer;
        private CategoryItemAdapter itemAdapter;

        SubCategoryHolder(CategoryAdapter owner, ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_fragment_search_second_category, parent, false));
            titleView = itemView.findViewById(R.id.categoryTextView);
            contentContainer = itemView.findViewById(R.id.contentContainer);
            itemAdapter = new CategoryItemAdapter(owner);
            contentContainer.setAdapter(itemAdapter);
            contentContainer.setLayoutManager(new SpanGridLayout(3));
            // Same spacing as the brand grid: every tile gets a top offset, and a bottom offset
            // goes only to tiles outside column 0 in row childCount / 3. For 5 children, index 4
            // (row 1 = 5 / 3, column 1) is the only one that gets a bottom offset.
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

        static class CategoryItemHolder extends AdaptableViewGroup.ItemHolder {
            private ImageView iconView;
            private TextView nameView;

            CategoryItemHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_fragment_search_second_category_child, parent, false));
                iconView = itemView.findViewById(R.id.iconView);
                nameView = itemView.findViewById(R.id.categoryNameTextView);
            }
        }


        private static class CategoryItemAdapter extends AdaptableViewGroup.Adapter<CategoryItemHolder> {

            private CategoryAdapter owner;
            private List<SearchCategoryInfo.CategoryThree> items;

            CategoryItemAdapter(CategoryAdapter owner) {
                this.owner = owner;
            }

            @Override
            public CategoryItemHolder createViewHolder(ViewGroup parent, int viewType) {
                CategoryItemHolder holder = new CategoryItemHolder(parent);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looked up at click time by the holder's position, so the tap follows the
                        // currently bound list.
                        SearchCategoryInfo.CategoryThree category = items.get(holder.getPosition());
                        // Opens the goods list route with mode=0 and the child's categoryId and
                        // categoryName, where the brand grid sends mode=1 with brand extras.
                        Flight.from(parent.getContext())
                                .open("goods/list?mode=0")
                                .put("categoryId", category.getId())
                                .put("categoryName", category.getCategoryName())
                                .start();
                    }
                });
                return holder;
            }

            @Override
            public void bindViewHolder(CategoryItemHolder holder, int position) {
                SearchCategoryInfo.CategoryThree item = items.get(position);
                // The child's img path is resolved by ImageUrls.resolve before the shared loader
                // fetches it into the tile's icon.
                owner.imageLoader.with().load(ImageUrls.resolve(item.getImg()))
                        .into(holder.iconView);
                holder.nameView.setText(item.getCategoryName());
            }


            @Override
            public int getItemCount() {
                return CollectionUtils.size(items);
            }
        }
    }
}
