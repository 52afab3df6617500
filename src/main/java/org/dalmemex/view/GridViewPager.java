/*
 * ViewPager that shows items as a series of grid pages. The caller's Adapter supplies the number
 * of pages and the item count per page. setAdapter wraps it in a PagerAdapter that builds a new
 * four-column SimpleGridView for each page. Each page's ChildAdapter forwards holder creation and
 * binding to the outer adapter along with its page index. Page views are created when instantiated
 * and removed when destroyed, with no reuse.
 */
package org.dalmemex.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.dalmemex.view.adapter.ViewHolder;

public class GridViewPager extends ViewPager {
    private Adapter adapter;
    public GridViewPager(Context context) {
        super(context);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new wrapper is built on each call, so setting an adapter rebuilds every page.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        super.setAdapter(new WrapperAdapter(adapter,getContext()));
    }

    private static class WrapperAdapter extends PagerAdapter {

        private Context context;

        private Adapter mAdapter;

        public WrapperAdapter(Adapter adapter,Context context) {
            this.context = context;
            this.mAdapter = adapter;
        }


        @Override
        public int getCount() {
            return mAdapter.getPageSize();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleGridView simpleGridView = new SimpleGridView(context);
            // Set before the adapter so the grid is still empty when setColumnCount rebuilds it.
            simpleGridView.setColumnCount(4);
            simpleGridView.setLayoutManager(new SimpleGridView.LayoutManager() {
                @Override
                public GridLayout.LayoutParams generateItemLayoutParams(SimpleGridView parent, int childPosition) {
                    // Default placement: with four columns, item 5 lands at row 1, column 1.
                    return parent.generateDefaultItemLayoutParams(childPosition);
                }
            });
            // Bound to this page's index, so the grid shows only that page's items.
            simpleGridView.setAdapter(new ChildAdapter(mAdapter,position));
            container.addView(simpleGridView);
            return simpleGridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the view itself.
            return view == object;
        }
    }

    private static class ChildAdapter extends SimpleGridView.Adapter<ViewHolder> {

        private Adapter mAdapter;
        private int page;

        public ChildAdapter(Adapter adapter, int page) {
            mAdapter = adapter;
            this.page = page;
        }


        @Override
        public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // The outer adapter always receives -1 as the view type, whatever type the grid asked
            // for.
            return mAdapter.onCreateViewHolder(parent,-1);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Passes the position within the page together with the page index; mapping the pair
            // to data is left to the outer adapter.
            mAdapter.onBindViewHolder(holder,position,page);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount(page);
        }
    }

    /**
     * getPageSize is the number of pages; getCount(page) is the number of items on that page.
     */
    public abstract static class Adapter<VH extends ViewHolder> {

        //pageSize
        public abstract int getPageSize();

        //pageItemSize
        public abstract int getCount(int page);

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position,int page);
    }
}
