/*
 * Provides a single RecyclerView cell that holds a tab strip over a ViewPager of category grids.
 * The holder inflates the header layout, gives the pager an ItemPageAdapter and links the
 * SmartTabLayout to the pager. The pager builds eight pages. Each page is a four-column
 * SimpleGridView fed by GridViewAdapter, which shows eight GridViewHolder items. Cell sizes come
 * from the screen width divided by four. Neither the cell nor the holder binds a model, so the
 * content is fixed when the views are created.
 */
package com.briraria.buy.v2.module.home.category.v3;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.briraria.buy.R;
import com.briraria.buy.v2.util.DisplayUtils;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

import org.dalmemex.view.SimpleGridView;
import org.dalmemex.view.adapter.ViewHolder;
import org.dalmemex.view.recyclerview.RecyclerViewCell;

class CategoryHeaderCell extends RecyclerViewCell<CategoryHeaderCell.HeaderHolder> {

    static class HeaderHolder extends ViewHolderModel<Object> {

        private ViewPager mViewPager;
        private SmartTabLayout mTabLayout;
        private ItemPageAdapter mAdapter;

        public HeaderHolder(LayoutInflater inflater, ViewGroup parent) {
            // The next lines use mViewPager and mTabLayout, so bindView must already have filled
            // them from the inflated layout.
            super(inflater.inflate(R.layout.v2_item_home_category_header, parent, false));
            mAdapter = new ItemPageAdapter(inflater.getContext());
            mViewPager.setAdapter(mAdapter);
            // The pager gets its adapter first because the tab strip builds one tab per page from
            // that adapter's titles.
            mTabLayout.setViewPager(mViewPager);
        }


        @Override
        protected void bindView() {
            mTabLayout = (SmartTabLayout) findViewById(R.id.mTabLayout);
            mViewPager = (ViewPager) findViewById(R.id.mViewPager);

        }

        @Override
        public void bindModel(Object object) {

        }
    }


    @Override
    protected HeaderHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new HeaderHolder(inflater, parent);
    }


    @Override
    protected void onBindViewHolder(HeaderHolder holder, int position) {

    }


    @Override
    public int getCount() {
        // The header takes exactly one position in the list.
        return 1;
    }


    /**
     * Creates eight grid pages on demand and uses each page view itself as the key object.
     */
    static class ItemPageAdapter extends PagerAdapter {
        private Context context;

        public ItemPageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return 8;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the grid view as the key, so comparing by identity matches a
            // page to its view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleGridView simpleGridView = new SimpleGridView(context);
            simpleGridView.setColumnCount(4);
            // Positions map row by row: with four columns, position 5 lands in row 1 (5/4) and
            // column 1 (5%4).
            simpleGridView.setLayoutManager(new SimpleGridView.LayoutManager() {
                @Override
                public GridLayout.LayoutParams generateItemLayoutParams(SimpleGridView gridView, int position) {
                    int rowPosition = position / gridView.getColumnCount();
                    int columnPosition = position % gridView.getColumnCount();
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(GridLayout.spec(rowPosition), GridLayout.spec(columnPosition));
                    // The cast needs the grid's context to be an Activity, or it throws
                    // ClassCastException. Each cell is a quarter of the screen width (1080 px
                    // gives 270 px) and 60 dp tall.
                    int[] screenParams = DisplayUtils.getPhoneScreenParam((Activity) gridView.getContext());
                    int width = screenParams[0] / 4;
                    layoutParams.width = width;
                    layoutParams.height = DisplayUtils.dip2px(context, 60);
                    return layoutParams;
                }
            });
            simpleGridView.setAdapter(new GridViewAdapter(context));
            container.addView(simpleGridView);
            return simpleGridView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, so the container stays in step
            // with the pager.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are "title:" followed by the zero-based index, so the fourth tab reads
            // "title:3".
            return "title:" + position;
        }
    }

    static class GridViewAdapter extends SimpleGridView.Adapter<GridViewHolder> {

        private LayoutInflater inflater;

        public GridViewAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public GridViewHolder onCreateHolder(ViewGroup container, int viewType) {
            return new GridViewHolder(inflater.inflate(R.layout.v2_list_item_home_secordary_category, container, false));
        }

        @Override
        public void onBindViewHolder(GridViewHolder holder, int position) {
            // Every item gets the same text and the launcher icon; position is not used.
            holder.tvName.setText("position");
            holder.ivImage.setImageResource(R.mipmap.ic_launcher);
        }

        @Override
        public void onAttachedToGridLayout(SimpleGridView simpleGridView) {
            // Sets four columns and its own layout manager on the grid it attaches to, making
            // cells square: width and height both equal a quarter of the screen width.
            super.onAttachedToGridLayout(simpleGridView);
            simpleGridView.setColumnCount(4);
            simpleGridView.setLayoutManager(new SimpleGridView.LayoutManager() {
                @Override
                public GridLayout.LayoutParams generateItemLayoutParams(SimpleGridView gridView, int position) {
                    int rowPosition = position / gridView.getColumnCount();
                    int columnPosition = position % gridView.getColumnCount();
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(GridLayout.spec(rowPosition), GridLayout.spec(columnPosition));
                    int[] screenParams = DisplayUtils.getPhoneScreenParam((Activity) gridView.getContext());
                    int width = screenParams[0] / 4;
                    layoutParams.width = width;
                    layoutParams.height = width;
                    return layoutParams;
                }
            });
        }

        @Override
        public int getCount() {
            // Eight items in four columns fill two rows on each page.
            return 8;
        }
    }

    static class GridViewHolder extends ViewHolder {

        private ImageView ivImage;

        private TextView tvName;

        public GridViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindView() {
            // Looks up the image and name views of the inflated item layout so onBindViewHolder
            // can fill them.
            ivImage = (ImageView) findViewById(R.id.iv_img);
            tvName = (TextView) findViewById(R.id.tv_name);
        }
    }
}
