/*
 * Computes per-item offsets for a RecyclerView driven by a GridLayoutManager, spacing items from
 * the edges and splitting a fixed gap between columns. getItemOffsets works out an item's row and
 * column from its adapter position and the span count, treating each item as one span. It then
 * picks edge or inner values for each side. GridBuilder converts dp values into the pixels the
 * decoration stores. A layout that is not a ready grid leaves outRect untouched.
 */
package com.velnenia.uicore.itemDecoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.b.a.statusbar.DensityUtils;

public class RecyclerViewGridItemDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int right;
    private int top;
    private int bottom;
    private int innerTop;
    private boolean includeEdge;
    /**
     * Total horizontal gap between two neighbouring columns, shared between the facing sides of
     * the two items.
     */
    private int totalSpacing;

    private RecyclerViewGridItemDecoration(int left, int right, int top, int bottom, int innerTop,int totalSpacing, boolean includeEdge) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.innerTop = innerTop;
        this.totalSpacing = totalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isGridReady(parent)){
            final GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            final int position = parent.getChildAdapterPosition(view);
            final int totalCount = parent.getAdapter().getItemCount();
            final int spanCount = layoutManager.getSpanCount();
            // Rounds totalCount / spanCount up. For example, 7 items in 3 spans give 3 rows.
            int rowCount = (totalCount % spanCount) != 0 ? (totalCount/spanCount)+1 : totalCount/spanCount;
            final int row = position/spanCount;
            if (spanCount == 1){
                outRect.left = left;
                outRect.right = right;
                // With only one row, row 0 matches first, so that row gets the top edge and no
                // bottom edge.
                if (row == 0){
                    outRect.top = top;
                    outRect.bottom = 0;
                }else if (row == rowCount-1){
                    outRect.top = innerTop;
                    outRect.bottom = bottom;
                }else{
                    outRect.top = innerTop;
                    outRect.bottom = 0;
                }
            }else if (spanCount > 1){
                final int column = position % spanCount;
                // Each column's left side is totalSpacing minus what the previous column took on
                // its right, so every gap adds up to totalSpacing. For example, with spanCount 3
                // and totalSpacing 30: column 0 gets right 10, column 1 gets left 20 and right 20,
                // column 2 gets left 10, giving gaps of 10+20 and 20+10.
                if (column == 0){
                    outRect.left = left;
                    outRect.right = totalSpacing * (column + 1) / spanCount;
                }else if (column == spanCount-1){
                    outRect.left = totalSpacing - totalSpacing * column / spanCount;
                    outRect.right = right;
                }else{
                    outRect.left = totalSpacing - totalSpacing* column/spanCount;
                    outRect.right = totalSpacing* (column+1)/spanCount;
                }
                
                if (row == 0){
                    outRect.top = top;
                    outRect.bottom = 0;
                }else if (row == rowCount-1){
                    outRect.top = innerTop;
                    outRect.bottom = bottom;
                }else{
                    outRect.top = innerTop;
                    outRect.bottom = 0;
                }
            }
            // Unless includeEdge is set, the last item gets no bottom edge.
            if (!shouldOffset(position,totalCount))
                outRect.bottom = 0;
        }
    }

    /**
     * With includeEdge every item takes the bottom edge of its row; otherwise every item except
     * the last.
     */
    private boolean shouldOffset(int position,int totalCount){
        if (includeEdge) return true;
        return position < totalCount -1;
    }

    /**
     * getItemOffsets casts to GridLayoutManager and divides by its span count, so it requires a
     * grid manager that has at least one item.
     */
    private boolean isGridReady(RecyclerView recyclerView){
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager != null && layoutManager instanceof GridLayoutManager
                && recyclerView.getAdapter() != null
                && recyclerView.getAdapter().getItemCount() != 0
                && ((GridLayoutManager) layoutManager).getSpanSizeLookup() != null;
    }

    public static final class GridBuilder{
        private int left;
        private int right;
        private int top;
        private int bottom;
        private int spacing;
        private int verticalSpacing;
        private Context context;
        private boolean includeEdge;

        public GridBuilder(@NonNull Context context){
            this(context,false);
        }

        public GridBuilder(@NonNull Context context, boolean includeEdge){
            this.context = context;
            this.includeEdge = includeEdge;
        }

        /**
         * Takes dp values in the order left, right, bottom, top.
         */
        public GridBuilder setOffsets(int left,int right,int bottom,int top){
            this.left = DensityUtils.dp2px(context,left);
            this.right = DensityUtils.dp2px(context,right);
            this.top = DensityUtils.dp2px(context,top);
            this.bottom = DensityUtils.dp2px(context,bottom);
            return this;
        }

        public GridBuilder setSpacing(int spacing){
            this.spacing = DensityUtils.dp2px(context,spacing);
            return this;
        }

        public GridBuilder setVerticalSpacing(int verticalSpacing) {
            this.verticalSpacing = DensityUtils.dp2px(context,verticalSpacing);
            return this;
        }

        /**
         * verticalSpacing becomes innerTop, the top gap of rows after the first. spacing becomes
         * totalSpacing, the total gap between columns.
         */
        public RecyclerView.ItemDecoration build(){
            return new RecyclerViewGridItemDecoration(left,right,top,bottom,verticalSpacing,spacing,includeEdge);
        }

    }
}
