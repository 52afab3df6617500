/*
 * Sets up a grid list on top of RecyclerViewBaseFragment. It supplies a GridLayoutManager with a
 * configurable column count, a LastItemMatchParentSpanSizeLookup bound to the fragment's adapter,
 * and a load-more trigger of two rows. GridSpacingItemDecoration works out per-cell offsets from
 * the same adapter. It skips header and loading rows and treats cells on the grid's outer edges
 * differently from inner cells; it can be passed to addItemDecoration.
 */
package com.briraria.android.baseuicomponent.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.briraria.android.baseuicomponent.LastItemMatchParentSpanSizeLookup;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;

/**
 * Grid 列表
 *
 */

public abstract class GridFragment extends RecyclerViewBaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
    private static final String TAG = GridFragment.class.getSimpleName();
    /**
     * Column count; stays 2 unless the spanCount constructor is used.
     */
    private int mSpanCount = 2;
    public GridFragment(){
    }

    public GridFragment(int spanCount){
        super();
        this.mSpanCount = spanCount;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), mSpanCount);
        LastItemMatchParentSpanSizeLookup spanSizeLookup = new LastItemMatchParentSpanSizeLookup(mSpanCount);
        // getAdapter() is already set here because createDataView assigns the adapter before it
        // asks for the layout manager.
        spanSizeLookup.setAdapter(getAdapter());
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        return gridLayoutManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        init();
        return  view;
    }

    protected void init() {
        // Load-more is triggered within two rows of items; with the default 2 columns that is 4.
        setTriggerLoadItemCount(mSpanCount * 2);
    }

    /**
     *
     *
     * 格子之间的间隔
     *
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Values are pixels written into outRect. Any value of 0 or less, such as the -1 default,
         * means that spacing is not applied.
         */
        private float mVerticalSpace = -1;
        private float mHorizantalSpace = -1;
        private float mLeftEdgeSpace = -1;
        private float mRightEdgeSpace = -1;
        private float mTopEdgeSpace = -1;
        private float mBottomEdgeSpace = -1;
        /**
         * Used for the row and column arithmetic; it is not read from the fragment's own column
         * count.
         */
        private int mSpanCount;
        public GridSpacingItemDecoration(int spanCount, float verticalSpace, float horizantalSpace, float leftEdgeSpace,
                                         float topEdgeSpace, float rightEdgeSpace, float bottomEdgeSpace) {
            mSpanCount = spanCount;
            mVerticalSpace = verticalSpace;
            mHorizantalSpace = horizantalSpace;
            mLeftEdgeSpace = leftEdgeSpace;
            mRightEdgeSpace = rightEdgeSpace;
            mTopEdgeSpace = topEdgeSpace;
            mBottomEdgeSpace = bottomEdgeSpace;
        }

        public GridSpacingItemDecoration(int spanCount, float verticalSpace, float horizantalSpace) {
            // Leaves all four edge spacings at -1. Outer left and right sides then get no offset,
            // while the first and last rows still get half the vertical spacing.
            this(spanCount, verticalSpace, horizantalSpace, -1, -1, -1, -1);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Header and loading rows get no offsets. For data rows, the position is reduced by
            // one when a header exists, so rows and columns are counted from the first data item.
            int position = parent.getChildAdapterPosition(view); // item position
            if (getAdapter().getItemViewType(position) == RecyclerViewBaseAdapter.ITEM_VIEW_TYPE_HEADER ||
                    getAdapter().getItemViewType(position) == RecyclerViewBaseAdapter.ITEM_VIEW_TYPE_LOADING) {
                // header和加载更多不设置间隔
            } else {
                if (getAdapter().hasHeaderView()) {
                    position--;
                }
                // Example with 2 columns, vertical 10, horizontal 8 and 5 data items. Data
                // position 3 is in row 1, column 1, so it gets top 5 and bottom 5, since the last
                // row is (5-1)/2 = 2. It gets left 4, and as a right-edge cell its right side
                // takes the right edge spacing or 0.
                int whichRow = position / mSpanCount; // item whichRow
                float left = 0, right = 0, top = 0, bottom = 0;
                if (whichRow == 0 && mTopEdgeSpace > 0) {
                    top = (int) mTopEdgeSpace;// item top
                } else if (mVerticalSpace > 0) {
                    top += mVerticalSpace/2;
                }

                // 最后一行
                if (whichRow == (getAdapter().getDataCount() - 1) / mSpanCount && mBottomEdgeSpace > 0) {
                    bottom = (int) mBottomEdgeSpace;
                } else if (mVerticalSpace > 0) {
                    bottom += mVerticalSpace/2;// item bottom
                }

                // Edge cells take only the edge value, while inner sides take half the horizontal
                // spacing, so two neighbouring cells add up to one full gap.
                if (isAttachLeftSize(position)) {
                    if (mLeftEdgeSpace > 0) {
                        left += mLeftEdgeSpace;
                    }
                } else {
                    if (mHorizantalSpace > 0) {
                        left += mHorizantalSpace/2; // item left
                    }
                }

                if (isAttachRightSize(position)) {
                    if (mRightEdgeSpace > 0) {
                        right += mRightEdgeSpace;
                    }
                } else {
                    if (mHorizantalSpace > 0) {
                        right += mHorizantalSpace/2;// item right
                    }
                }
                outRect.left = (int) left;
                outRect.right = (int) right;
                outRect.top = (int) top;
                outRect.bottom = (int) bottom;
            }
        }

        /**
         * True for the last column; with one column, every cell is both a left and a right edge.
         */
        private boolean isAttachRightSize(int position) {
            return position % mSpanCount == (mSpanCount - 1);
        }

        private boolean isAttachLeftSize(int position) {
            return position % mSpanCount == 0;
        }

    }

}
