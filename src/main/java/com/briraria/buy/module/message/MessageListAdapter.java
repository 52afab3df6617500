/*
 * Turns Message entries into rows showing a date, a type icon, a title and the content, with a
 * no-message empty page. The type given to the constructor is copied into each holder before
 * binding so that the icon matches. The type also picks where a tap goes. Community messages open
 * the post-detail route by post id. All other types open the message-detail route, carrying the
 * whole Message.
 */
package com.briraria.buy.module.message;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbemex.shop.repository.data.Message;
import com.obbemex.shop.repository.local.MessageType;
import com.briraria.buy.R;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;
import com.briraria.buy.view.status.DefaultEmptyPageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.dalmemex.flight.Flight;

public class MessageListAdapter extends SimpleCellListAdapter<MessageListAdapter.MessageHolder, Message> {
    private int type;

    public MessageListAdapter(Context context, int type) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        this.type = type;
        addStatusView(new DefaultEmptyPageView() {
            @Override
            public void onStatusViewCreated() {
                setText(R.string.empty_page_no_message);
                setIcon(R.drawable.ic_empty_no_message);
            }
        });
    }

    @Override
    public MessageHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new MessageHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(final MessageHolder holder, int position) {
        // bindModel reads the holder's type to pick the icon, so the type is assigned first.
        holder.type = type;
        holder.bindModel(getItem(position));
        // The click listeners are replaced on every bind. They look up the item by
        // getCellAdapterPosition at click time, not by the position bound here, so a row that has
        // moved opens its current item.
        if (type == MessageType.COMMUNITY) { //社区
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Flight.with(holder.itemView.getContext())
                            .path("/community/post/detail")
                            .withString("id", getItem(holder.getCellAdapterPosition()).getPostId())
                            .out();
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Flight.with(holder.itemView.getContext())
                            .path("/mine/message/detail")
                            .withSerializable("message", getItem(holder.getCellAdapterPosition()))
                            .out();
                }
            });
        }
    }

    static class MessageHolder extends ViewHolderModel<Message> {
        private TextView tvTime;
        private ImageView ivMessageIcon;
        private TextView tvMessageTitle;
        private TextView tvMessageContent;
        private int type;

        public MessageHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_message, parent, false));
        }

        @Override
        protected void bindView() {
            tvTime = findViewById(R.id.tv_time);
            ivMessageIcon = findViewById(R.id.iv_message_icon);
            tvMessageTitle = findViewById(R.id.tv_message_title);
            tvMessageContent = findViewById(R.id.tv_message_content);
        }

        @Override
        public void bindModel(Message data) {
            // A new formatter is built on every bind. The epoch-millisecond date is shown as year,
            // month and day only, in the default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            tvTime.setText(sdf.format(new Date(data.getDate())));
            setIcon(type);
            tvMessageTitle.setText(data.getTitle());
            tvMessageContent.setText(data.getContent());
        }

        /**
         * Any type outside the three known ones, including the -1 default, gets the placeholder
         * image.
         */
        private void setIcon(int type) {
            if (type == MessageType.SYSTEM) {
                //系统类型
                ivMessageIcon.setImageResource(R.mipmap.ic_msg_system);
            } else if (type == MessageType.ACTIVITY) {
                ivMessageIcon.setImageResource(R.mipmap.ic_msg_activity);
            } else if (type == MessageType.COMMUNITY) { //社区
                ivMessageIcon.setImageResource(R.mipmap.ic_msg_community);
            } else {
                ivMessageIcon.setImageResource(R.drawable.ic_image_place_holder);
            }
        }
    }
}
