/*
 * Backs the SimpleListView of pinned posts: each row shows one TopPostItemBean title and reports
 * its position to an optional listener when tapped. The activity replaces the data through
 * setList, which redraws with notifySetChanged, and reads items back through getItem to navigate.
 */
package com.briraria.buy.module.community.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.TopPostItemBean;
import com.briraria.buy.R;

import java.util.List;

import org.dalmemex.view.SimpleListView;
import org.dalmemex.view.adapter.ViewHolder;

public class TopPostListAdapter extends SimpleListView.Adapter<TopPostListAdapter.TopPostHolder> {
    private List<TopPostItemBean> list;
    private LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;

    public TopPostListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the caller's list reference itself, not a copy; the activity passes the detail's
     * top-post list straight in.
     */
    public void setList(List<TopPostItemBean> list) {
        this.list = list;
        notifySetChanged();
    }

    /**
     * position must lie within the current list; the click handler uses this to read the post id
     * at tap time.
     */
    public TopPostItemBean getItem(int position) {
        return list.get(position);
    }


    @Override
    public TopPostHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new TopPostHolder(mInflater.inflate(R.layout.v2_list_item_circle_top_post, parent, false));
    }

    @Override
    public void onBindViewHolder(TopPostHolder topPostHolder, final int position) {
        topPostHolder.tvContent.setText(getItem(position).getTitle());
        // The listener is read when the row is tapped, not when it is bound, so setting it later
        // still takes effect; with no listener set, taps do nothing.
        topPostHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getCount() {
        // The row count is the size of the list last passed to setList.
        return CollectionUtils.listSize(list);
    }


    static class TopPostHolder extends ViewHolder {
        private TextView tvContent;

        public TopPostHolder(View itemView) {
            super(itemView);
            tvContent = findViewById(R.id.tv_top_post_content);
        }
    }

    interface OnItemClickListener {
        void onItemClick(int position);
    }

}
