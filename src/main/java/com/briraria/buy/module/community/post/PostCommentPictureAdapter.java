/*
 * Shows a list of picture URLs as square thumbnails, loaded with Glide, in a grid of five columns.
 * Taps are reported by position to an OnImageItemClickListener. updateSource replaces the list and
 * asks the grid to refresh. onAttachedToGridLayout installs a layout manager that works out each
 * cell's row, column and size.
 */
package com.briraria.buy.module.community.post;

import android.app.Activity;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.view.holder.DefaultImageHolder;

import java.util.List;

import org.dalmemex.view.SimpleGridView;
import org.utils.base.view.Dimens;

public class PostCommentPictureAdapter extends SimpleGridView.Adapter<DefaultImageHolder> {
    private List<String> urlList;
    private OnImageItemClickListener onImageItemClickListener;


    /**
     * Keeps the given list reference and tells the grid to rebuild.
     */
    public void updateSource(List<String> source) {
        urlList = source;
        notifySetChanged();
    }


    public void setOnImageItemClickListener(OnImageItemClickListener onImageItemClickListener) {
        this.onImageItemClickListener = onImageItemClickListener;
    }

    @Override
    public DefaultImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new DefaultImageHolder(LayoutInflater.from(parent.getContext()), parent);
    }


    @Override
    public void onBindViewHolder(DefaultImageHolder holder, final int position) {
        // The position is captured at bind time, and the listener is checked for null only when a
        // tap happens.
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageItemClickListener != null) {
                    onImageItemClickListener.onImageItemClick(position);
                }
            }
        });
        // The URL at the same position is loaded with the shared primary Glide options.
        Glide.with(holder.ivImage.getContext())
                .load(urlList.get(position))
                .apply(GlideUtils.primaryOptions())
                .into(holder.ivImage);
    }

    @Override
    public int getCount() {
        return CollectionUtils.listSize(urlList);
    }

    @Override
    public void onAttachedToGridLayout(SimpleGridView recyclerView) {
        // The column count is fixed at 5, and the width formula below divides by the same 5.
        recyclerView.setColumnCount(5);
        recyclerView.setLayoutManager(new SimpleGridView.LayoutManager() {
            @Override
            public GridLayout.LayoutParams generateItemLayoutParams(SimpleGridView recyclerView, int position) {

                // For example, position 7 is at row 1, column 2.
                int row = position / recyclerView.getColumnCount();
                int column = position % recyclerView.getColumnCount();
                int spacing = recyclerView.getResources().getDimensionPixelOffset(R.dimen.spacing_small);

                final GridLayout.LayoutParams item = new GridLayout.LayoutParams(
                        GridLayout.spec(row),
                        GridLayout.spec(column)
                );

                // Each side equals the screen width, minus the value from Dimens.px for 58, minus
                // six spacings, divided by 5. With a 1080 width, that term at 174 and spacing at
                // 12, it is (1080 - 174 - 72) / 5 = 166. The context must be an Activity for the
                // cast.
                int width = (Dimens.getPhoneScreenParam((Activity) recyclerView.getContext())[0] - Dimens.px(recyclerView.getContext(), 58) - spacing * 6) / 5;

                // Height equals width, so every cell is square.
                item.height = item.width = width;

                // Only positions 0 to 3 get a right margin: the gaps between the five cells of the
                // first row. Later rows get none.
                if (position < 4) {
                    item.rightMargin = spacing;
                }

                return item;
            }
        });
    }

    public interface OnImageItemClickListener {
        void onImageItemClick(int position);
    }
}
