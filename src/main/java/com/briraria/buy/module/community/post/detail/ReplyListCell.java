/*
 * Adapter cell that shows one comment's replies as one-line rows inside a larger RecyclerView. It
 * owns its reply list, binds each row through ReplyHolder and forwards taps and long presses to a
 * single listener, using the cell-local index. updateSource replaces the list, updateMore and
 * insertList append, and removeReplyItem deletes one row. Only insertList and removeReplyItem
 * notify the view themselves, so after updateSource or updateMore the caller must trigger the
 * refresh.
 */
package com.briraria.buy.module.community.post.detail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.ReplyItemBean;
import com.briraria.buy.R;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import java.util.ArrayList;
import java.util.List;

import org.dalmemex.view.recyclerview.RecyclerViewCell;

/**
 * Replies of one comment, one row each; positions are indexes of this cell's own list.
 */
public class ReplyListCell extends RecyclerViewCell<ReplyListCell.ReplyHolder> {

    /**
     * Null until a source is set; updateMore and insertList create it on demand, while getItem and
     * removeReplyItem expect it to exist.
     */
    private List<ReplyItemBean> mList;
    private OnReplyItemClickListener onReplyItemClickListener;

    @Override
    protected ReplyHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ReplyHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(ReplyHolder holder, int position) {
        // The listener is copied into the holder on every bind, so a listener set after rows were
        // created reaches them at their next bind.
        holder.onReplyItemClickListener = onReplyItemClickListener;
        holder.bindModel(mList.get(position));
    }

    @Override
    public int getCount() {
        return CollectionUtils.listSize(mList);
    }

    public void updateSource(List<ReplyItemBean> list) {
        // Copies the input so later changes to the caller's list do not reach this cell; a null
        // input leaves the cell with no list.
        mList = list == null ? null : new ArrayList<>(list);
    }

    /**
     * Appends without notifying. Starting empty, updateMore([a,b]) and then updateMore([c]) give
     * [a,b,c], but the screen shows this only after the caller refreshes.
     */
    public void updateMore(List<ReplyItemBean> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (CollectionUtils.listSize(list) != 0) {
            mList.addAll(list);
        }
    }

    public void insertList(List<ReplyItemBean> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (CollectionUtils.listSize(list) != 0) {
            mList.addAll(list);
        }
        // Unlike updateMore, this triggers a refresh through notifyCenterDataSetChanged after
        // appending.
        notifyCenterDataSetChanged();
    }

    /**
     * position is cell-local; this throws if no list is set or the index is out of range.
     */
    public ReplyItemBean getItem(int position) {
        return mList.get(position);
    }

    /**
     * Returns the live internal list, so changes made to it change what the cell shows.
     */
    public List<ReplyItemBean> getList() {
        return mList;
    }

    /**
     * Returns a fresh copy, or an empty list when none is set, so callers may change it freely.
     */
    public List<ReplyItemBean> getDefaultList() {
        return mList == null ? new ArrayList<ReplyItemBean>() : new ArrayList<>(mList);
    }

    /**
     * Takes the cell-local index the holder reports; removing shifts the following replies up by
     * one.
     */
    public void removeReplyItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnReplyItemClickListener(OnReplyItemClickListener listener) {
        this.onReplyItemClickListener = listener;
    }

    public interface OnReplyItemClickListener {
        void onReplyItem(int position);

        void onLongItemClick(int position);
    }

    static class ReplyHolder extends ViewHolderModel<ReplyItemBean> {
        private TextView tvReply;
        private OnReplyItemClickListener onReplyItemClickListener;

        /**
         * The click handlers read the holder's listener field at click time, not at creation, so
         * the value set during the latest bind is used.
         */
        ReplyHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_comment_inner_reply, parent, false));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onReplyItemClickListener != null) {
                        onReplyItemClickListener.onReplyItem(getCellAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onReplyItemClickListener != null) {
                        onReplyItemClickListener.onLongItemClick(getCellAdapterPosition());
                    }
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }

        @Override
        public void bindModel(ReplyItemBean bean) {
            // With no reply target the row starts with the author's name; otherwise the format
            // string combines author and target. Either way, ":" and the content follow, e.g.
            // author "A" with content "hi" and no target gives "A:hi".
            String name = TextUtils.isEmpty(bean.getReply_name()) ? bean.getUser_name()
                    : itemView.getContext().getString(R.string.format_personal_reply_personal,
                    bean.getUser_name(), bean.getReply_name());
            tvReply.setText(name + ":" + bean.getContent());
        }

        @Override
        protected void bindView() {
            tvReply = findViewById(R.id.tv_inner_comment);
        }
    }
}
