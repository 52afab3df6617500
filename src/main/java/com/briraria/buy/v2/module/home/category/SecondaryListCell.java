/*
 * Shows the subcategories of one primary category as grid items, each with an image and a name,
 * and reports the clicked index to an optional listener. updateSource replaces the list without
 * refreshing any view. The positions passed to bind and to the listener index into that list.
 */
package com.briraria.buy.v2.module.home.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.HomeCategoryBean;
import com.briraria.buy.v2.util.CollectionUtils;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

import java.util.List;

import org.dalmemex.view.recyclerview.RecyclerViewCell;

public class SecondaryListCell extends RecyclerViewCell<SecondaryListCell.ItemHolder> {

    interface OnSecondaryItemClickListener{
        public void onSecondaryItemClick(int position);
    }

    /**
     * Replaced as a whole by updateSource, and null after it is cleared.
     */
    private List<HomeCategoryBean.ItemBean.ChildBean> list;

    private OnSecondaryItemClickListener onSecondaryItemClickListener;

    public void setOnSecondaryItemClickListener(OnSecondaryItemClickListener onSecondaryItemClickListener) {
        this.onSecondaryItemClickListener = onSecondaryItemClickListener;
    }

    @Override
    protected ItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ItemHolder(inflater,parent);
    }

    @Override
    protected void onBindViewHolder(ItemHolder holder, final int position) {
        // position indexes list directly, so it is this cell's own position, not the adapter-wide
        // one.
        holder.bindModel(list.get(position));
        // Each bind sets a new listener that captures the current position, so recycled views
        // report the right item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSecondaryItemClickListener != null){
                    onSecondaryItemClickListener.onSecondaryItemClick(position);
                }
            }
        });
    }

    public void updateSource(List<HomeCategoryBean.ItemBean.ChildBean> source){
       list = source;
    }

    @Override
    public int getCount() {
        // The item count follows the current list, so replacing the list changes how many items
        // the cell shows.
        return CollectionUtils.listSize(list);
    }


    static class ItemHolder extends ViewHolderModel<HomeCategoryBean.ItemBean.ChildBean>{

        private ImageView ivImg;
        private TextView tvName;
        private Context mContext;

        public ItemHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.v2_list_item_home_secordary_category, parent, false));
            // The parent's context is kept so bindModel can use it to load images.
            mContext = parent.getContext();
        }

        @Override
        public void bindModel(HomeCategoryBean.ItemBean.ChildBean model) {
            ImageUtils.loadImage(mContext,model.getPic(),ivImg);
            tvName.setText(model.getName());
        }

        @Override
        protected void bindView() {
            ivImg = (ImageView) findViewById(R.id.iv_img);
            tvName = (TextView) findViewById(R.id.tv_name);
        }
    }
}
