/*
 * Shows the post's chosen images in a five-column grid of square cells, with an add tile at the
 * end while there are fewer than maxNumber images. The host calls add, addAll or setList to change
 * the images, and each change calls notifySetChanged to redraw the grid. getCount and getViewType
 * together decide whether the last cell is the add tile (type 0) or an image (type 1). Taps reach
 * the host through OnImageItemClickListener: onAddClick for the add tile, and onImageItemClick
 * with the position for an image.
 */
package com.briraria.buy.v2.module.community.post.publish;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmemex.imagepicker.model.LocalMedia;
import com.briraria.buy.R;
import com.briraria.buy.v2.util.CollectionUtils;
import com.briraria.buy.v2.util.DisplayUtils;
import com.briraria.buy.v2.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.dalmemex.view.SimpleGridView;
import org.dalmemex.view.adapter.ViewHolder;

final class PostImageListAdapter extends SimpleGridView.Adapter<PostImageListAdapter.ImageHolder> {

    /**
     * Backing list of picked media; getList hands out this same instance, and setList swaps in the
     * caller's list rather than copying it.
     */
    private List<LocalMedia> list = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Upper bound on images; getCount never reports more cells than this, so images past the ninth
     * are not shown.
     */
    private int maxNumber = 9;
    private OnImageItemClickListener onImageItemClickListener;

    public PostImageListAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnImageItemClickListener(OnImageItemClickListener onImageItemClickListener) {
        this.onImageItemClickListener = onImageItemClickListener;
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup container, int viewType) {
        // Only type 0 gets a fixed picture and handler here; image cells are filled in
        // onBindViewHolder. The listener field is read at click time, so a listener set after
        // creation still fires.
        ImageHolder imageHolder = new ImageHolder(mInflater.inflate(R.layout.v2_list_upload_image, container, false));
        if (viewType == 0) {
            imageHolder.ivImage.setImageResource(R.mipmap.v2_ic_add_picture);
            imageHolder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImageItemClickListener != null) {
                        onImageItemClickListener.onAddClick();
                    }
                }
            });
        }
        return imageHolder;
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // The add tile needs no binding because onCreateHolder already set it up.
        if (getViewType(position) == 1) {
            // Captured in a final local so the anonymous click handler reports the position this
            // cell was bound at.
            final int currentPosition = position;
            ImageUtils.loadImageFromFile(mInflater.getContext(), list.get(position).getPath(), holder.ivImage);
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImageItemClickListener != null) {
                        onImageItemClickListener.onImageItemClick(currentPosition);
                    }
                }
            });
        }
    }

    public void addAll(List<LocalMedia> localMediaList) {
        list.addAll(localMediaList);
        notifySetChanged();
    }

    public void add(LocalMedia localMedia) {
        list.add(localMedia);
        notifySetChanged();
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
        notifySetChanged();
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public List<LocalMedia> getList() {
        return list;
    }

    @Override
    public int getViewType(int position) {
        // With fewer than maxNumber images the last cell is the add tile; with maxNumber or more
        // images every cell is an image. Example: 3 images gives count 4, and position 3 is type 0.
        return CollectionUtils.listSize(list) >= maxNumber || position != getCount() - 1 ? 1 : 0;
    }

    @Override
    public int getCount() {
        // Worked cases: an empty list gives 1, so only the add tile shows; 4 images give 5 cells;
        // 9 or more images give exactly 9 cells and no add tile.
        int count = CollectionUtils.listSize(list);
        if (count == 0) {
            return 1;
        } else {
            return count < maxNumber ? count + 1 : maxNumber;
        }
    }

    @Override
    public void onAttachedToGridLayout(SimpleGridView simpleGridView) {
        simpleGridView.setColumnCount(5);
        simpleGridView.setLayoutManager(new SimpleGridView.LayoutManager() {
            @Override
            public GridLayout.LayoutParams generateItemLayoutParams(SimpleGridView gridView, int position) {
                // Places cells row-major in a grid of five columns; for example, position 7 goes
                // to row 1, column 2.
                int rowPosition = position / gridView.getColumnCount();
                int columnPosition = position % gridView.getColumnCount();
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(GridLayout.spec(rowPosition), GridLayout.spec(columnPosition));
                // The cell side is element 0 of the screen parameters divided by 5, and it is used
                // for both width and height so cells are square. The cast requires the grid's
                // context to be an Activity.
                int width = DisplayUtils.getPhoneScreenParam((Activity) gridView.getContext())[0] / 5;
                layoutParams.width = width;
                layoutParams.height = width;
                return layoutParams;
            }
        });
    }

    /**
     * Host callbacks for the two kinds of cell.
     */
    interface OnImageItemClickListener {
        void onAddClick();

        void onImageItemClick(int position);
    }

    /**
     * Holds the single ImageView looked up from the inflated cell layout.
     */
    static class ImageHolder extends ViewHolder {
        private ImageView ivImage;

        public ImageHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }
}
