/*
 * Adapts user items to a vertical list with load-more enabled, rendering each row as an avatar and
 * a nickname. The activity fills it through updateSource and updateMore and reads its page index
 * for the next request.
 */
package com.briraria.buy.v2.module.community.userpage.fans;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.UserListBean;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

final class UserFansListAdapter extends
        SimpleCellListAdapter<UserFansListAdapter.ItemHolder, UserListBean.ItemBean> {

    public UserFansListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        // Enables load-more so the activity's listener is asked for further pages.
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

    static class ItemHolder extends ViewHolderModel<UserListBean.ItemBean> {

        private Context mContext;

        public ItemHolder(LayoutInflater inflater, ViewGroup parent) {
            // Uses the shared fans/follow row layout, inflated without attaching so the
            // RecyclerView adds the view itself.
            super(inflater.inflate(R.layout.v2_list_item_fans_follow, parent, false));
            // The inflater's context is kept for loading avatars in bindModel.
            mContext = inflater.getContext();
        }

        @Override
        public void bindModel(UserListBean.ItemBean model) {
            // Shows the user's avatar and nick_name in the row's two views.
            ImageUtils.loadAvatar(mContext, model.getAvatar(), ivAvatar);
            tvName.setText(model.getNick_name());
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
