/*
 * A cell of a multi-cell list that shows all circles as a single row holding a horizontal
 * RecyclerView. The cell counts one row while the circle list has items and none when it is empty,
 * and binding hands the whole list to TypeHolder, which passes it to its inner TypeListAdapter. A
 * tap in the inner list goes through OnAdapterItemClickListener to the holder's listener, and the
 * holder copies that listener from the cell at bind time. updateSource only stores the list, so
 * the owning adapter has to refresh the view.
 */
package com.briraria.buy.v2.module.home.community.recommend;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.CircleListBean;
import com.briraria.buy.v2.util.CollectionUtils;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.view.listener.OnAdapterItemClickListener;
import com.briraria.buy.v2.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

import java.util.List;

import org.dalmemex.view.recyclerview.RecyclerViewCell;

class CircleCell extends RecyclerViewCell<CircleCell.TypeHolder> {
    private List<CircleListBean.ItemBean> list;
    private OnCircleItemClickListener onCircleItemClickListener;

    public void setOnCircleItemClickListener(OnCircleItemClickListener onCircleItemClickListener) {
        this.onCircleItemClickListener = onCircleItemClickListener;
    }

    @Override
    protected TypeHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new TypeHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(CircleCell.TypeHolder holder, int position) {
        // Copied on every bind because holders can be reused; the inner click handler reads this
        // field at click time, so a listener set after construction still takes effect.
        holder.onCircleItemClickListener = onCircleItemClickListener;
        // The whole list goes to the single row, and the position is not used.
        holder.bindModel(list);
    }

    public void updateSource(List<CircleListBean.ItemBean> list) {
        this.list = list;
    }

    /**
     * The position is an index into the circle list, such as one reported by onCircleItemClick; a
     * null list or an index outside the list throws.
     */
    public CircleListBean.ItemBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // Five circles give a count of 1 and a null or empty list gives 0, so the horizontal row
        // disappears when there is nothing to show.
        return CollectionUtils.listSize(list) == 0 ? 0 : 1;
    }

    interface OnCircleItemClickListener {
        void onCircleItemClick(int position);
    }

    static class TypeHolder extends ViewHolderModel<List<CircleListBean.ItemBean>> {
        private RecyclerView mRecyclerView;
        private OnCircleItemClickListener onCircleItemClickListener;

        private Context mContext;

        private TypeListAdapter mAdapter;

        public TypeHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.v2_layout_community_type, parent, false));
            mContext = inflater.getContext();
            mAdapter = new TypeListAdapter(mContext);
            // The inner adapter is built once per holder; its click handler checks for a listener
            // because one is only assigned later, in onBindViewHolder.
            mAdapter.setOnAdapterItemClickListener(new OnAdapterItemClickListener() {
                @Override
                public void onAdapterItemClick(int position) {
                    if(onCircleItemClickListener != null) {
                        onCircleItemClickListener.onCircleItemClick(position);
                    }
                }
            });
            // Uses mRecyclerView, which is assigned only in bindView, so bindView must have run by
            // this point.
            mRecyclerView.setAdapter(mAdapter.getAdapter());

        }

        @Override
        public void bindModel(List<CircleListBean.ItemBean> list) {
            // Replaces the inner adapter's data on every bind, so a reused holder shows the
            // current list.
            mAdapter.updateSource(list);
        }

        @Override
        protected void bindView() {
            mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        }
    }

    static class TypeListAdapter extends SimpleCellListAdapter<TypeListAdapter.TypeHolder, CircleListBean.ItemBean> {
        public TypeListAdapter(Context context) {
            super(context);
            // The inner list scrolls horizontally, so all circles share one row of the outer list.
            setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }

        @Override
        public TypeHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new TypeHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(TypeHolder holder, int position) {
            holder.bindModel(getItem(position));
        }

        static class TypeHolder extends ViewHolderModel<CircleListBean.ItemBean> {
            private Context mContext;
            private ImageView ivImage;
            private TextView tvName;


            public TypeHolder(LayoutInflater inflater, ViewGroup parent) {
                super(inflater.inflate(R.layout.v2_list_item_commuity_type, parent, false));
                this.mContext = inflater.getContext();
            }

            @Override
            public void bindModel(CircleListBean.ItemBean itemBean) {
                // Loads the circle's picture as an avatar and shows its name.
                ImageUtils.loadAvatar(mContext, itemBean.getPic(), ivImage);
                tvName.setText(itemBean.getName());

            }

            @Override
            protected void bindView() {
                ivImage = (ImageView) findViewById(R.id.iv_image);
                tvName = (TextView) findViewById(R.id.tv_name);
            }
        }
    }
}
