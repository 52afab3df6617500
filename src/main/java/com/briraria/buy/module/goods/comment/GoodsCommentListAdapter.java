/*
 * Lists goods comments vertically with load-more paging, a divider and an empty-page view. Each
 * row shows buyer, time, HTML-formatted text, goods properties and a five-column grid of the
 * comment's images. Each CommentHolder owns one ImageListAdapter. On bind, the outer adapter hands
 * the row position and the image click listener to the holder, which passes them on to its image
 * adapter. An image click therefore reports both the comment row and the image index, and
 * getImageUrlList maps that row back to the comment's URLs.
 */
package com.briraria.buy.module.goods.comment;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.EvaluateListBean;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.decoration.DividerOverDecoration;
import com.briraria.buy.view.holder.DefaultImageHolder;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;
import com.briraria.buy.view.status.DefaultEmptyPageView;

import java.util.List;

import org.dalmemex.view.SimpleGridView;
import org.utils.base.view.Dimens;

public class GoodsCommentListAdapter extends SimpleCellListAdapter<GoodsCommentListAdapter.CommentHolder, EvaluateListBean.ItemBean> {
    /**
     * Copied onto each holder at bind time, so a listener set later reaches only rows bound after
     * that.
     */
    private OnImageItemClickListener onImageItemClickListener;

    public void setOnImageItemClickListener(OnImageItemClickListener onImageItemClickListener) {
        this.onImageItemClickListener = onImageItemClickListener;
    }

    public GoodsCommentListAdapter(Context context) {
        super(context);
        //Adapter 基本配置
        setLayoutManager(new LinearLayoutManager(context));
        openLoadMore();

        //添加分割线
        DividerOverDecoration decoration = new DividerOverDecoration(false);
        // Both divider margins use the small spacing dimension.
        decoration.setMargin(context.getResources().getDimensionPixelOffset(R.dimen.spacing_small),
                context.getResources().getDimensionPixelOffset(R.dimen.spacing_small)
        );
        setItemDecoration(decoration);

        // The empty state shows comment-specific text and the default empty icon once its view is
        // created.
        addStatusView(new DefaultEmptyPageView() {
            @Override
            public void onStatusViewCreated() {
                setText(R.string.empty_page_goods_comment);
                setIcon(R.drawable.ic_empty_default);
            }
        });
    }

    /**
     * Returns the image URLs of the comment at this row position, the same value the image adapter
     * reports as parentPosition.
     */
    public List<String> getImageUrlList(int position) {
        return getItem(position).getPic_list();
    }

