package com.briraria.buy.v2.module.home.index;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbemex.shop.repository.data.HomeIndexMenuBean;
import com.briraria.buy.R;
import com.briraria.buy.v2.util.CollectionUtils;
import com.briraria.buy.v2.util.DisplayUtils;
import com.briraria.buy.v2.util.ImageUtils;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

import java.util.List;

import org.dalmemex.view.SimpleGridView;
import org.dalmemex.view.adapter.ViewHolder;
import org.dalmemex.view.recyclerview.RecyclerViewCell;

/**
 * Home menu row: one cell, spanning the full width, holding a grid of at most 6 entries in 5
 * columns.
 */
class MenuCell extends RecyclerViewCell<MenuCell.MenuHolder> {

    private MenuItemClickListener menuItemClickListener;
    private List<HomeIndexMenuBean> list;

    public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    @Override
    protected MenuHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group, int viewType) {
        return new MenuHolder(inflater, group);
    }

    @Override
    protected void onBindViewHolder(MenuHolder holder, int position) {
        holder.menuItemClickListener = menuItemClickListener;
        holder.bindModel(list);
    }

    public void updateSource(List<HomeIndexMenuBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return CollectionUtils.listSize(list) == 0 ? 0 : 1;
    }

    @Override
    public int getSpan(int spanCount, int position) {
        return spanCount;
    }

    interface MenuItemClickListener {
        void onMenuItemClick(int position);
    }

    static class MenuHolder extends ViewHolderModel<List<HomeIndexMenuBean>> {
        private SimpleGridView mGridView;
        private MenuAdapter menuAdapter;
        private MenuItemClickListener menuItemClickListener;

        public MenuHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.v2_item_home_index_menu, parent, false));
            menuAdapter = new MenuAdapter(inflater.getContext());
            mGridView.setAdapter(menuAdapter);
        }

        @Override
        public void bindModel(List<HomeIndexMenuBean> data) {
            menuAdapter.updateSource(data);
            menuAdapter.setMenuItemClickListener(menuItemClickListener);
        }

        @Override
        protected void bindView() {
            mGridView = (SimpleGridView) findViewById(R.id.mGridView);
        }
    }

    static class MenuAdapter extends SimpleGridView.Adapter<MenuItemHolder> {
        private List<HomeIndexMenuBean> list;
        private LayoutInflater mInflater;
        private MenuItemClickListener menuItemClickListener;

        public MenuAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
            this.menuItemClickListener = menuItemClickListener;
        }

        public void updateSource(List<HomeIndexMenuBean> list) {
            this.list = list;
            notifySetChanged();
        }

        @Override
        public int getCount() {
            return CollectionUtils.listSize(list) < 6 ? CollectionUtils.listSize(list) : 6;
        }

        @Override
        public MenuItemHolder onCreateHolder(ViewGroup group, int viewType) {
            return new MenuItemHolder(mInflater.inflate(R.layout.v2_list_item_home_menu, group, false));
        }

        @Override
        public void onBindViewHolder(MenuItemHolder holder, final int position) {
            ImageUtils.loadImage(mInflater.getContext(), list.get(position).getPic(), holder.ivMenuIcon);
            holder.tvMenuText.setText(list.get(position).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onMenuItemClick(position);
                    }
                }
            });
        }

        @Override
        public void onAttachedToGridLayout(SimpleGridView view) {
            super.onAttachedToGridLayout(view);
            view.setColumnCount(5);
            view.setLayoutManager(new SimpleGridView.LayoutManager() {
                @Override
                public GridLayout.LayoutParams generateItemLayoutParams(SimpleGridView gridView, int position) {
                    int rowIndex = position / gridView.getColumnCount();
                    int columnIndex = position % gridView.getColumnCount();
                    int margin = DisplayUtils.dip2px(gridView.getContext(), 10);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(rowIndex), GridLayout.spec(columnIndex));
                    int rowWidth = (DisplayUtils.getPhoneScreenParam((Activity) gridView.getContext())[0] - margin * 2) / 5;
                    if (position == 0) {
                        params.leftMargin = margin;
                    } else if (position == gridView.getAdapter().getCount() - 1) {
                        params.rightMargin = margin;
                    }
                    params.topMargin = margin;
                    params.bottomMargin = margin;
                    params.width = rowWidth;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    return params;
                }
            });
        }
    }

    static class MenuItemHolder extends ViewHolder {
        private ImageView ivMenuIcon;
        private TextView tvMenuText;

        public MenuItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindView() {
            ivMenuIcon = (ImageView) findViewById(R.id.iv_menu_icon);
            tvMenuText = (TextView) findViewById(R.id.tv_menu_text);
        }
    }
}
