/*
 * Renders each UserListBean.ItemBean as one row with an avatar and a nickname, in a linear list
 * with load-more turned on. The activity feeds it rows and listens for its load-more event.
 * ItemHolder inflates the row layout, keeps the context from the inflater, and looks up its views
 * in bindView, which bindModel depends on.
 */
package com.briraria.buy.v2.module.community.userpage.follow;

import android.content.Context;
import android.support.annotation.NonNull;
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

final class UserFollowListAdapter extends SimpleCellListAdapter<UserFollowListAdapter.ItemHolder, UserListBean.ItemBean> {
    public UserFollowListAdapter(Context context) {
        super(context);
        // A LinearLayoutManager built this way lays rows out vertically.
        setLayoutManager(new LinearLayoutManager(context));
        // Enables the load-more behaviour that triggers the listener the activity registers.
        openLoadMore();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        return new ItemHolder(layoutInflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // The item at the adapter position is handed to the holder, which fills the avatar and
        // name.
        holder.bindModel(getItem(position));
    }

    static class ItemHolder extends ViewHolderModel<UserListBean.ItemBean> {
        private Context mContext;
        private ImageView ivAvatar;
        private TextView tvName;

        public ItemHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater.inflate(R.layout.v2_list_item_fans_follow, parent, false));
            // The inflater's context is stored for the avatar image load in bindModel.
            mContext = layoutInflater.getContext();
        }

        @Override
        public void bindModel(UserListBean.ItemBean itemBean) {
            // Uses the views set in bindView; if that lookup has not run, these fields are still
            // null.
            ImageUtils.loadAvatar(mContext, itemBean.getAvatar(), ivAvatar);
            tvName.setText(itemBean.getNick_name());
        }

        @Override
        protected void bindView() {
            ivAvatar = findViewById(R.id.iv_avatar);
            tvName = findViewById(R.id.tv_name);
        }
    }
}
