/*
 * Supplies the single header row of the comment detail list: the comment's author avatar, name,
 * floor, text, time, reply count and picture grid. The cell holds at most one CommentDetailBean
 * and reports one row only while a bean is set. It raises or lowers the reply count on that same
 * bean in place, so the activity, which shares the bean, reads the updated number. Tapping a
 * picture opens ImagePreviewActivity on all of the comment's pictures, starting at the tapped
 * index.
 */
package com.briraria.buy.module.community.post.detail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalmemex.imagepicker.ImagePreviewActivity;
import com.dalmemex.imagepicker.model.MediaBean;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.module.community.post.PostCommentPictureAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import java.util.ArrayList;
import java.util.List;

import org.dalmemex.view.SimpleGridView;
import org.dalmemex.view.recyclerview.RecyclerViewCell;

public class CommentDetailHeaderCell extends RecyclerViewCell<CommentDetailHeaderCell.CommentHolder> {

    private CommentDetailBean commentDetailBean;

    @Override
    protected CommentHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CommentHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(CommentHolder holder, int position) {
        holder.bindModel(commentDetailBean);
    }

    @Override
    public int getCount() {
        // A null bean gives zero rows, so the header disappears while the adapter is being reset.
        return commentDetailBean == null ? 0 : 1;
    }

    public void updateSource(CommentDetailBean bean) {
        this.commentDetailBean = bean;
    }

    /**
     * Changes the shared bean, so a count of 5 becomes 6 everywhere the bean is read; a bean must
     * already have been set through updateSource.
     */
    public void addReplyNumber(){
        commentDetailBean.setReply_num(commentDetailBean.getReply_num() + 1);
        notifyItemChanged();
    }

    public void subReplyNumber(){
        // Lowers the count by one without checking its current value, then redraws the row.
        commentDetailBean.setReply_num(commentDetailBean.getReply_num() - 1);
        notifyItemChanged();
    }

    public int getReplyNumber(){
        return commentDetailBean.getReply_num();
    }


    /**
     * Binds one CommentDetailBean into the header layout and owns the picture grid adapter and its
     * click handling.
     */
    static class CommentHolder extends ViewHolderModel<CommentDetailBean> {
        private Context mContext;
        public CommentHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_post_comment_detail_header_v3, parent, false));
            mContext = inflater.getContext();
            mGridViewAdapter = new PostCommentPictureAdapter();
            mGridViewAdapter.setOnImageItemClickListener(new PostCommentPictureAdapter.OnImageItemClickListener() {
                @Override
                public void onImageItemClick(int position) {
                    ArrayList<MediaBean> mediaList = new ArrayList<>();
                    // Reads the bean last bound to this holder at click time, so the preview
                    // always matches the row as currently shown.
                    List<String> mList = commentDetailBean.getPic();
                    for (String path : mList) {
                        mediaList.add(new MediaBean(path, 0));
                    }
                    Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                    intent.putExtra("mediaList", mediaList);
                    // The tapped grid index becomes the preview's starting picture.
                    intent.putExtra("currentPosition", position);
                    mContext.startActivity(intent);
                }
            });
            mGridView.setAdapter(mGridViewAdapter);
        }

        private PostCommentPictureAdapter mGridViewAdapter;

        private SimpleGridView mGridView;
        private ImageView ivAvatar;
        private TextView tvUserName;
        private TextView tvFloor;
        private TextView tvContent;
        private TextView tvCreateTime;
        private TextView tvReplyQuantity;

        private CommentDetailBean commentDetailBean;

        @Override
        public void bindModel(CommentDetailBean bean) {
            this.commentDetailBean = bean;


            Glide.with(mContext).load(bean.getAvatar()).apply(GlideUtils.primaryOptions()).into(ivAvatar);
            tvUserName.setText(bean.getUser_name());
            // The floor number is formatted through the format_floor string resource.
            tvFloor.setText(mContext.getString(R.string.format_floor, bean.getFloor()));
            tvContent.setText(bean.getContent());
            tvCreateTime.setText(bean.getCreate_time());
            tvReplyQuantity.setText(String.valueOf(bean.getReply_num()));
            // A comment without pictures hides the grid and clears its adapter, so pictures from a
            // previously bound bean never remain.
            if (CollectionUtils.listSize(bean.getPic()) == 0) {
                mGridView.setVisibility(View.GONE);
                mGridViewAdapter.updateSource(null);
            } else {
                mGridView.setVisibility(View.VISIBLE);
                mGridViewAdapter.updateSource(bean.getPic());
            }
        }

        @Override
        protected void bindView() {
            mGridView = findViewById(R.id.mGridView);
            ivAvatar = findViewById(R.id.iv_avatar);
            tvUserName = findViewById(R.id.tv_user_name);
            tvFloor = findViewById(R.id.tv_floor);
            tvContent = findViewById(R.id.tv_content);
            tvCreateTime = findViewById(R.id.tv_create_time);
            tvReplyQuantity = findViewById(R.id.tv_reply_quantity);
        }
    }
}
