/*
 * Adapter for the circle list. It sets up a vertical layout, an inset divider, the load-more
 * footer and an empty-page view with the no-circle icon and text. Each row shows a circle's
 * picture and name with an always-visible follow button. Row and button taps are forwarded to
 * OnItemClickListener with the holder's current adapter position. The activity gives the listener
 * to the adapter, and onBindViewHolder copies it into each holder, so a holder reports taps only
 * after it has been bound.
 */
package com.briraria.buy.module.community.userpage.circle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbemex.shop.repository.data.UserCircleListBean;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.view.appwidget.FollowButton;
import com.briraria.buy.view.decoration.DividerOverDecoration;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;
import com.briraria.buy.view.status.DefaultEmptyPageView;

import java.util.List;

import org.utils.base.view.Dimens;

final class UserCircleListAdapter extends SimpleCellListAdapter<
        UserCircleListAdapter.ItemHolder,
        UserCircleListBean.ItemBean
>{

    private OnItemClickListener onItemClickListener;

    public UserCircleListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        DividerOverDecoration dividerItemDecoration = new DividerOverDecoration(true);
        dividerItemDecoration.setMargin(Dimens.px(context, context.getResources().getDimensionPixelOffset(R.dimen.spacing_small)), 0);
        setItemDecoration(dividerItemDecoration);
        // Enables load-more; the activity supplies the callback through setOnLoadMoreListener.
        openLoadMore();
        // Shown when the list is empty, with the circle-specific icon and text set once the status
        // view is created.
        addStatusView(new DefaultEmptyPageView() {
            @Override
            public void onStatusViewCreated() {
                setIcon(R.drawable.ic_empty_default);
                setText(R.string.empty_page_no_circle);
            }
        });
    }

    @Override
    public ItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container, int viewType) {
        return new ItemHolder(inflater, container);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindModel(getItem(position));
        // The listener is copied on every bind, so recycled holders always carry the adapter's
        // current listener.
        holder.onItemClickListener = onItemClickListener;
    }

    /**
     * Linear scan that removes only the first row whose id equals circleId and then stops; if no
     * row matches, the list is unchanged. circleId must be non-null because equals is called on
     * it, while a row with a null id simply does not match.
     */
    public void removeItemById(String circleId) {
        List<UserCircleListBean.ItemBean> list = getList();
        for(int i = 0; i < list.size(); i++){
            UserCircleListBean.ItemBean itemBean = getItem(i);
            if (circleId.equals(itemBean.getId())) {
                notifyDataItemRemove(i);
                break;
            }
        }
    }

    /**
     * Row for one circle: the picture, the name and the follow button, whose taps are routed
     * through onItemClickListener.
     */
    static class ItemHolder extends ViewHolderModel<UserCircleListBean.ItemBean> {

        private ImageView ivAvatar;
        private TextView tvName;
        private FollowButton followButton;

        private OnItemClickListener onItemClickListener;
        private Context mContext;

        public ItemHolder(LayoutInflater inflater, ViewGroup container) {
            // The fans list inflates the same row layout.
            super(inflater.inflate(R.layout.list_item_fans_circle_follow, container, false));
            mContext = inflater.getContext();

            // In circle rows the follow button is always shown, because nothing in bindModel hides
            // it.
            followButton.setVisibility(View.VISIBLE);

            // The listener field is read at tap time, not at construction, so a tap before the
            // first bind does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemClickListener) {
                        // Sends the holder's position at tap time, which the activity uses to look
                        // up the item.
                        onItemClickListener.onItemClick(ItemHolder.this.getCellAdapterPosition());
                    }
                }
            });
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
        public void bindModel(UserCircleListBean.ItemBean model) {
            // Loads the circle's picture into the avatar view with the shared avatar options.
            Glide.with(mContext)
                    .load(model.getPic())
                    .apply(GlideUtils.avatarOptions())
                    .into(ivAvatar);
            tvName.setText(model.getName());
        }

        @Override
        protected void bindView() {
            // The constructor uses followButton right after super(...), so these lookups have to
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
