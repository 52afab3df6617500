/*
 * Provides the recommend feed's circle strip as one list row that hosts a nested horizontal
 * RecyclerView. The outer cell binds the whole circle list to that single row. The row's
 * TypeListAdapter draws one avatar-and-name item per circle. A tap on an inner item travels up as
 * its index through the row holder to OnCircleItemClickListener, and getItem turns that index back
 * into a circle.
 */
package com.briraria.buy.module.home.community.recommend;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.CircleListBean;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.view.listener.OnAdapterItemClickListener;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import java.util.List;

import org.dalmemex.view.recyclerview.RecyclerViewCell;

class CircleCell extends RecyclerViewCell<CircleCell.TypeHolder> {
    /**
     * This list is shared with the nested adapter by reference. updateSource only swaps the
     * reference and does not notify, so the owning adapter must refresh afterwards.
     */
    private List<CircleListBean.ItemBean> list;
    private OnCircleItemClickListener onCircleItemClickListener;

    interface OnCircleItemClickListener {

        void onCircleItemClick(int position);
    }

    public void setOnCircleItemClickListener(OnCircleItemClickListener onCircleItemClickListener) {
        this.onCircleItemClickListener = onCircleItemClickListener;
    }

    @Override
    protected TypeHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new TypeHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(TypeHolder holder, int position) {
        // The listener is copied on every bind so that recycled holders pick up the current one.
        holder.onCircleItemClickListener = onCircleItemClickListener;
        // The single row receives the entire list, not the element at position.
        holder.bindModel(list);
    }

    public void updateSource(List<CircleListBean.ItemBean> list) {
        this.list = list;
    }

    /**
     * position here is the index inside the horizontal strip, as reported by a circle click. There
     * is no bounds or null check.
     */
    public CircleListBean.ItemBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // The cell shows at most one row. A null or empty list gives 0 rows and hides the strip
        // entirely. For example, 5 circles give 1 row holding all 5.
        return CollectionUtils.listSize(list) == 0 ? 0 : 1;
    }

    static class TypeHolder extends ViewHolderModel<List<CircleListBean.ItemBean>> {

        private RecyclerView mRecyclerView;

        private TypeListAdapter mAdapter;
        private OnCircleItemClickListener onCircleItemClickListener;
        private Context mContext;

        /**
         * mRecyclerView is assigned only in bindView, so this constructor relies on bindView
         * having already run inside the super constructor before setAdapter is called.
         */
        public TypeHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.layout_wrap_recyclerview, parent, false));
            mContext = inflater.getContext();
            mAdapter = new TypeListAdapter(mContext);
            // The click callback reads the holder's listener field when the tap happens. A
            // listener assigned later by onBindViewHolder therefore still takes effect. The null
            // check covers a holder that was never bound.
            mAdapter.setOnAdapterItemClickListener(new OnAdapterItemClickListener() {
                @Override
                public void onAdapterItemClick(int position) {
                    if (onCircleItemClickListener != null) {
                        onCircleItemClickListener.onCircleItemClick(position);
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter.getAdapter());
        }


        @Override
        public void bindModel(List<CircleListBean.ItemBean> data) {
            // Rebinding hands the list to the nested adapter, which redraws the strip.
            mAdapter.updateSource(data);
        }

        @Override
        protected void bindView() {
            mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);

        }


    }

    static class TypeListAdapter extends
            SimpleCellListAdapter<TypeListAdapter.TypeHolder, CircleListBean.ItemBean> {

        /**
         * The inner list scrolls horizontally, and it has no status views or load-more of its own.
         */
        public TypeListAdapter(Context context) {
            super(context);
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

            private ImageView ivImage;
            private TextView tvName;
            private Context mContext;

            /**
             * ivImage and tvName are filled by bindView. bindModel depends on them being non-null.
             */
            public TypeHolder(LayoutInflater inflater, ViewGroup parent) {
                super(inflater.inflate(R.layout.list_item_commuity_type, parent, false));
                mContext = inflater.getContext();
            }

            @Override
            public void bindModel(CircleListBean.ItemBean data) {
                // Circle images are cropped round on top of the shared primary Glide options.
                Glide.with(mContext)
                        .load(data.getPic())
                        .apply(GlideUtils.primaryOptions().circleCrop())
                        .into(ivImage);
                tvName.setText(data.getName());
            }

            @Override
            protected void bindView() {
                ivImage = (ImageView) findViewById(R.id.iv_image);
                tvName = (TextView) findViewById(R.id.tv_name);
            }
        }
    }

}
