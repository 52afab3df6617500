/*
 * Shows each ZdyBlock as one full-width IndexActivityView row and opens the URL of the image
 * tapped within a block. Row count, binding and clicks all index straight into activities by row
 * position.
 */
package com.velnenia.shop.module.home.index;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velnenia.domain.viewmodel.IndexPageVo;
import com.velnenia.uicore.image.ImageLoader;

import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

class IndexActivityAdapter extends CellAdapter implements SpanSizeProvider {
    List<IndexPageVo.ZdyBlock> activities;
    private ImageLoader glideManager;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // ActivityHolder is the only holder type createHolder makes, so this cast holds for every
        // row.
        bindHolder((ActivityHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createHolder(inflater, parent, viewType);
    }

    IndexActivityAdapter(ImageLoader glideManager) {
        this.glideManager = glideManager;
    }

    public ActivityHolder createHolder(final LayoutInflater inflater, ViewGroup parent, int viewType) {
        final ActivityHolder holder = new ActivityHolder(new IndexActivityView(inflater.getContext()));
        holder.view.setOnItemClickListener(new IndexActivityView.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // The row comes from the holder's current position and the URL from the tapped
                // image index, so index 1 in row 2 routes to activities.get(2).getUrls().get(1).
                IndexPageVo.ZdyBlock item = activities.get(holder.getCellPosition());
                Flight.from(inflater.getContext())
                        .to(item.getUrls().get(index))
                        .start();
            }
        });
        holder.view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.view.setGlideRequestManger(glideManager);
        return holder;
    }

    public void bindHolder(ActivityHolder holder, int position) {
        IndexPageVo.ZdyBlock item = activities.get(position);
        // Each bind passes only the block's images and style to the view.
        holder.view.setImagesAndStyle(item.getImages(), item.getStyle());
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(this.activities);
    }

    @Override
    public int getSpanSize(int position, int spanSize) {
        // Every row spans the whole grid width.
        return spanSize;
    }

    static class ActivityHolder extends CellHolder {
        private IndexActivityView view;

        public ActivityHolder(IndexActivityView view) {
            super(view);
            this.view = view;
        }
    }
}
