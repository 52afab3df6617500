/*
 * Renders the header of a post detail list as a single recycler cell: the title, author avatar,
 * name, creation time, an authority label and a follow button. The cell holds one
 * PostDetailViewV3Bean set through updateSource, and it reports a count of 0 until one is set and
 * 1 afterwards. On bind it hands its click listener to ContentHolder, whose avatar and follow
 * views forward taps to it. It then has the holder fill the views from the bean's user and post
 * parts.
 */
package com.briraria.buy.module.community.post;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbemex.shop.repository.data.PostDetailBean;
import com.obbemex.shop.repository.data.UserPageBean;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.UserCenter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import org.dalmemex.view.recyclerview.RecyclerViewCell;

class PostHeaderV3Cell extends RecyclerViewCell<PostHeaderV3Cell.ContentHolder> {
    private PostDetailViewV3Bean detailPageBean;
    private OnPostContentClickListener onPostContentClickListener;

    public void setOnPostContentClickListener(OnPostContentClickListener onPostContentClickListener) {
        this.onPostContentClickListener = onPostContentClickListener;
    }


    @Override
    protected ContentHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group, int viewType) {
        return new ContentHolder(inflater, group);
    }

    @Override
    protected void onBindViewHolder(ContentHolder holder, int position) {
        // Copied on every bind because the holder's click handlers read this field at tap time, so
        // a listener set after the holder was created still reaches recycled holders.
        holder.onPostContentClickListener = this.onPostContentClickListener;
        holder.bindModel(this.detailPageBean);
    }

    public void updateSource(PostDetailViewV3Bean detailPageBean) {
        this.detailPageBean = detailPageBean;
    }

    public PostDetailViewV3Bean getDetailPageBean() {
        return detailPageBean;
    }

    /**
     * Returns the same bean as getDetailPageBean.
     */
    public PostDetailViewV3Bean getPostDetailBean() {
        return detailPageBean;
    }

    @Override
    public int getCount() {
        return detailPageBean == null ? 0 : 1;
    }

    interface OnPostContentClickListener {

        void onAvatarClick();

        void onFollowClick();


    }


    static class ContentHolder extends ViewHolderModel<PostDetailViewV3Bean> {
        private View labelAuthority;
        private TextView tvPostTitle;
        private ImageView ivPostUserAvatar;
        private TextView tvPostUserName;
        private TextView tvPostTime;
        private View actionFollow;
        private Context mContext;
        private OnPostContentClickListener onPostContentClickListener;

        public ContentHolder(LayoutInflater inflater, ViewGroup group) {
            super(inflater.inflate(R.layout.item_post_detail_header, group, false));
            mContext = inflater.getContext();
            // The handler reads onPostContentClickListener when tapped rather than now, so taps
            // before the first bind, or while no listener is set, are ignored.
            ivPostUserAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onPostContentClickListener != null) {
                        onPostContentClickListener.onAvatarClick();
                    }
                }
            });

            actionFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPostContentClickListener != null) {
                        onPostContentClickListener.onFollowClick();
                    }
                }
            });

        }

        @Override
        public void bindModel(PostDetailViewV3Bean data) {

            // Dereferences userPageBean and postDetailBean without checks, so both must be set on
            // the bean. The follow button is hidden on the signed-in user's own profile; otherwise
            // its selected state shows whether is_concern is set.
            UserPageBean userPageBean = data.userPageBean;
            if (UserCenter.isMine(userPageBean.getUser_id())) {
                actionFollow.setVisibility(View.GONE);
            } else {
                actionFollow.setSelected(ServerField.booleanValue(userPageBean.getIs_concern()));
                actionFollow.setVisibility(View.VISIBLE);
            }

            if (ServerField.booleanValue(userPageBean.getIs_admin())) {
                labelAuthority.setVisibility(View.VISIBLE);
            } else {
                labelAuthority.setVisibility(View.GONE);
            }

            // These post fields are applied after the user-based visibility above, so the final
            // checks can override it. For an admin post by the signed-in user the label is forced
            // visible, and for a hidden post both the label and the follow button are hidden.
            // Example: is_admin true on the user but is_hide true on the post leaves the label
            // gone.
            PostDetailBean postDetailBean = data.postDetailBean;
            tvPostTitle.setText(postDetailBean.getTitle());
            Glide.with(mContext)
                    .load(postDetailBean.getAvatar())
                    .apply(GlideUtils.avatarOptions().circleCrop())
                    .into(ivPostUserAvatar);
            tvPostUserName.setText(postDetailBean.getUser_name());
            tvPostTime.setText(postDetailBean.getCreate_time());

            //管理员自己创建的帖子
            if (ServerField.booleanValue(postDetailBean.getIs_admin())
                    && UserCenter.isMine(postDetailBean.getUser_id())) {
                labelAuthority.setVisibility(View.VISIBLE);
            } else if (ServerField.booleanValue(postDetailBean.getIs_hide())) {
                // When neither branch applies, the earlier user-based visibility is left in place.
                labelAuthority.setVisibility(View.GONE);
                actionFollow.setVisibility(View.GONE);
            }

        }

        @Override
        protected void bindView() {
            // labelAuthority and actionFollow stay plain Views because only their visibility and
            // selected state are changed.
            labelAuthority = findViewById(R.id.label_authority);
            tvPostTitle = (TextView) findViewById(R.id.tv_post_title);
            ivPostUserAvatar = (ImageView) findViewById(R.id.iv_post_user_avatar);
            tvPostUserName = (TextView) findViewById(R.id.tv_post_user_name);
            tvPostTime = (TextView) findViewById(R.id.tv_post_time);
            actionFollow = findViewById(R.id.action_follow);
        }
    }


}
