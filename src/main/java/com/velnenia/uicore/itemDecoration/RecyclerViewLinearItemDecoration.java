/*
 * Computes per-item offsets for a RecyclerView laid out by a LinearLayoutManager. It puts edge
 * spacing around the list and one inner gap before each item after the first. Horizontal lists
 * apply the top and bottom edges to every item and the left and right edges only to the first and
 * last items. Vertical lists apply the side edges to every item and the top edge to the first.
 * Fields hold pixels; LinearBuilder converts dp values and passes them in through the setters.
 */
package com.velnenia.uicore.itemDecoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Px;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.b.a.statusbar.DensityUtils;

public class RecyclerViewLinearItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap placed before each item after the first: on its left in a horizontal list, on its top in
     * a vertical one.
     */
    private int innerLeft;
    /**
     * Only affects vertical lists. When set, the last of several items also gets the bottom edge.
     */
    private boolean includeEdge = false;
    private int leftEdge;
    private int top;
    private int rightEdge;
    private int bottom;

    public RecyclerViewLinearItemDecoration() {
        this(0,0);
    }

    public RecyclerViewLinearItemDecoration(@Px int innerLeft,@Px int edge) {
        setInnerSpacing(innerLeft);
        setOffsets(edge,edge,edge,edge);
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    public void setInnerSpacing(@Px int innerLeft){
        this.innerLeft = innerLeft;
    }

    public void setOffsets(@Px int leftEdge, @Px  int top, @Px int rightEdge, @Px int bottom){
        this.leftEdge = leftEdge;
        this.rightEdge = rightEdge;
        this.bottom = bottom;
        this.top = top;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!isValidLayout(parent)) return;
        int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
        //横向
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            final int position = parent.getChildAdapterPosition(view);
            outRect.top = top;
            outRect.bottom = bottom;
            // A lone horizontal item matches position 0, so it gets the left edge but no right
            // edge.
            if (position == 0) {
                outRect.left = leftEdge;
                outRect.right = 0;
            } else if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.left = innerLeft;
                outRect.right = rightEdge;
            } else {
                outRect.left = innerLeft;
                outRect.right = 0;
            }
        }else{

            // Both branches give a lone item all four edges and give the first of several items
            // the top edge. They differ only in the last item's bottom.
            if (includeEdge){
                if (parent.getAdapter().getItemCount() == 1){
                    outRect.set(leftEdge,top,rightEdge,bottom);
                }else{
                    final int position = parent.getChildAdapterPosition(view);
                    if (position == 0){
                        outRect.set(leftEdge,top,rightEdge,0);
                    }else if(position == parent.getAdapter().getItemCount() -1){
                        outRect.set(leftEdge,innerLeft,rightEdge,bottom);
                    }else{
                        outRect.set(leftEdge,innerLeft,rightEdge,0);
                    }
                }
            }else{
                if (parent.getAdapter().getItemCount() == 1){
                    outRect.set(leftEdge,top,rightEdge,bottom);
                }else{
                    final int position = parent.getChildAdapterPosition(view);
                    if (position == 0){
                        outRect.set(leftEdge,top,rightEdge,0);
                    }else if(position == parent.getAdapter().getItemCount() -1){
                        // Without includeEdge the last item gets the inner gap but no
                        // bottom edge.
                        outRect.set(leftEdge,innerLeft,rightEdge,0);
                    }else{
                        outRect.set(leftEdge,innerLeft,rightEdge,0);
                    }
                }
            }
        }
    }

    private boolean isValidLayout(RecyclerView recyclerView) {
        // GridLayoutManager extends LinearLayoutManager, so a grid also passes this check and gets
        // these linear offsets.
        return recyclerView.getLayoutManager() instanceof LinearLayoutManager &&
                recyclerView.getAdapter() != null &&
                recyclerView.getAdapter().getItemCount() != 0;
    }

    public static final class LinearBuilder{
        private int left;
        private int right;
        private int top;
        private int bottom;
        private int innerSpacing;
        private Context context;
        private boolean includeEdge;

        public LinearBuilder(@NonNull Context context){
            this(context,false);
        }

        public LinearBuilder(@NonNull Context context, boolean includeEdge){
            this.context =context;
            this.includeEdge = includeEdge;
        }

        /**
         * Uses the same value for all four edges, so the crossed order in build makes no
         * difference here.
         */
        public LinearBuilder setSpacing(int dp){
            left = right = top = bottom = DensityUtils.dp2px(context, dp);
            return this;
        }

        /**
         * Arguments are in dp, in the order left, right, then the bottom and top of the built
         * decoration (build passes them swapped), as GridBuilder.setOffsets takes them.
         */
        public LinearBuilder setOffsets(int left, int right, int top, int bottom){
            this.left = DensityUtils.dp2px(context, left);
            this.right = DensityUtils.dp2px(context, right);
            this.top = DensityUtils.dp2px(context, top);
            this.bottom = DensityUtils.dp2px(context,bottom);
            return this;
        }

        public LinearBuilder setInnerSpacing(int spacing){
            this.innerSpacing = DensityUtils.dp2px(context, spacing);
            return this;
        }


        /**
         * For example, setOffsets(4, 8, 12, 16) gives leftEdge 4, rightEdge 8, top 16 and bottom
         * 12, each converted from dp. innerSpacing becomes innerLeft.
         */
        public RecyclerView.ItemDecoration build(){
            RecyclerViewLinearItemDecoration temp = new RecyclerViewLinearItemDecoration();
            temp.setInnerSpacing(innerSpacing);
            temp.setOffsets(left,bottom,right,top);
            temp.setIncludeEdge(includeEdge);
            return temp;
        }
    }

}
