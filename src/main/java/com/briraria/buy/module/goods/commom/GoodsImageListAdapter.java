/*
 * Pages through product image URLs, with one square ImageView per page loaded by Glide.
 * updateSource only swaps the list reference and does not notify the pager. Pages are inflated on
 * demand in instantiateItem and removed in destroyItem. The ImageView is itself the page key that
 * isViewFromObject checks.
 */
package com.briraria.buy.module.goods.commom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;

import java.util.List;

public class GoodsImageListAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    private List<String> list;

    public GoodsImageListAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    public void updateSource(List<String> source) {
        this.list = source;

    }

    @Override
    public int getCount() {
        return CollectionUtils.listSize(list);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = (ImageView) mInflater.inflate(R.layout.list_item_square_image,
                container, false);
        // Glide is bound to the container view, and the shared primary request options are
        // applied.
        Glide.with(container).load(list.get(position)).apply(GlideUtils.primaryOptions())
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);

    }
}
