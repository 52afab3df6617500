/*
 * Shows the advertisement banner at the top of the category panel as zero or one cell. The cell is
 * a plain ImageView built in code, full width and 95dp high. Binding loads the resolved banner
 * image through the owner's image loader with rounded-corner request options.
 */
package com.velnenia.shop.module.home.category;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnenia.domain.model.SearchCategoryInfo;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.uicore.RoundedRequestOptions;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;

class ImageAdapter extends CellAdapter<ImageAdapter.ImageHolder> {

    private CategoryAdapter owner;
    /**
     * Set by CategoryAdapter from the current category view; it may be null.
     */
    SearchCategoryInfo.Advertisement banner;

    ImageAdapter(CategoryAdapter owner) {
        this.owner = owner;
    }


    @Override
    public ImageHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp(inflater.getContext(), 95.0F)));
        return new ImageHolder(imageView);
    }

    @Override
    public void bindViewHolder(ImageHolder holder, int position) {
        // Only bound when getItemCount returns 1, so banner is non-null and has an image here.
        owner.imageLoader.with().load(ImageUrls.resolve(banner.getAdvertisingSpace()))
                .apply(RoundedRequestOptions.buildOptions(holder.itemView.getContext()))
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // A null banner and an empty image path both give 0, so no blank 95dp strip is laid out.
        return banner == null || TextUtils.isEmpty(banner.getAdvertisingSpace()) ? 0 : 1;
    }

    static class ImageHolder extends CellHolder {

        private ImageView imageView;

        ImageHolder(View itemView) {
            super(itemView);
            // The holder's view is the ImageView itself, so the cast matches every view made in
            // createViewHolder.
            imageView = (ImageView) itemView;

        }

    }
}