    @Override
    public CommentHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CommentHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        // Listener and position must be set before bindModel, because bindModel copies both into
        // the row's image adapter. In the reverse order, images would report the previous row's
        // position.
        holder.onImageItemClickListener = onImageItemClickListener;
        holder.position = position;
        holder.bindModel(getItem(position));
    }

    private static class ImageListAdapter extends SimpleGridView.Adapter<DefaultImageHolder> {
        private List<String> urlList;
        private OnImageItemClickListener onImageItemClickListener;
        /**
         * Row position of the comment that owns these images, set in CommentHolder.bindModel and
         * passed with each image click.
         */
        private int parentPosition;

        public void updateSource(List<String> urlList) {
            this.urlList = urlList;
            // Every URL change refreshes the whole grid.
            notifySetChanged();
        }

        public void setOnImageItemClickListener(OnImageItemClickListener onImageItemClickListener) {
            this.onImageItemClickListener = onImageItemClickListener;
        }

        @Override
        public DefaultImageHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new DefaultImageHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(DefaultImageHolder holder, final int position) {
            // A new listener is set on each bind. It reads parentPosition when clicked, not when
            // bound, so it reports the row this holder was last bound to.
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImageItemClickListener != null) {
                        onImageItemClickListener.onImageItemClick(parentPosition, position);
                    }
                }
            });
            Glide.with(holder.ivImage.getContext())
                    .load(urlList.get(position))
                    .apply(GlideUtils.primaryOptions())
                    .into(holder.ivImage);
        }

        @Override
        public int getCount() {
            return CollectionUtils.listSize(urlList);
        }

        @Override
        public void onAttachedToGridLayout(SimpleGridView simpleGridView) {
            // Five columns per row, matching the divide-by-five width below.
            simpleGridView.setColumnCount(5);
            simpleGridView.setLayoutManager(new SimpleGridView.LayoutManager() {
                @Override
                public GridLayout.LayoutParams generateItemLayoutParams(SimpleGridView gridLayout, int position) {
                    // Position 7 in five columns lands in row 1, column 2.
                    int rowIndex = position / gridLayout.getColumnCount();
                    int columnIndex = position % gridLayout.getColumnCount();
                    int spacing = gridLayout.getResources().getDimensionPixelOffset(R.dimen.spacing_small);

                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(
                            GridLayout.spec(rowIndex),
                            GridLayout.spec(columnIndex)
                    );

                    // square cells: screen width minus 6 gaps, split over 5 columns
                    int width = Dimens.getPhoneScreenParam(
                            (Activity) gridLayout.getContext())[0] - spacing * 6;
                    // Example: a 1080-pixel screen with 16-pixel spacing gives (1080 - 96) / 5 =
                    // 196 pixels, used as both width and height.
                    width = width / 5;
                    layoutParams.width = width;
                    layoutParams.height = width;
                    // Only positions 0 to 3 get a right margin, which puts gaps after the first
                    // four cells of the first row; later rows get none.
                    if (position < 4) {
                        layoutParams.rightMargin = spacing;
                    }
                    return layoutParams;
                }
            });
        }

    }

    static class CommentHolder extends ViewHolderModel<EvaluateListBean.ItemBean> {
        private SimpleGridView mGridView;
        private TextView tvSpec;
        private TextView tvUserName;
        private TextView tvCommentTime;
        private TextView tvCommentContent;
        /**
         * Each holder keeps one image adapter for its lifetime; the grid is wired to it once, and
         * only its data changes on rebind.
         */
        private ImageListAdapter mAdapter = new ImageListAdapter();
        private OnImageItemClickListener onImageItemClickListener;
        private int position;


        public CommentHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_goods_comment, parent, false));
            // Relies on bindView having already run inside the superclass constructor, since
            // bindView is the only place mGridView is assigned.
            mGridView.setAdapter(mAdapter);

        }

        @Override
        public void bindModel(EvaluateListBean.ItemBean model) {
            tvUserName.setText(model.getBuyer_name());
            tvCommentTime.setText(model.getCreate_time());
            tvCommentContent.setText(StringFormat.fromHtml(model.getContent()));
            List<String> url = model.getPic_list();
            // Rows with images show the grid and replace its URLs; rows without images hide the
            // grid and leave the adapter's data unchanged.
            if (CollectionUtils.listSize(url) != 0) {
                mGridView.setVisibility(View.VISIBLE);
                mAdapter.updateSource(url);
            } else {
                mGridView.setVisibility(View.GONE);
            }
            // TextUtils.isEmpty treats both null and "" as empty, so either one hides the spec
            // line.
            if (TextUtils.isEmpty(model.getGoods_propertys())) {
                tvSpec.setVisibility(View.GONE);
            } else {
                tvSpec.setVisibility(View.VISIBLE);
                tvSpec.setText(model.getGoods_propertys());
            }
            mAdapter.parentPosition = position;
            mAdapter.setOnImageItemClickListener(onImageItemClickListener);
        }

        @Override
        protected void bindView() {
            tvUserName = (TextView) findViewById(R.id.tv_user_name);
            tvCommentTime = (TextView) findViewById(R.id.tv_comment_time);
            tvCommentContent = (TextView) findViewById(R.id.tv_comment_content);
            mGridView = (SimpleGridView) findViewById(R.id.mGridView);
            tvSpec = (TextView) findViewById(R.id.tv_spec);
        }
    }

    /**
     * Receives the comment's row position and the tapped image's index within that comment's image
     * list.
     */
    public interface OnImageItemClickListener {
        void onImageItemClick(int parentPosition, int position);
    }
}
