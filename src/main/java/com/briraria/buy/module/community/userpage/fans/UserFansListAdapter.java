/*
 * Adapter for the fans list. It sets up a vertical layout, an inset divider, the load-more footer
 * and an empty-page view with the no-fans icon and text. Each row shows a fan's avatar and
 * nickname. The follow button's visibility and selected state are set twice: first in bindModel,
 * based on the row's own user id, and then in onBindViewHolder, based on referUserId. Because the
 * second step runs last, its result is what the user sees. Row and button taps go to
 * OnItemClickListener with the holder's adapter position.
 */
package com.briraria.buy.module.community.userpage.fans;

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

import org.utils.base.view.Dimens;

final class UserFansListAdapter extends SimpleCellListAdapter<
        UserFansListAdapter.ItemHolder,
        UserListBean.ItemBean
>{

    private OnItemClickListener onItemClickListener;
    /**
     * The user whose fans are listed; it is compared with the signed-in user in onBindViewHolder.
     */
    private String referUserId;

    public UserFansListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        DividerOverDecoration dividerItemDecoration = new DividerOverDecoration(true);
        dividerItemDecoration.setMargin(Dimens.px(context, context.getResources().getDimensionPixelOffset(R.dimen.spacing_small)), 0);
        setItemDecoration(dividerItemDecoration);
        // Enables load-more; the activity supplies the callback through setOnLoadMoreListener.
        openLoadMore();
        addStatusView(new DefaultEmptyPageView() {
            @Override
            public void onStatusViewCreated() {
                setIcon(R.drawable.ic_empty_no_fans);
                setText(R.string.empty_page_no_fans);
            }
        });
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container, int viewType) {
        return new ItemHolder(inflater, container);
    }
    public void setReferUserId(String referUserId) {
        this.referUserId = referUserId;
    }


    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindModel(getItem(position));
        // Runs after bindModel, so this result wins. On the signed-in user's own list every row
        // shows the button, selected when is_concern is true. On anyone else's list every button
        // is hidden, even on a row that is the signed-in user.
        if (UserCenter.isMine(referUserId)) {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setSelected(ServerField.booleanValue(getItem(position).getIs_concern()));
        } else {
            holder.followButton.setVisibility(View.GONE) ;
        }
        // Copied on every bind so recycled holders carry the current listener.
        holder.onItemClickListener = onItemClickListener;
    }

    /**
     * Row for one fan: the row opens the fan's page and the follow button reaches onFollowItemClick.
     */
    static class ItemHolder extends ViewHolderModel<UserListBean.ItemBean> {

        private ImageView ivAvatar;
        private TextView tvName;
        private FollowButton followButton;

        private OnItemClickListener onItemClickListener;
        private Context mContext;

        public ItemHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater.inflate(R.layout.list_item_fans_circle_follow, container, false));
            // Kept for the Glide avatar load in bindModel.
            mContext = inflater.getContext();


            // The listener field is read at tap time, so taps before the first bind are ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(ItemHolder.this.getCellAdapterPosition());
                    }
                }
            });
            // Uses the holder's position at tap time, which the activity uses to find the item and
            // its is_concern.
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onFollowItemClick(ItemHolder.this.getCellAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void bindModel(UserListBean.ItemBean model) {
            // Loads the fan's avatar into the row with the shared avatar options.
            Glide.with(mContext)
                    .load(model.getAvatar())
                    .apply(GlideUtils.avatarOptions())
                    .into(ivAvatar);
            tvName.setText(model.getNick_name());
            // Shows the button only for a row that is the signed-in user, selected from
            // is_concern; onBindViewHolder then resets both properties.
            if (UserCenter.isMine(model.getUser_id())) {
                followButton.setVisibility(View.VISIBLE);
                followButton.setSelected(ServerField.booleanValue(model.getIs_concern()));
            } else {
                followButton.setVisibility(View.GONE) ;
            }
        }

        @Override
        protected void bindView() {
            // The constructor wires followButton right after super(...), so these lookups have to
            // run during the ViewHolderModel constructor.
            ivAvatar = findViewById(R.id.iv_avatar);
            tvName = findViewById(R.id.tv_name);
            followButton = findViewById(R.id.action_follow);
        }
    }

    /**
     * Implemented by the activity: one callback for a row tap and one for the follow button, both
     * given the adapter position.
     */
    interface OnItemClickListener{
        void onItemClick(int position);
        void onFollowItemClick(int position);
    }
}
