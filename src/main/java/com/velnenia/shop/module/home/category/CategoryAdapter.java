/*
 * Combines the category panel's three sections (banner image, sub-category groups and brands) into
 * one view cell adapter and holds the shared state they read. setCategoryView spreads one
 * SearchCategoryView over the three cell adapters and refreshes them. selectFirstCategory only
 * edits the held view, so that getSelectedCategory can name the category to fetch next.
 */
package com.velnenia.shop.module.home.category;

import android.content.Context;

import com.velnenia.domain.model.SearchCategoryInfo;
import com.velnenia.uicore.image.ImageLoader;

import java.util.List;

import org.dalmemex.widget.recyclerview.ViewCellAdapter;

class CategoryAdapter extends ViewCellAdapter {

    private SearchCategoryInfo.SearchCategoryView category;
    /**
     * Package-visible so the image, sub-category and brand cells can all load through this one
     * loader.
     */
    ImageLoader imageLoader;
    private ImageAdapter imageCells;
    private SubCategoryAdapter subCategoryCells;
    private BrandAdapter brandCells;

    CategoryAdapter(Context context, ImageLoader imageLoader) {
        super(context);
        this.imageLoader = imageLoader;
        imageCells = new ImageAdapter(this);
        subCategoryCells = new SubCategoryAdapter(this);
        brandCells = new BrandAdapter(this);
        // Cells are registered in this order: image first, then sub-categories, then brands.
        addCell(imageCells);
        addCell(subCategoryCells);
        addCell(brandCells);
    }

    /**
     * category must be non-null, since each getter is called on it; the notifyDataSetChanged after
     * the four assignments lets every cell recount against the new data.
     */
    public void setCategoryView(SearchCategoryInfo.SearchCategoryView category) {
        this.category = category;
        imageCells.banner = category.getAdvertisement();
        subCategoryCells.category = category.getCategoryOne();
        subCategoryCells.subCategories = category.getCategoryTwos();
        brandCells.brands = category.getBrands();
        notifyDataSetChanged();
    }

    // Keeps the chosen first-level category and its advertisement; child categories and brands are cleared
    public void selectFirstCategory(SearchCategoryInfo.CategoryOne category) {
        if (this.category == null) {
            this.category = new SearchCategoryInfo.SearchCategoryView();
        }
        this.category.setCategoryOne(category);
        this.category.setAdvertisement(category == null ? null : category.getAdvertisement());
        this.category.setCategoryTwos(null);
        this.category.setBrands(null);
    }

    public SearchCategoryInfo.CategoryOne getSelectedCategory() {
        return category == null ? null : category.getCategoryOne();
    }
}
