/*
 * Renders followed users as rows with an avatar, a nickname and a follow button, on top of
 * SimpleCellListAdapter with load-more and an empty-page view enabled. Each ItemHolder attaches
 * its click listeners once in its constructor, and every bind hands the holder the adapter's
 * current OnFollowItemClickListener, so clicks report the holder's position at click time to the
 * listener set most recently. The follow button is shown only when the reference user id belongs
 * to the viewer, and its selected state comes from each item's is_concern flag. removeUserItem
 * finds a row by user id and removes it through the base adapter.
 */
package com.briraria.buy.module.community.userpage.follow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbemex.shop.repository.data.UserListBean;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.UserCenter;
import com.briraria.buy.view.appwidget.FollowButton;
import com.briraria.buy.view.decoration.DividerOverDecoration;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;
import com.briraria.buy.view.status.DefaultEmptyPageView;

import java.util.List;

import org.utils.base.view.Dimens;

final class UserFollowListAdapter extends SimpleCellListAdapter<UserFollowListAdapter.ItemHolder, UserListBean.ItemBean> {
    /**
     * Must be set before rows are bound, since onBindViewHolder checks it on every bind.
     */
    private String referUserId;

    static class ItemHolder extends ViewHolderModel<UserListBean.ItemBean> {
        private ImageView ivAvatar;
        private TextView tvName;
        private FollowButton followButton;
        private Context mContext;
        private OnFollowItemClickListener onFollowItemClickListener;


        public ItemHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_fans_circle_follow, parent, false));
            mContext = inflater.getContext();
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener stays null until the holder is first bound, so clicks before
                    // that are dropped.
                    if (onFollowItemClickListener != null) {
                        // The position is read at click time, so it stays correct after earlier
                        // rows have been removed.
                        onFollowItemClickListener.onFollowItemClick(getCellAdapterPosition());
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFollowItemClickListener != null) {
                        onFollowItemClickListener.onItemClick(getCellAdapterPosition());
                    }
                }
            });
            followButton.setType(1);
        }

        @Override
        public void bindModel(UserListBean.ItemBean itemBean) {
            // Loads the avatar with the shared avatar options into the row's image view.
            Glide.with(mContext)
                    .load(itemBean.getAvatar())
                    .apply(GlideUtils.avatarOptions())
                    .into(ivAvatar);
            tvName.setText(itemBean.getNick_name());
        }

        @Override
        protected void bindView() {
            ivAvatar = findViewById(R.id.iv_avatar);
            tvName = findViewById(R.id.tv_name);
            followButton = findViewById(R.id.action_follow);
        }
    }


    public UserFollowListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        DividerOverDecoration decoration = new DividerOverDecoration(true);
        decoration.setMargin(Dimens.px(context, context.getResources().getDimensionPixelOffset(R.dimen.spacing_small)), 0);
        setItemDecoration(decoration);
        // Turns on the load-more behaviour that the activity answers with its OnLoadMoreListener.
        openLoadMore();
        // Supplies the icon and text shown when the list has no users.
        addStatusView(new DefaultEmptyPageView() {
            @Override
            public void onStatusViewCreated() {
                setIcon(R.drawable.ic_empty_default);
                setText(R.string.empty_page_no_follow);
            }
        });
    }


    public void setReferUserId(String referUserId) {
        this.referUserId = referUserId;
    }

    private OnFollowItemClickListener onFollowItemClickListener;

    /**
     * One callback for the follow button and one for the rest of the row; each receives the
     * adapter position of the clicked row.
     */
    interface OnFollowItemClickListener {
        void onFollowItemClick(int position);


        void onItemClick(int position);
    }

    public void setOnFollowItemClickListener(OnFollowItemClickListener onFollowItemClickListener) {
        this.onFollowItemClickListener = onFollowItemClickListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ItemHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindModel(getItem(position));
        if (UserCenter.isMine(referUserId)) {
            holder.followButton.setVisibility(View.VISIBLE);
            // The selected state mirrors the item's is_concern flag.
            holder.followButton.setSelected(ServerField.booleanValue(getItem(position).getIs_concern()));
        } else {
            holder.followButton.setVisibility(View.GONE);
        }
        // Reassigned on every bind, so holders created before the listener was set still pick it
        // up.
        holder.onFollowItemClickListener = onFollowItemClickListener;
    }


    /**
     * Linear scan that stops at the first matching id; when nothing matches, the list is
     * unchanged, and user_id must not be null because equals is called on it.
     */
    public void removeUserItem(String user_id) {
        List<UserListBean.ItemBean> list = getList();
        for (int i = 0; i < list.size(); i++) {
            if (user_id.equals(getItem(i).getUser_id())) {
                notifyDataItemRemove(i);
                break;
            }
        }
    }
}
