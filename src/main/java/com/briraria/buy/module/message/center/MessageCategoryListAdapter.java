package com.briraria.buy.module.message.center;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.utils.base.collection.CollectionUtils;
import com.briraria.buy.R;

import java.util.List;

import org.dalmemex.view.SimpleListView;
import org.dalmemex.view.adapter.ViewHolder;

public class MessageCategoryListAdapter extends SimpleListView.Adapter<MessageCategoryListAdapter.CategoryHolder> {
    private LayoutInflater mInflater;
    private List<MessageCategoryBean> mList;
    private OnItemClickListener onItemClickListener;

    interface OnItemClickListener {
        void onItemClick(MessageCategoryBean messageCategoryBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MessageCategoryListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setList(List<MessageCategoryBean> mList) {
        this.mList = mList;
        notifySetChanged();
    }

    public MessageCategoryBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public CategoryHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(mInflater.inflate(R.layout.list_item_message_category, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        final MessageCategoryBean messageCategoryBean = getItem(position);
        holder.ivMessagePic.setImageResource(messageCategoryBean.getCategoryPictureSrc());
        holder.tvMessageCategoryName.setText(messageCategoryBean.getCategoryName());
        holder.tvMessageContent.setText(messageCategoryBean.getMessage());
        holder.tvMessageTime.setText(messageCategoryBean.getTime());
        holder.ivPoint.setVisibility(messageCategoryBean.isHasNew() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(messageCategoryBean);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return CollectionUtils.sizeOf(mList);
    }

    static class CategoryHolder extends ViewHolder {
        private ImageView ivMessagePic;
        private TextView tvMessageCategoryName;
        private TextView tvMessageTime;
        private TextView tvMessageContent;
        private ImageView ivPoint;

        public CategoryHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindView() {
            ivMessagePic = (ImageView) findViewById(R.id.iv_message_pic);
            ivPoint = (ImageView) findViewById(R.id.iv_point);
            tvMessageCategoryName = (TextView) findViewById(R.id.tv_message_category_name);
            tvMessageTime = (TextView) findViewById(R.id.tv_message_time);
            tvMessageContent = (TextView) findViewById(R.id.tv_message_content);
        }
    }
}
