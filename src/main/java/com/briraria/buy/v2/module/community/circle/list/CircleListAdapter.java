/*
 * Adapter for the circle list: a vertical linear list with load-more turned on, where each row
 * shows a circle's avatar and name. Rows are inflated by ItemHolder and filled through bindModel
 * with the item at their position.
 */
package com.briraria.buy.v2.module.community.circle.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.CircleListBean;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

final class CircleListAdapter extends SimpleCellListAdapter<CircleListAdapter.ItemHolder, CircleListBean.ItemBean> {

    public CircleListAdapter(Context context) {
        super(context);
        // The layout manager and load-more are set up here, so the activity only attaches the
        // adapter and registers its listeners.
        setLayoutManager(new LinearLayoutManager(context));
        openLoadMore();
    }

    @Override
    public ItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container, int viewType) {
        return new ItemHolder(inflater, container);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindModel(getItem(position));
    }

    static class ItemHolder extends ViewHolderModel<CircleListBean.ItemBean> {
        private Context mContext;
        private ImageView ivAvatar;
        private TextView tvName;

        public ItemHolder(LayoutInflater inflater, ViewGroup container) {
            // Uses the fans/follow list item layout, which supplies the iv_avatar and tv_name
            // views looked up in bindView.
            super(inflater.inflate(R.layout.v2_list_item_fans_follow, container, false));
            mContext = inflater.getContext();
        }

        @Override
        public void bindModel(CircleListBean.ItemBean itemBean) {
            // The context taken from the inflater in the constructor is what loads the avatar
            // image.
            ImageUtils.loadAvatar(mContext, itemBean.getPic(), ivAvatar);
            tvName.setText(itemBean.getName());
        }

        @Override
        protected void bindView() {
            ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
            tvName = (TextView) findViewById(R.id.tv_name);
        }
    }
}
