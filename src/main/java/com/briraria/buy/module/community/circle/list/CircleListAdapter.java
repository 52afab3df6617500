/*
 * Backs the circle picker list. It sets a vertical LinearLayoutManager and turns on load-more when
 * it is built. Each row is an ItemHolder that loads the circle's picture into a circle-cropped
 * avatar with Glide and shows its name.
 */
package com.briraria.buy.module.community.circle.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbemex.shop.repository.data.CircleListBean;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

final class CircleListAdapter extends SimpleCellListAdapter<CircleListAdapter.ItemHolder, CircleListBean.ItemBean> {

    public CircleListAdapter(Context context) {
        super(context);
        // The adapter sets its own layout manager, so the activity only attaches the adapter to
        // the RecyclerView.
        setLayoutManager(new LinearLayoutManager(context));
        openLoadMore();
    }

    @Override
    public ItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ItemHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The adapter position is passed to getItem unchanged.
        holder.bindModel(getItem(position));
    }

    static class ItemHolder extends ViewHolderModel<CircleListBean.ItemBean> {

        private Context mContext;
        private ImageView ivAvatar;
        private TextView tvName;

        public ItemHolder(LayoutInflater inflater, ViewGroup container) {
            // Inflates without attaching to the parent, because RecyclerView adds the row view
            // itself.
            super(inflater.inflate(R.layout.list_item_fans_circle_follow, container, false));
            // Keeps the inflater's context for the Glide request made in bindModel.
            mContext = inflater.getContext();
        }

        @Override
        public void bindModel(CircleListBean.ItemBean model) {
            // The picture URL goes through the shared avatar options plus circleCrop, so each
            // circle picture shows as a round avatar.
            Glide.with(mContext)
                    .load(model.getPic())
                    .apply(GlideUtils.avatarOptions()
                            .circleCrop())
                    .into(ivAvatar);

            tvName.setText(model.getName());
        }

        @Override
        protected void bindView() {
            ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
            tvName = (TextView) findViewById(R.id.tv_name);
        }
    }
}
