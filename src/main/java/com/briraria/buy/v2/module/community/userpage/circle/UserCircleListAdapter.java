/*
 * Adapts circle items to a vertical list with load-more enabled, rendering each row as an avatar
 * image and a name. The activity supplies pages through updateSource and updateMore and reads
 * getPage and getItem back from it.
 */
package com.briraria.buy.v2.module.community.userpage.circle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.UserCircleListBean;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

final class UserCircleListAdapter extends
        SimpleCellListAdapter<UserCircleListAdapter.ItemHolder, UserCircleListBean.ItemBean> {

    public UserCircleListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        // Turns on load-more so the activity's OnLoadMoreListener can request further pages.
        openLoadMore();
    }

    @Override
    public ItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
        return new ItemHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindModel(getItem(position));
    }

    static class ItemHolder extends ViewHolderModel<UserCircleListBean.ItemBean> {

        private Context mContext;

        public ItemHolder(LayoutInflater inflater, ViewGroup parent) {
            // Reuses the fans/follow row layout; inflating with attachToRoot false leaves adding
            // the view to the RecyclerView.
            super(inflater.inflate(R.layout.v2_list_item_fans_follow, parent, false));
            // The inflater's context is kept for the image loader used in bindModel.
            mContext = inflater.getContext();
        }

        @Override
        public void bindModel(UserCircleListBean.ItemBean model) {
            // The circle's pic is shown in the avatar slot and its name in the name slot.
            ImageUtils.loadAvatar(mContext, model.getPic(), ivAvatar);
            tvName.setText(model.getName());
        }

        private ImageView ivAvatar;
        private TextView tvName;

        @Override
        protected void bindView() {
            ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
            tvName = (TextView) findViewById(R.id.tv_name);
        }
    }
}
