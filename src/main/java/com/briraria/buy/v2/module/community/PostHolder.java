/*
 * Renders one community post row and reports taps on the row or on the avatar to a listener,
 * identified by position. The constructor inflates the row layout and attaches click handlers to
 * itemView and ivAvatar. Right after super(), it uses ivAvatar, so it relies on the views having
 * been bound by then. bindModel fills every view from a PostItemBean. The click handlers read
 * position and onPostItemClickListener only when a tap happens.
 */
package com.briraria.buy.v2.module.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.PostItemBean;
import com.obbemex.shop.repository.data.PostListBean;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.util.CollectionUtils;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.view.StateListTextView;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

/**
 * 帖子ViewHolder
 */

public class PostHolder extends ViewHolderModel<PostItemBean> {
    public ImageView ivAvatar;
    public TextView tvUsername;
    public TextView tvTime;
    public TextView tvContent;
    public ImageView ivContent;
    public StateListTextView labelTop;
    public TextView tvType;
    public TextView tvReadQuantity;
    public TextView tvGoodQuantity;
    public TextView tvMessageQuantity;

    /**
     * Read when a tap happens, not when the handler is created, so it must be updated each time
     * the holder is bound to another item.
     */
    public int position;
    /**
     * While this is null, row and avatar taps are ignored.
     */
    public OnPostItemClickListener onPostItemClickListener;
    public Context mContext;

    public PostHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.v2_list_item_community_post, parent, false));
        // The parent's context is kept for image loading in bindModel.
        mContext=parent.getContext();

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPostItemClickListener != null) {
                    onPostItemClickListener.onPostItemClick(position);
                }
            }
        });

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPostItemClickListener != null) {
                    onPostItemClickListener.onAvatarItemClick(position);
                }
            }
        });
    }

    @Override
    public void bindModel(PostItemBean item) {
        ImageUtils.loadAvatar(mContext, item.getAvatar(), ivAvatar);
        tvUsername.setText(item.getUser_name());
        tvTime.setText(item.getCreate_time());
        tvContent.setText(item.getContent());
        // Only the first picture of the list is shown; with no pictures, the image view is set to
        // GONE so it takes no space.
        if (CollectionUtils.listSize(item.getPic_list()) != 0) {
            ImageUtils.loadImage(mContext, item.getPic_list().get(0), ivContent);
            ivContent.setVisibility(View.VISIBLE);
        } else {
            ivContent.setVisibility(View.GONE);
        }
        // The top label shows only when ServerField.booleanValue reports the stick flag as true;
        // otherwise it is GONE.
        labelTop.setVisibility(ServerField.booleanValue(item.getIs_stick()) ? View.VISIBLE : View.GONE);
        tvType.setText(item.getTopic_name());
        // String.valueOf turns the counts into text; an int passed straight to setText would be
        // read as a string resource id.
        tvReadQuantity.setText(String.valueOf(item.getClicks()));
        tvGoodQuantity.setText(String.valueOf(item.getPraises()));
        tvMessageQuantity.setText(String.valueOf(item.getComments()));
    }

    @Override
    protected void bindView() {
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvContent = (TextView) findViewById(R.id.tv_content);
        ivContent = (ImageView) findViewById(R.id.iv_content);
        labelTop = (StateListTextView) findViewById(R.id.label_top);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvReadQuantity = (TextView) findViewById(R.id.tv_read_quantity);
        tvGoodQuantity = (TextView) findViewById(R.id.tv_good_quantity);
        tvMessageQuantity = (TextView) findViewById(R.id.tv_message_quantity);
    }

    /**
     * Implemented by the list owner; both methods receive the holder's position field as it stands
     * when the tap happens.
     */
    public interface OnPostItemClickListener {
        void onPostItemClick(int position);

        void onAvatarItemClick(int position);
    }
}
