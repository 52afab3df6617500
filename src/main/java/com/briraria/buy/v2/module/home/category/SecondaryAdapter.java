/*
 * Fills the right-hand grid for one primary category: a full-width banner cell followed by a list
 * cell of subcategories, laid out in 3 columns. updateSource stores the whole primary list and
 * clears both cells. updatePosition then copies one entry's banner image and subcategories into
 * the cells and records that index. Clicks from either cell are passed on with the recorded
 * primary index, and ItemDecoration adds spacing by grid position.
 */
package com.briraria.buy.v2.module.home.category;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.HomeCategoryBean;
import com.briraria.buy.v2.util.CollectionUtils;
import com.briraria.buy.v2.view.recyclerview.DefaultRecyclerViewAdapter;

import java.util.List;

class SecondaryAdapter extends DefaultRecyclerViewAdapter {

    interface OnSecondaryItemClickListener{
        public void onBannerClick(int primaryPosition);
        public void onSecondaryItemClick(int primaryPosition,int secondaryPosition);
    }

    /**
     * The whole primary list, or null when no data has arrived or the list was empty.
     */
    private List<HomeCategoryBean.ItemBean> list;

    /**
     * Index into list of the category on display; it stays -1 until updatePosition runs and is
     * passed to every click callback.
     */
    private int primaryPosition = -1;
    private BannerCell bannerCell = new BannerCell();

    private SecondaryListCell mListCell = new SecondaryListCell();

    private OnSecondaryItemClickListener mOnSecondaryItemClickListener;

    public SecondaryAdapter(Context context) {
        super(context);
        // The banner cell is added before the list cell, which matches ItemDecoration treating
        // position 0 as the banner.
        addCell(bannerCell);
        addCell(mListCell);
        setLayoutManager(new GridLayoutManager(context,3));
        addItemDecoration(new ItemDecoration());
    }

    public void updateSource(HomeCategoryBean homeCategoryBean){
        // Both cells are emptied first, so nothing from an earlier category stays visible until
        // updatePosition picks an entry.
        bannerCell.updateSource(null);
        mListCell.updateSource(null);
        list = null;
        if(homeCategoryBean != null && CollectionUtils.listSize(homeCategoryBean.getPrimaryList()) != 0){
            list = homeCategoryBean.getPrimaryList();
        }
        notifySuccess();
    }

    public void updatePosition(int primaryPosition){
        // Ignored while there is no list; a position outside the list throws from list.get.
        if(list != null){
            bannerCell.updateSource(list.get(primaryPosition).getPic());
            mListCell.updateSource(list.get(primaryPosition).getSecordaryList());
            this.primaryPosition = primaryPosition;
            notifySuccess();
        }
    }


    public void setOnSecondaryItemClickListener(OnSecondaryItemClickListener onSecondaryItemClickListener) {
        mOnSecondaryItemClickListener = onSecondaryItemClickListener;
        // The inner listeners are installed here and forward to the current outer listener, adding
        // the stored primary index.
        bannerCell.setOnBannerClickListener(new BannerCell.OnBannerClickListener() {
            @Override
            public void onBannerClick() {
                if(mOnSecondaryItemClickListener != null){
                    mOnSecondaryItemClickListener.onBannerClick(primaryPosition);
                }
            }
        });
        mListCell.setOnSecondaryItemClickListener(new SecondaryListCell.OnSecondaryItemClickListener() {
            @Override
            public void onSecondaryItemClick(int position) {
                if(mOnSecondaryItemClickListener != null){
                    mOnSecondaryItemClickListener.onSecondaryItemClick(primaryPosition,position);
                }
            }
        });
    }

    /**
     * Valid only after updateSource received a non-empty list.
     */
    public HomeCategoryBean.ItemBean getPrimaryItem(int position){
        return  list.get(position);
    }

    public HomeCategoryBean.ItemBean.ChildBean getSecondaryItem(int primaryPosition,int position){
        return  list.get(primaryPosition).getSecordaryList().get(position);
    }


    private static class ItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


            int space = parent.getResources().getDimensionPixelSize(R.dimen.spacing_small);
            int position = parent.getChildAdapterPosition(view);

            // Position 0 gets space on all four sides. Other positions count from 1 in 3 columns,
            // so position % 3 of 1 is the left column and 0 the right column; those outer edges
            // get space, and the last row also gets bottom space. Example: 8 items give 3 rows,
            // and position 7 has 7 % 3 = 1 and row 3, so it gets bottom and left space.
            if(position == 0) {
                outRect.set(space,space,space,space);
            }else {
                if(isLastRow(parent,position)){
                    outRect.bottom = space;
                    if(position %3 == 1){
                        outRect.left = space;
                    }else if(position %3 == 0){
                        outRect.right = space;
                    }
                }else {
                    if(position %3 == 1){
                        outRect.left = space;
                    }else if(position %3 == 0){
                        outRect.right = space;
                    }
                }
            }
        }
        private boolean isLastRow(RecyclerView parent, int position){
            boolean isLast = false;
            if(position != 0){
                int currentRow;
                // A position's row is position / 3 rounded up; for example, position 4 and
                // position 6 are both in row 2.
                if (position % 3 != 0) {
                    currentRow = position / 3 + 1;
                } else {
                    currentRow = position / 3;
                }
               if(currentRow == getRowCount(parent)){
                   isLast = true;
               }
            }
            return isLast;
        }


        private int getRowCount(RecyclerView parent){
            // Rounds the item count, banner included, up to whole rows of 3.
            int count = parent.getAdapter().getItemCount();
            return  count % 3 != 0 ? count/3 + 1 : count/3;
        }

    }
}
