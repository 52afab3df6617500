/*
 * Shows a home-page menu as a single full-width recycler row that hosts a five-column grid of at
 * most six icon-and-label items. MenuCell keeps the source list and reports one row when that list
 * is non-empty. Its MenuHolder inflates the row and owns a MenuAdapter, and each bind hands the
 * list and the click listener down to that adapter, which then redraws. The adapter loads each
 * icon with Glide, sets the label, and reports taps by position to the MenuItemClickListener.
 * Those positions index the same list that getHomeIndexMenuBean reads.
 */
package com.briraria.buy.module.home.index;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.HomeIndexMenuBean;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import java.util.List;

import org.dalmemex.view.SimpleGridView;
import org.dalmemex.view.adapter.ViewHolder;
import org.dalmemex.view.recyclerview.RecyclerViewCell;
import org.utils.base.view.Dimens;

public class MenuCell extends RecyclerViewCell<MenuCell.MenuHolder> {

    /**
     * Copied into the holder on every bind, so a listener set after the row is bound takes effect
     * only at the next bind.
     */
    private MenuItemClickListener menuItemClickListener;

    public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    /**
     * The grid adapter receives this same list reference. updateSource only stores it, so new data
     * appears only when the row is bound again.
     */
    private List<HomeIndexMenuBean> list;

    @Override
    protected MenuHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group, int viewType) {
        return new MenuHolder(inflater, group);
    }

    @Override
    protected void onBindViewHolder(MenuHolder holder, int position) {
        // Set before bindModel, because bindModel passes the holder's current listener on to the
        // adapter.
        holder.menuItemClickListener = menuItemClickListener;
        holder.bindModel(list);
    }

    public void updateSource(List<HomeIndexMenuBean> list) {
        this.list = list;
    }

    public HomeIndexMenuBean getHomeIndexMenuBean(int position) {
        // Throws if the list was never set or the position is outside it. Positions from the click
        // listener stay below both six and the list size.
        return list.get(position);
    }

    @Override
    public int getCount() {
        // The whole grid lives in one holder, so an empty list gives no row and any non-empty list
        // gives exactly one.
        return CollectionUtils.sizeOf(list) == 0 ? 0 : 1;
    }

    // The menu row spans the full width
    @Override
    public int getSpan(int spanCount, int position) {
        return spanCount;
    }

    static class MenuHolder extends ViewHolderModel<List<HomeIndexMenuBean>> {
        private SimpleGridView mGridView;
        private MenuAdapter menuAdapter;
        private MenuItemClickListener menuItemClickListener;

        public MenuHolder(LayoutInflater inflater, ViewGroup parent) {
            // mGridView is assigned only in bindView, so it must already be set when super returns
            // for setAdapter below to work.
            super(inflater.inflate(R.layout.item_home_index_menu, parent, false));
            menuAdapter = new MenuAdapter(inflater.getContext());
            mGridView.setAdapter(menuAdapter);
        }

        @Override
        public void bindModel(List<HomeIndexMenuBean> data) {
            // updateSource calls notifySetChanged, so the grid redraws on every bind.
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

        public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
            this.menuItemClickListener = menuItemClickListener;
        }

        public MenuAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }


        public void updateSource(List<HomeIndexMenuBean> list) {
            this.list = list;
            notifySetChanged();
        }

        @Override
        public int getCount() {
            // Caps the grid at six items. With five columns, that is one full row plus a sixth
            // item alone in a second row.
            return CollectionUtils.sizeOf(list) < 6 ? CollectionUtils.sizeOf(list) : 6;
        }

        @Override
        public MenuItemHolder onCreateHolder(ViewGroup group, int viewType) {
            return new MenuItemHolder(mInflater.inflate(R.layout.list_item_home_menu, group, false));
        }

        @Override
        public void onBindViewHolder(MenuItemHolder holder, final int position) {
            Glide.with(mInflater.getContext()).load(list.get(position).getPic()).apply(GlideUtils.primaryOptions()).into(holder.ivMenuIcon);
            holder.tvMenuText.setText(list.get(position).getName());
            // A fresh listener is set on each bind, and the final position captured here is the
            // value onMenuItemClick receives.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击事件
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
                    // Row and column come from the position and the column count. For example,
                    // position 5 gives row 1, column 0.
                    int rowIndex = position / gridView.getColumnCount();
                    int columnIndex = position % gridView.getColumnCount();
                    int margin = Dimens.px(gridView.getContext(), 10);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(rowIndex), GridLayout.spec(columnIndex));
                    // Each item gets a fifth of the screen width minus both side margins, taking
                    // the first value from getPhoneScreenParam as that width. The context must be
                    // an Activity or the cast fails. With a width of 1080 and a margin of 30, the
                    // item width is (1080 - 60) / 5 = 204.
                    int rowWidth = (Dimens.getPhoneScreenParam((Activity) gridView.getContext())[0] - margin * 2) / 5;
                    // Only the first item gets a left margin and only the last item a right
                    // margin. With six items the last one is position 5, at the start of the
                    // second row, so the right margin lands there.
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

    public interface MenuItemClickListener {
        public void onMenuItemClick(int position);
    }
}
