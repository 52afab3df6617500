/*
 * Single-row cell that renders a post's header: title, author avatar and name, time, body text, a
 * favourite toggle and a grid of up to nine pictures. updateSource stores the post, getCount
 * yields one row once a post is set, and onBindViewHolder fills the holder and routes favourite
 * taps to the registered listener. The picture grid is driven by PictureAdapter, which on attach
 * installs a layout manager that uses two columns of larger squares for exactly four pictures and
 * three columns of smaller squares for any other count.
 */
package com.briraria.buy.v2.module.community.post;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.PostDetailBean;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.util.CollectionUtils;
import com.briraria.buy.v2.util.DisplayUtils;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

import java.util.List;

import org.dalmemex.view.SimpleGridView;
import org.dalmemex.view.adapter.ViewHolder;
import org.dalmemex.view.recyclerview.RecyclerViewCell;

class PostContentCell extends RecyclerViewCell<PostContentCell.ContentHolder> {
    private OnPostContentClickListener onPostContentClickListener;
    /**
     * Null until updateSource is called; getCount is 0 while it is null, so the cell has no row to
     * bind.
     */
    private PostDetailBean postDetailBean;

    public void setOnPostContentClickListener(OnPostContentClickListener onPostContentClickListener) {
        this.onPostContentClickListener = onPostContentClickListener;
    }

    @Override
    protected ContentHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container, int viewType) {
        return new ContentHolder(inflater, container);
    }

    @Override
    protected void onBindViewHolder(ContentHolder holder, int position) {
        holder.bindModel(postDetailBean);
        // The listener field is read when the tap happens, so a listener set after binding still
        // receives it.
        holder.actionFavouritePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPostContentClickListener != null) {
                    onPostContentClickListener.onFavouriteClick();
                }
            }
        });
    }

    public void updateSource(PostDetailBean value) {
        postDetailBean = value;
    }

    @Override
    public int getCount() {
        // The cell has at most one row: 1 once a post is set, 0 otherwise.
        return postDetailBean == null ? 0 : 1;
    }

    private static class PictureAdapter extends SimpleGridView.Adapter<PictureAdapter.ImageHolder> {
        private LayoutInflater mInflater;
        private List<String> urlList;

        public PictureAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public void updateSource(List<String> list) {
            this.urlList = list;
            // Notifying lets the SimpleGridView rebuild its children for the new list.
            notifySetChanged();
        }

        @Override
        public ImageHolder onCreateHolder(ViewGroup container, int viewType) {
            return new ImageHolder(mInflater, container);
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, int position) {
            // The grid position is used directly as the list index; getCount caps it, so only the
            // first nine URLs are ever loaded.
            ImageUtils.loadImage(holder.itemView.getContext(), urlList.get(position), holder.ivImage);
        }

        @Override
        public void onAttachedToGridLayout(SimpleGridView simpleGridView) {
            super.onAttachedToGridLayout(simpleGridView);
            simpleGridView.setLayoutManager(new SimpleGridView.LayoutManager() {
                @Override
                public GridLayout.LayoutParams generateItemLayoutParams(SimpleGridView simpleGridView, int position) {
                    int row = position / simpleGridView.getColumnCount();
                    int column = position % simpleGridView.getColumnCount();
                    GridLayout.LayoutParams layoutParams;
                    // Four pictures get squares of half of getPhoneScreenParam[0] and any other
                    // count a third of it: with 1080 there, that is 540 against 360 pixels per
                    // square.
                    if (simpleGridView.getAdapter().getCount() == 4) {
                        // The cast requires the grid's context to be an Activity.
                        int size = DisplayUtils.getPhoneScreenParam((Activity) simpleGridView.getContext())[0] / 2;
                        layoutParams = new GridLayout.LayoutParams();
                        layoutParams.width = size;
                        layoutParams.height = size;
                    } else {
                        int size = DisplayUtils.getPhoneScreenParam((Activity) simpleGridView.getContext())[0] / 3;
                        layoutParams = new GridLayout.LayoutParams();
                        layoutParams.width = size;
                        layoutParams.height = size;
                    }
                    return layoutParams;
                }

                @Override
                public void onBeginChanged(SimpleGridView simpleGridView) {
                    // The column count is chosen before items are laid out and matches the sizes
                    // above: 2 columns for four pictures, 3 otherwise.
                    if (simpleGridView.getAdapter().getCount() == 4) {
                        simpleGridView.setColumnCount(2);
                    } else {
                        simpleGridView.setColumnCount(3);
                    }
                }
            });
        }

        @Override
        public int getCount() {
            // Caps the grid at nine pictures: 12 URLs show 9, while 5 show all 5.
            return CollectionUtils.listSize(urlList) <= 9 ? CollectionUtils.listSize(urlList) : 9;
        }

        static class ImageHolder extends ViewHolder {
            private ImageView ivImage;

            public ImageHolder(LayoutInflater inflater, ViewGroup parent) {
                super(inflater.inflate(R.layout.v2_list_item_picture, parent, false));
                ivImage = (ImageView) findViewById(R.id.iv_image);
            }
        }
    }

    static class ContentHolder extends ViewHolderModel<PostDetailBean> {
        private Context mContext;
        private TextView tvPostTitle;
        private ImageView ivPostUserAvatar;
        private TextView tvPostUserName;
        private TextView tvPostTime;
        private ImageView actionFavouritePost;
        private TextView tvPostContent;
        private SimpleGridView mGridView;
        private PictureAdapter pictureAdapter;

        public ContentHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.v2_item_post_detail_header, parent, false));
            mContext = inflater.getContext();
            pictureAdapter = new PictureAdapter(mContext);
            // Each holder owns one PictureAdapter attached here once; bindModel only swaps the
            // adapter's list.
            mGridView.setAdapter(pictureAdapter);
        }

        @Override
        public void bindModel(PostDetailBean value) {
            tvPostTitle.setText(value.getTitle());
            ImageUtils.loadAvatar(mContext, value.getAvatar(), ivPostUserAvatar);
            tvPostUserName.setText(value.getUser_name());
            tvPostTime.setText(value.getCreate_time());
            tvPostContent.setText(value.getContent());
            // The grid is hidden when the post has no pictures and shown otherwise.
            if (CollectionUtils.listSize(value.getPic_list()) != 0) {
                pictureAdapter.updateSource(value.getPic_list());
                mGridView.setVisibility(View.VISIBLE);
            } else {
                mGridView.setVisibility(View.GONE);
            }
            pictureAdapter.updateSource(value.getPic_list());
            // The is_collect value, converted by ServerField.booleanValue, sets the selected state
            // of the favourite icon.
            actionFavouritePost.setSelected(ServerField.booleanValue(value.getIs_collect()));
        }

        @Override
        protected void bindView() {
            tvPostTitle = (TextView) findViewById(R.id.tv_post_title);
            ivPostUserAvatar = (ImageView) findViewById(R.id.iv_post_user_avatar);
            tvPostUserName = (TextView) findViewById(R.id.tv_post_user_name);
            tvPostTime = (TextView) findViewById(R.id.tv_post_time);
            actionFavouritePost = (ImageView) findViewById(R.id.action_favourite_post);
            tvPostContent = (TextView) findViewById(R.id.tv_post_content);
            mGridView = (SimpleGridView) findViewById(R.id.mGridView);
        }
    }

    interface OnPostContentClickListener {
        void onFavouriteClick();
    }

}
