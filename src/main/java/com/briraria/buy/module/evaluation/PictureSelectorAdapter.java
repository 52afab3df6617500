/*
 * Drives a five-column picture grid for choosing up to maxNumber local images: each selected
 * LocalMedia fills one cell and, while there is room, one extra trailing cell shows an add icon.
 * getCount decides how many cells exist, onBindViewHolder decides per position whether a cell is a
 * picture or the add cell, and taps are forwarded to OnImageItemClickListener. The layout manager
 * installed in onAttachedToGridLayout sizes every cell as a square and sets its margins from its
 * row and column.
 */
package com.briraria.buy.module.evaluation;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalmemex.imagepicker.model.LocalMedia;
import org.utils.base.collection.CollectionUtils;
import com.briraria.buy.R;

import java.util.ArrayList;
import java.util.List;

import org.dalmemex.view.SimpleGridView;
import org.dalmemex.view.adapter.ViewHolder;
import org.utils.base.view.Dimens;

class PictureSelectorAdapter extends SimpleGridView.Adapter<PictureSelectorAdapter.ImageHolder> {
    /**
     * Starts as an empty list so counting and binding work before setList is called.
     */
    private List<LocalMedia> list = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Cap on picture cells; once the list reaches it the add cell disappears.
     */
    private final int maxNumber;
    private OnImageItemClickListener onImageItemClickListener;

    PictureSelectorAdapter(Context context, int maxNumber) {
        mInflater = LayoutInflater.from(context);
        this.maxNumber = maxNumber;
    }

    public void setOnImageItemClickListener(OnImageItemClickListener onImageItemClickListener) {
        this.onImageItemClickListener = onImageItemClickListener;
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int type) {
        return new ImageHolder(mInflater.inflate(R.layout.list_upload_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        // Positions below the list size are pictures; the one position equal to the size is the
        // add cell that getCount appends.
        if (position < CollectionUtils.listSize(list)) {
            Glide.with(mInflater.getContext())
                    .load(list.get(position).getPath())
                    .into(holder.ivImage);
            // Listeners are reassigned on every bind so a reused holder never reports a stale
            // position or the wrong action; the null check ignores taps until a listener is set.
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImageItemClickListener != null) {
                        onImageItemClickListener.onImageItemClick(position);
                    }
                }
            });
        } else {
            holder.ivImage.setImageResource(R.mipmap.ic_add_picture);
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImageItemClickListener != null) {
                        onImageItemClickListener.onAddClick();
                    }
                }
            });
        }
    }

    public void setList(List<LocalMedia> list) {
        // Keeps the caller's list object itself, so later edits to it show after the next notify,
        // and getList hands back that same object.
        this.list = list;
        notifySetChanged();
    }

    public List<LocalMedia> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // Example with maxNumber 5: no pictures gives 1 (add cell only), 3 give 4, 5 give 5 with
        // no add cell, and 7 are cut to 5 so the extra pictures are never shown.
        int count = CollectionUtils.listSize(list);
        if (count == 0) {
            count = 1;
        } else if (count < maxNumber) {
            count += 1;
        } else {
            count = maxNumber;
        }
        return count;
    }

    @Override
    public void onAttachedToGridLayout(SimpleGridView gridView) {
        gridView.setColumnCount(5);
        gridView.setLayoutManager(new SimpleGridView.LayoutManager() {
            @Override
            public GridLayout.LayoutParams generateItemLayoutParams(SimpleGridView gridView, int position) {
                // Positions fill the grid row by row, e.g. position 7 with five columns is row 1,
                // column 2.
                int row = position / gridView.getColumnCount();
                int column = position % gridView.getColumnCount();
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(
                        GridLayout.spec(row),
                        GridLayout.spec(column)
                );
                int margin = gridView.getContext().getResources().getDimensionPixelSize(R.dimen.spacing_normal);
                // The grid's context is cast to Activity, so this adapter needs a grid hosted in
                // an Activity.
                int[] params = Dimens.getPhoneScreenParam((Activity) gridView.getContext());
                // Five square cells share the first screen value minus six margins, one left
                // margin on column 0 plus a right margin on each column; e.g. 1080 with a margin
                // of 24 gives (1080 - 144) / 5 = 187 pixels.
                layoutParams.width = layoutParams.height = (params[0] - margin * 6) / 5;
                if (column == 0) {
                    layoutParams.leftMargin = margin;
                }
                layoutParams.rightMargin = margin;
                layoutParams.topMargin = margin;
                // Only the last row gets a bottom margin, so rows are separated by their top
                // margins alone.
                if (row == getRowCount(gridView) - 1) {
                    layoutParams.bottomMargin = margin;
                }
                return layoutParams;
            }
        });
    }

    /**
     * Receives picture taps with their list position and taps on the add cell.
     */
    interface OnImageItemClickListener {
        void onImageItemClick(int position);
        void onAddClick();
    }

    static class ImageHolder extends ViewHolder {
        private ImageView ivImage;

        public ImageHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }
}
