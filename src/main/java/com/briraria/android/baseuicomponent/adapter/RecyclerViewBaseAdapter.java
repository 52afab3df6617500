/*
 * Base RecyclerView adapter that puts an optional header row before the data list and an optional
 * loading row after it, leaving data rows to subclasses. getItemCount and getItemViewType map
 * adapter positions onto these rows. onCreateViewHolder builds holders for the header and loading
 * rows itself and asks onCreateHolder for the rest. onBindViewHolder shifts the position back by
 * one when a header exists before calling onBindHolder. Item click listeners are attached per row
 * at bind time and report data positions, not adapter positions.
 */
package com.briraria.android.baseuicomponent.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.briraria.android.baseuicomponent.view.BottomLoadStateView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = RecyclerViewBaseAdapter.class.getSimpleName();
    /**
     * 可视条目
     */
    public static final int ITEM_VIEW_TYPE_ITEM = 11000000;
    /**
     * 正在加载更多
     */
    public static final int ITEM_VIEW_TYPE_LOADING = 12000000;
    /**
     * 头部
     */
    public static final int ITEM_VIEW_TYPE_HEADER = 13000000;

    private Context mContext;
    /**
     * Held by reference and handed out by getData, so every edit made through getData is an edit
     * to the adapter's data.
     */
    private List<T> mDataList = new ArrayList<>();
    /**
     * Non-null means the last adapter position is the loading row.
     */
    private BottomLoadStateView mLoadingLayout;
    /**
     * Non-null means adapter position 0 is the header row.
     */
    private View mHeaderView;
    private AdapterView.OnItemClickListener mClickListener;
    private AdapterView.OnItemLongClickListener mLongClickListener;

    public RecyclerViewBaseAdapter(Context con){
        mContext = con;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The header and loading types are checked first, so a subclass that overrides
        // getItemViewType must not reuse the three ITEM_VIEW_TYPE_* values. Without such an
        // override, onCreateHolder only ever receives ITEM_VIEW_TYPE_ITEM.
        return viewType == ITEM_VIEW_TYPE_HEADER ? new HeaderViewHolder(mHeaderView) :
                viewType == ITEM_VIEW_TYPE_LOADING ? new LoadingViewHolder(mLoadingLayout) :
                        onCreateHolder(parent, viewType);
    }

    public abstract RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType);


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.e("temp", "base onBindViewHolder: position = " + position);
        int itemType = getItemViewType(position);
        if(itemType == ITEM_VIEW_TYPE_LOADING){
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;

        }else if(itemType == ITEM_VIEW_TYPE_HEADER){

        }else {
            // Converts the adapter position to a data index. With a header, 3 data items and a
            // loading row, adapter positions 1 to 3 become 0 to 2.
            int dataPosi = hasHeaderView() ? position -1 : position;
            // Comes from the adapter's getItemId, which returns RecyclerView.NO_ID unless a
            // subclass overrides it.
            long itemId = getItemId(dataPosi);
            onBindHolder(holder, dataPosi);
            // 因为有header，ViewHolder的position可能会改变(只是items的position没改变，即getData().size()), 而ViewHolder并不能动态改变，除非执行notifyItemRangeChanged()或者notifyDatasetChanged(。
            holder.itemView.setTag(dataPosi +"");
            if(holder != null) {
                // Listeners are read at bind time, so one set after a row was bound only reaches
                // that row on its next bind. The callbacks receive a null AdapterView and the data
                // position.
                if (mClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mClickListener.onItemClick(null, holder.itemView, dataPosi, itemId);
                        }
                    });
                }
                if (mLongClickListener != null) {
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                             return mLongClickListener.onItemLongClick(null, holder.itemView, dataPosi, itemId);
                        }
                    });
                }
            }
        }

    }
    /**
     * Reads back the data position that onBindViewHolder stores as a string tag. Returns -1 when
     * the tag is missing, empty or not a number, which is the case for header and loading rows
     * unless something else tags them.
     */
    public int getOldPosition(RecyclerView.ViewHolder holder) {
        Object tagObj = holder.itemView.getTag();
        int ret = -1;
        if (tagObj != null) {
            String tag = String.valueOf(tagObj);
            if (!TextUtils.isEmpty(tag)) {
                try {
                    ret = Integer.valueOf(String.valueOf(tag));
                } catch (NumberFormatException e) {

                }
            }
        }

        return ret;
    }
    public abstract void onBindHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        // The header takes position 0 and the loading row takes the last position. Example: a
        // header, a loading row and 3 items give 5 positions, typed HEADER, ITEM, ITEM, ITEM,
        // LOADING. With no data and both extra rows, positions 0 and 1 are header and loading.
        return position == 0 && hasHeaderView() ? ITEM_VIEW_TYPE_HEADER :
                hasLoadingLayout() && position + 1 == getItemCount() ? ITEM_VIEW_TYPE_LOADING : ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Data size plus one for each extra row present; an empty list with neither row gives 0.
        int notDataItemCount = 0;
        notDataItemCount += hasLoadingLayout() ? 1 : 0;
        notDataItemCount += hasHeaderView() ? 1 : 0;
        return mDataList.size() + notDataItemCount;
    }

    public int getDataCount() {
        return mDataList.size();
    }

    public List<T> getData() {
        // Returns the live list; callers that change it must notify the adapter themselves before
        // RecyclerView redraws.
        return mDataList;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener longClickListener) {
        this.mLongClickListener = longClickListener;
    }

    public void setLoaidngLayout(BottomLoadStateView loaidngLayout) {
        this.mLoadingLayout = loaidngLayout;
    }

    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
        // Expects a non-null view, since its layout params are replaced at once with full width
        // and wrapped height.
        ViewGroup.LayoutParams lp =  new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderView.setLayoutParams(lp);
    }

    public boolean hasHeaderView() {
        return mHeaderView != null;
    }

    public boolean hasLoadingLayout() {
        return mLoadingLayout != null;
    }


    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public BottomLoadStateView loadingLayout;

        public LoadingViewHolder(BottomLoadStateView v) {
            super(v);

            loadingLayout = v;
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public View headerView;

        public HeaderViewHolder(View hv) {
            super(hv);

            headerView = hv;
        }

    }

    public Context getContext() {
        return mContext;
    }


    @SuppressWarnings("ResourceType")
    public View setAdapterViewItem(ViewGroup parent, @LayoutRes int layoutId) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(parent == null){
            Log.w(TAG, "没有parent，adapter item可能不会match_parent");
        }
        // Inflates without attaching. With a null parent, LayoutInflater drops the root layout
        // params from the XML, which is why the warning is logged.
        return inflater.inflate(layoutId, parent, false);
    }

}
