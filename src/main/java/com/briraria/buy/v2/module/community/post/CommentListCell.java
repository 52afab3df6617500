/*
 * Lays out the comment section of a post as a cell: position 0 is always a header, followed either
 * by one row per comment or, when the list is empty, by one empty-page placeholder 150dp tall.
 * Because the header takes the first slot, adapter positions are one ahead of list indexes, and
 * onBindViewHolder converts them before binding. updateSource replaces the list and updateMore
 * appends to it. Each comment holder reports reply taps to the registered listener with its list
 * index.
 */
package com.briraria.buy.v2.module.community.post;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.PostCommentListBean;
import com.briraria.buy.v2.util.CollectionUtils;
import com.briraria.buy.v2.util.DisplayUtils;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

import java.util.List;

import org.dalmemex.view.recyclerview.RecyclerViewCell;

class CommentListCell extends RecyclerViewCell<RecyclerView.ViewHolder> {
    /**
     * While null the cell has zero rows; an empty list instead shows the header and the
     * placeholder.
     */
    private List<PostCommentListBean.ItemBean> mList;
    private OnCommentItemClickListener onCommentItemClickListener;

    public void setOnCommentItemClickListener(OnCommentItemClickListener onCommentItemClickListener) {
        this.onCommentItemClickListener = onCommentItemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View types match getItemViewType: 0 is the header, 1 a comment row, 2 the empty
        // placeholder.
        if (viewType == 0) {
            holder = new DefaultViewHolder(inflater.inflate(R.layout.v2_item_list_header, container, false));
        } else if (viewType == 1) {
            holder = new CommentHolder(inflater, container);
        } else if (viewType == 2) {
            holder = new DefaultViewHolder(inflater.inflate(R.layout.v2_layout_empty_page_default, container, false));
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // The placeholder's height is fixed at 150dp converted to pixels for the current
            // display, replacing whatever height the layout declares.
            params.height = DisplayUtils.dip2px(inflater.getContext(), 150);
            holder.itemView.setLayoutParams(params);
        }
        return holder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentHolder) {
            CommentHolder commentHolder = (CommentHolder) holder;
            // Subtracts one for the header: adapter position 3 binds mList.get(2), and the holder
            // reports index 2 on reply taps and shows floor 3. position must be set before
            // bindModel, since the floor label reads it.
            commentHolder.position = position - 1;
            // The listener is copied on every bind, so one registered after the rows were created
            // reaches them at their next bind.
            commentHolder.onCommentItemClickListener = onCommentItemClickListener;
            commentHolder.bindModel(mList.get(position - 1));
        }
    }

    /**
     * Takes a list index, not an adapter position, which is the value reply taps already deliver.
     */
    public PostCommentListBean.ItemBean getItem(int position) {
        return mList.get(position);
    }

    public void updateSource(List<PostCommentListBean.ItemBean> list) {
        // The list is kept by reference, and later updateMore calls add to this same list object.
        mList = list;
    }

    public void updateMore(List<PostCommentListBean.ItemBean> list) {
        // Null or empty batches are skipped; a non-empty batch needs updateSource to have set a
        // list first.
        if (CollectionUtils.listSize(list) != 0) {
            mList.addAll(list);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three comments, positions 1 to 3 are type 1; with none, position 1 is type
        // 2.
        return position == 0 ? 0 : (CollectionUtils.listSize(mList) != 0 ? 1 : 2);
    }

    public int getDataSize() {
        return CollectionUtils.listSize(mList);
    }

    @Override
    public int getCount() {
        // Example: a null list gives 0 rows, an empty list gives 2 (header and placeholder), and
        // three comments give 4.
        return mList == null ? 0 : (CollectionUtils.listSize(mList) == 0 ? 2 : CollectionUtils.listSize(mList) + 1);
    }

    static class CommentHolder extends ViewHolderModel<PostCommentListBean.ItemBean> {
        private Context mContext;
        private ImageView ivAvatar;
        private TextView tvUserName;
        private TextView tvFloor;
        private TextView tvContent;
        private TextView tvCreateTime;
        private TextView actionReply;
        /**
         * List index of the bound comment, used both for the floor number and for reply taps.
         */
        private int position;
        private OnCommentItemClickListener onCommentItemClickListener;

        public CommentHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater.inflate(R.layout.v2_list_item_post_comment, container, false));
            mContext = inflater.getContext();
            // Set once per holder but reads the position and listener fields at click time, so it
            // always reports the latest bind.
            actionReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCommentItemClickListener != null) {
                        onCommentItemClickListener.onReplyItemClick(position);
                    }
                }
            });
        }

        @Override
        public void bindModel(PostCommentListBean.ItemBean itemsBean) {
            ImageUtils.loadAvatar(mContext, itemsBean.getAvatar(), ivAvatar);
            tvUserName.setText(itemsBean.getUser_name());
            tvFloor.setText(mContext.getString(R.string.format_floor, position + 1));
            tvContent.setText(itemsBean.getContent());
            tvCreateTime.setText(itemsBean.getCreate_time());
        }

        @Override
        protected void bindView() {
            ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
            tvUserName = (TextView) findViewById(R.id.tv_user_name);
            tvFloor = (TextView) findViewById(R.id.tv_floor);
            tvContent = (TextView) findViewById(R.id.tv_content);
            tvCreateTime = (TextView) findViewById(R.id.tv_create_time);
            actionReply = (TextView) findViewById(R.id.action_reply);
        }
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder {

        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }

    interface OnCommentItemClickListener {
        void onReplyItemClick(int position);
    }
}
