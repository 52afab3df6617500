/*
 * Lays out a post's comments as a RecyclerView cell: a header row first, then one row per comment,
 * or a single empty-page row when the list is empty. Because of the header, each row position is
 * one more than its index in mList. onBindViewHolder, the holder's click handlers,
 * updateCommentItem and removeCommentItem all convert between the two. Each comment row shows the
 * author, floor, text, time, up to two inline replies with a row for the rest, and a picture grid.
 * All clicks go to one OnCommentItemClickListener, which the cell copies into each holder on every
 * bind. updateSource and updateMore change mList without notifying, while insertList,
 * removeCommentItem and updateCommentItem do notify.
 */
package com.briraria.buy.module.community.post;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.PostCommentListV3Bean;
import com.obbemex.shop.repository.data.ReplyItemBean;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.dalmemex.view.SimpleGridView;
import org.dalmemex.view.SimpleListView;
import org.dalmemex.view.adapter.ViewHolder;
import org.dalmemex.view.recyclerview.RecyclerViewCell;
import org.utils.base.view.Dimens;

class CommentListV3Cell extends RecyclerViewCell<RecyclerView.ViewHolder> {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // View types come from getItemViewType: 0 is the header, 1 a comment, 2 the empty page.
        if (viewType == 0) {
            return new DefaultViewHolder(inflater.inflate(R.layout.item_list_header, parent, false));
        } else if (viewType == 1) {
            return new CommentHolder(inflater, parent);
        } else if (viewType == 2) {
            // The empty page reuses the default empty layout with a comment-specific icon and
            // text. Its height is fixed at 300dp, converted to pixels by Dimens.px, so it fills
            // space below the header.
            final RecyclerView.ViewHolder viewHolder = new DefaultViewHolder(inflater.inflate(R.layout.layout_page_empty_default, parent, false));
            ((ImageView) viewHolder.itemView.findViewById(R.id.ivIcon)).setImageResource(R.drawable.ic_empty_default);
            ((TextView) viewHolder.itemView.findViewById(R.id.tvContent)).setText(R.string.empty_page_post_comment);
            final ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
            layoutParams.height = Dimens.px(inflater.getContext(), 300.0F);
            viewHolder.itemView.setLayoutParams(layoutParams);
            return viewHolder;
        }
        return null;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder macroHolder, int position) {
        // Header and empty-page rows need no binding. The listener is copied on each bind, so a
        // holder created before setOnCommentItemClickListener still gets the current one.
        if (macroHolder instanceof CommentHolder) {
            final CommentHolder holder = (CommentHolder) macroHolder;
            holder.onCommentItemClickListener = onCommentItemClickListener;
            // Subtracts one for the header row. For example, row 1 shows mList index 0.
            holder.bindModel(mList.get(position - 1));
        }
    }

    /**
     * Takes an mList index, not a row position. For example, with three comments, removing index 0
     * notifies that row 1 was removed. mList must be non-null.
     */
    public void removeCommentItem(int position) {
        mList.remove(position);
        if (mList.isEmpty()) {
            // The empty page takes the place of the last comment, so the row count stays two.
            notifyItemChanged(1);
        } else {
            notifyItemRemoved(position + 1);
        }
    }

    /**
     * Finds the first comment whose id equals commentId, replaces its reply list and reply count,
     * and refreshes its row at index + 1. If no comment matches, nothing changes. commentId must
     * not be null because equals is called on it.
     */
    public void updateCommentItem(String commentId, List<ReplyItemBean> reply, int totalSize) {
        for (int index = 0; index < mList.size(); index++) {
            if (commentId.equals(getItem(index).getId())) {
                getItem(index).setReplyList(reply);
                getItem(index).setReply_num(totalSize);
                notifyItemChanged(index + 1);
                break;
            }
        }
    }

    public PostCommentListV3Bean.ItemBean getItem(int position) {
        return mList.get(position);
    }

    private List<PostCommentListV3Bean.ItemBean> mList;

    /**
     * Keeps the given list itself and sends no notification, so the caller must refresh the cell.
     */
    public void updateSource(List<PostCommentListV3Bean.ItemBean> list) {
        mList = list;
    }

    public List<PostCommentListV3Bean.ItemBean> getList() {
        return mList;
    }

    /**
     * Creates mList if it is null, so even an empty page moves the cell from zero rows to header
     * plus empty page. It appends without notifying.
     */
    public void updateMore(List<PostCommentListV3Bean.ItemBean> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        final int size = CollectionUtils.listSize(list);
        if (size != 0) {
            mList.addAll(list);
        }
    }

    public void insertList(List<PostCommentListV3Bean.ItemBean> list) {
        // An empty or null list changes nothing and sends no notification.
        final int size = CollectionUtils.listSize(list);
        if (size != 0) {
            if (mList == null) {
                mList = new ArrayList<>();
                mList.addAll(list);
                notifyItemChanged();
            } else {
                mList.addAll(list);
                // The row count grows (and an empty page may give way to comments), so the whole
                // cell is refreshed.
                notifyItemChanged();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header.
        if (position == 0) {
            return 0;
        }
        final int typeCount = 1;
        final int itemCount = CollectionUtils.listSize(mList);
        // With no comments, the single remaining row becomes the empty page (type 1 + 1 = 2).
        if (itemCount == 0) {
            return typeCount + 1;
        }
        return 1;
    }

    public int getDataSize() {
        return CollectionUtils.listSize(mList);
    }

    @Override
    public int getCount() {
        // A null list gives no rows, not even the header. An empty list gives 2 rows (header and
        // empty page), and n comments give n + 1 rows. For example, 3 comments give 4 rows.
        return mList == null ? 0 : CollectionUtils.listSize(mList) == 0 ? 2 : CollectionUtils.listSize(mList) + 1;
    }

    private OnCommentItemClickListener onCommentItemClickListener;

    public void setOnCommentItemClickListener(OnCommentItemClickListener onCommentItemClickListener) {
        this.onCommentItemClickListener = onCommentItemClickListener;
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder {
        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A comment row. Every click handler turns the row position into an mList index by subtracting
     * one for the header and does nothing while no listener is set.
     */
    static class CommentHolder extends ViewHolderModel<PostCommentListV3Bean.ItemBean> {
        private ImageView ivAvatar;
        private TextView tvUserName;
        private TextView tvFloor;
        private TextView tvContent;
        private TextView tvCreateTime;
        private SimpleListView lvReply;
        private TextView tvReplyQuantity;
        private Context mContext;
        private SimpleGridView mGridView;
        private PostCommentPictureAdapter mGridViewAdapter;
        private ReplyListAdapter replyListAdapter;
        private OnCommentItemClickListener onCommentItemClickListener;

        public CommentHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater.inflate(R.layout.list_item_post_comment_v3, container, false));
            mContext = inflater.getContext();
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar click reports the comment's list index separately from a click on
                    // the whole row.
                    final int position = getCellAdapterPosition() - 1;
                    if (onCommentItemClickListener != null) {
                        onCommentItemClickListener.onCommentAvatarClick(position);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = getCellAdapterPosition() - 1;
                    if (onCommentItemClickListener != null) {
                        onCommentItemClickListener.onCommentItemClick(position);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final int position = getCellAdapterPosition() - 1;
                    if (onCommentItemClickListener != null) {
                        onCommentItemClickListener.onLongItemClick(position);
                    }
                    // Returns true, so the long press is consumed here.
                    return true;
                }
            });
            mGridViewAdapter = new PostCommentPictureAdapter();
            // A picture click reports both the comment's list index and the index of the picture
            // inside that comment.
            mGridViewAdapter.setOnImageItemClickListener(new PostCommentPictureAdapter.OnImageItemClickListener() {
                @Override
                public void onImageItemClick(int index) {
                    final int position = getCellAdapterPosition() - 1;
                    if (onCommentItemClickListener != null) {
                        onCommentItemClickListener.onCommentPictureItemClick(position, index);
                    }
                }
            });
            mGridView.setAdapter(mGridViewAdapter);
            replyListAdapter = new ReplyListAdapter();
            lvReply.setAdapter(replyListAdapter);
        }

        @Override
        public void bindModel(PostCommentListV3Bean.ItemBean model) {
            Glide.with(mContext)
                    .load(model.getAvatar())
                    .apply(GlideUtils.avatarOptions()
                            .circleCrop())
                    .into(ivAvatar);
            tvUserName.setText(model.getUser_name());
            // The floor number is inserted through the format_floor string resource.
            tvFloor.setText(mContext.getString(R.string.format_floor, model.getFloor()));
            tvContent.setText(model.getContent());
            tvCreateTime.setText(model.getCreate_time());
            // Passes both the loaded replies and the total reply count, because the reply list
            // uses the total to work out how many replies are not shown.
            replyListAdapter.updateList(model.getReplyList(), model.getReply_num());
            tvReplyQuantity.setText(String.valueOf(model.getReply_num()));

            // A comment with no pictures hides the grid and clears its adapter, so a recycled row
            // doesn't keep the previous comment's pictures.
            final boolean isEmpty = CollectionUtils.listSize(model.getPicList()) == 0;
            if (isEmpty) {
                mGridView.setVisibility(View.GONE);
                mGridViewAdapter.updateSource(null);
            } else {
                mGridView.setVisibility(View.VISIBLE);
                mGridViewAdapter.updateSource(model.getPicList());
            }
        }

        @Override
        protected void bindView() {
            ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
            tvUserName = (TextView) findViewById(R.id.tv_user_name);
            tvFloor = (TextView) findViewById(R.id.tv_floor);
            tvContent = (TextView) findViewById(R.id.tv_content);
            tvCreateTime = (TextView) findViewById(R.id.tv_create_time);
            lvReply = (SimpleListView) findViewById(R.id.lv_reply);
            tvReplyQuantity = (TextView) findViewById(R.id.tv_reply_quantity);
            mGridView = (SimpleGridView) findViewById(R.id.mGridView);
        }
    }

    /**
     * Shows up to two loaded replies inline and, when the total count is larger, adds a third row
     * giving how many more there are.
     */
    private static class ReplyListAdapter extends SimpleListView.Adapter<ReplyListAdapter.ReplyHolder> {
        private List<ReplyItemBean> list;

        private int replyNumber;

        public void updateList(List<ReplyItemBean> list, int replyNumber) {
            this.list = list;
            this.replyNumber = replyNumber;
            notifySetChanged();
        }

        @Override
        public ReplyHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new ReplyHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_comment_inner_reply, parent, false));
        }

        @Override
        public void onBindViewHolder(ReplyHolder holder, int position) {
            // Rows 0 and 1 are replies. Row 2 appears only when getCount returns 3, and it holds
            // the "more replies" text.
            if (position < 2) {
                final ReplyItemBean replyItemBean = list.get(position);
                final boolean isEmptyReply = TextUtils.isEmpty(replyItemBean.getReply_name());
                final String text;
                final int targetTextLength;
                // Without a reply target, the prefix is only the author name. Otherwise it is the
                // format_personal_reply_personal string built from the author and target names.
                // targetTextLength marks where the prefix ends.
                if (isEmptyReply) {
                    final StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(replyItemBean.getUser_name());
                    targetTextLength = stringBuilder.length();
                    stringBuilder.append(":").append(replyItemBean.getContent());
                    text = stringBuilder.toString();
                } else {
                    final StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(holder.itemView.getContext().getString(R.string.format_personal_reply_personal,
                            replyItemBean.getUser_name(), replyItemBean.getReply_name()));
                    targetTextLength = stringBuilder.length();
                    stringBuilder.append(":").append(replyItemBean.getContent());
                    text = stringBuilder.toString();
                }
                final SpannableString spannableString = new SpannableString(text);
                // The first span covers the prefix plus the colon, and the second covers the
                // content. For example, author "Ann" and content "hi" give "Ann:hi" with
                // targetTextLength 3, so the first span is [0,4) "Ann:" and the second is [4,6)
                // "hi".
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#838499")), 0, targetTextLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), targetTextLength + 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvReply.setText(spannableString);
            } else {
                // Shows how many replies are not shown inline, which is the total minus the two
                // shown. For example, a total of 8 gives 6.
                final SpannableString spannableString = new SpannableString(String.format(Locale.getDefault(), "查看更多%d条回复", replyNumber - 2));
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvReply.setText(spannableString);
            }

            final int padding = holder.tvReply.getResources().getDimensionPixelOffset(R.dimen.spacing_small);
            // A lone row and the last row get padding on all four sides. Other rows drop their
            // bottom padding so stacked rows aren't spaced twice.
            if (getCount() == 1) {
                holder.itemView.setPadding(padding, padding, padding, padding);
            } else if (position == getCount() - 1) {
                holder.itemView.setPadding(padding, padding, padding, padding);
            } else {
                holder.itemView.setPadding(padding, padding, padding, 0);
            }
        }

        @Override
        public int getCount() {
            // Three rows only when at least two replies are loaded and the total is above two. For
            // example, 5 loaded and 8 in total give 3 rows, while 2 loaded and 2 in total give 2
            // rows. Otherwise the count is the loaded list size, and a null list gives 0.
            if (CollectionUtils.listSize(list) >= 2 && replyNumber > 2) {
                return 3;
            }
            return CollectionUtils.listSize(list);
        }

        static class ReplyHolder extends ViewHolder {
            private TextView tvReply;

            public ReplyHolder(View itemView) {
                super(itemView);
                tvReply = (TextView) findViewById(R.id.tv_inner_comment);
            }
        }
    }

    /**
     * Every position passed here is an mList index, already shifted past the header row.
     */
    interface OnCommentItemClickListener {
        void onCommentAvatarClick(int position);

        void onCommentItemClick(int position);

        void onLongItemClick(int position);

        void onReplyItemClick(int position);

        void onCommentPictureItemClick(int commentPosition, int pictureIndex);
    }
}
