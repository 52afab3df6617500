/*
 * Sets padding and margins directly on an item view; nothing happens until applyOffsets is called
 * with an item's position and the total item count. Padding follows the same row and column scheme
 * as the grid decoration: edge padding on outer sides, a total column gap split between
 * neighbours, and an inner top gap for rows after the first. Margins alternate with the position's
 * parity. SpacingBuilder collects dp values, and the constructor maps several of them crosswise
 * into the fields applyOffsets reads.
 */
package com.velnenia.uicore.itemDecoration;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import org.b.a.statusbar.DensityUtils;

public class SpacingDecoration {
    private int left;
    private int right;
    private int top;
    private int bottom;
    /**
     * Must be positive: zero throws ArithmeticException at the modulo in applyOffsets.
     */
    private int spanCount;
    private int innerTop;
    private boolean includeEdge;
    private int totalWidth;

    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    private SpacingDecoration(SpacingBuilder builder) {
        this.left = builder.left;
        this.right = builder.right;
        this.top = builder.top;
        this.bottom = builder.bottom;
        this.spanCount = builder.spanCount;
        // The mapping is crossed: the builder's totalWidth, set by setTotalWidth, becomes
        // innerTop. Its edgeSpacing, set by setEdgeSpacing, becomes totalWidth, the column gap.
        this.innerTop = builder.totalWidth;
        this.totalWidth = builder.edgeSpacing;
        this.includeEdge = builder.includeEdge;

        marginLeft = builder.marginLeft;
        // Margins are crossed too: marginRight takes the builder's marginTop, which is the third
        // argument of setMargins.
        marginRight = builder.marginTop;
        marginTop = builder.marginBottom;
        marginBottom = builder.marginRight;
    }

    public void applyOffsets(View itemView,int position, int totalCount){
        final ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Views whose layout params have no margins are left untouched, padding included.
        if (lp instanceof ViewGroup.MarginLayoutParams){
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
            // Without includeEdge, the last item returns here and keeps whatever padding and
            // margins it already has.
            if (!shouldApply(position,totalCount)) return;
            int rowCount = (totalCount % spanCount) != 0 ? (totalCount/spanCount)+1 : totalCount/spanCount;
            final int row = position/spanCount;
            int paddingLeft = 0;
            int paddingTop = 0;
            int paddingRight = 0;
            int paddingBottom = 0;
            if (spanCount == 1){
                paddingLeft = left;
                paddingRight = right;
                if (row == 0){
                    paddingTop = top;
                    paddingBottom = 0;
                }else if (row == rowCount-1){
                    paddingTop = innerTop;
                    paddingBottom = bottom;
                }else{
                    paddingTop = innerTop;
                    paddingBottom = 0;
                }
            }else if (spanCount > 1){
                final int column = position % spanCount;
                if (column == 0){
                    paddingLeft = left;
                    // For example, with spanCount 2 and totalWidth 20: column 0 gets the left edge
                    // and right 10, and column 1 gets left 20 - 10 = 10 and the right edge,
                    // leaving a gap of 20 between them.
                    paddingRight = totalWidth * (column + 1) / spanCount;
                }else if (column == spanCount-1){
                    paddingLeft = totalWidth - totalWidth * column / spanCount;
                    paddingRight = right;
                }else{
                    paddingLeft = totalWidth - totalWidth* column/spanCount;
                    paddingRight = totalWidth* (column+1)/spanCount;
                }

                if (row == 0){
                    paddingTop = top;
                    paddingBottom = 0;
                }else if (row == rowCount-1){
                    paddingTop = innerTop;
                    paddingBottom = bottom;
                }else{
                    paddingTop = innerTop;
                    paddingBottom = 0;
                }
            }
            itemView.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);

            // The side is chosen by the position's parity, not by its column. Even positions get
            // only the left margin and odd positions only the right, which matches left and right
            // columns when spanCount is 2.
            if (position % 2 == 0){
                params.leftMargin = marginLeft;
                params.rightMargin = 0;
                params.topMargin = 0;
                params.bottomMargin = 0;
            }else{
                params.leftMargin = 0;
                params.rightMargin = marginRight;
                params.topMargin = 0;
                params.bottomMargin = 0;
            }

        }
    
    }
    private boolean shouldApply(int position,int totalCount){
        if (includeEdge) return true;
        return position < totalCount -1;
    }
   

    public static final class SpacingBuilder{
        private int left;
        private int right;
        private int top;
        private int bottom;
        /**
         * Defaults to two columns, which fits the parity-based margins.
         */
        private int spanCount = 2;
        private int totalWidth;
        private int edgeSpacing;
        private Context context;
        private boolean includeEdge;
        private int marginLeft;
        private int marginTop;
        private int marginBottom;
        private int marginRight;

        public SpacingBuilder(@NonNull Context context,boolean includeEdge){
            this.context = context;
            this.includeEdge = includeEdge;
        }
        
        public SpacingBuilder setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        /**
         * Takes dp values in the order left, bottom, top, right.
         */
        public SpacingBuilder setMargins(int left,int bottom,int top,int right){
            this.marginLeft = DensityUtils.dp2px(context,left);
            this.marginTop = DensityUtils.dp2px(context,top);
            this.marginRight = DensityUtils.dp2px(context,right);
            this.marginBottom = DensityUtils.dp2px(context,bottom);
            return this;
        }
        
        /**
         * Takes dp values in the order left, right, bottom, top.
         */
        public SpacingBuilder setPadding(int left, int right, int bottom, int top){
            this.left = DensityUtils.dp2px(context,left);
            this.right = DensityUtils.dp2px(context,right);
            this.top = DensityUtils.dp2px(context,top);
            this.bottom = DensityUtils.dp2px(context,bottom);
            return this;
        }

        public SpacingBuilder setTotalWidth(int totalWidth) {
            this.totalWidth = DensityUtils.dp2px(context,totalWidth);
            return this;
        }

        public SpacingBuilder setEdgeSpacing(int edgeSpacing) {
            this.edgeSpacing = DensityUtils.dp2px(context,edgeSpacing);
            return this;
        }

        public SpacingDecoration build(){
            return new SpacingDecoration(this);
        }

    }
}
