/*
 * Shows a list of coupons as CouponView cells and forwards each cell's button tap to a listener,
 * along with the coupon at that cell's position. It also counts how many pages of pageSize items
 * have been loaded, so callers can ask for the next page. setCoupons replaces the list and
 * refreshes the view, while updateCoupons replaces it without refreshing. appendCoupons adds a
 * later batch to the list already held, and hasMorePages checks whether a fetched batch was full.
 * Cells read the coupons field when they are bound and when they are clicked, so it must be set
 * before any cell is shown.
 */
package com.velnenia.shop.module.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velnenia.domain.model.CouponBO;
import com.velnenia.shop.view.CouponView;
import com.velnenia.uicore.image.ImageLoader;

import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;

class CouponAdapter extends CellAdapter {
    final int pageSize = 10;
    final int firstPage = 1;
    private int page = 0;

    public interface OnCouponClickListener {
        void onCouponClick(CouponBO coupon);
    }

    private List<CouponBO> coupons;
    private ImageLoader glideManager;
    private OnCouponClickListener itemClickListener;



    CouponAdapter(ImageLoader imageLoader) {
        this.glideManager = imageLoader;
    }

    public void setOnItemClickListener(OnCouponClickListener listener) {
        this.itemClickListener = listener;
    }

    void setCoupons(List<CouponBO> coupons) {
        this.coupons = coupons;
        // Ceiling division gives the number of pages the list fills: 23 coupons give (23 + 9) / 10
        // = 3, and an empty list gives (0 + 9) / 10 = 0, so nextPage then asks for page 1.
        this.page = (CollectionUtils.size(coupons) + pageSize - 1) / pageSize;
        notifyChanged();
    }

    /**
     * Same page counting as setCoupons but with no notifyChanged, so the caller must refresh the
     * view itself.
     */
    void updateCoupons(List<CouponBO> coupons) {
        this.coupons = coupons;
        this.page = (CollectionUtils.size(coupons) + pageSize - 1) / pageSize;
    }

    int nextPage() {
        return page + 1;
    }

    /**
     * Adds to the list already held, so a list must have been set first and it must support
     * addAll. The page count goes up by one per batch whatever the batch size, and nothing is
     * refreshed here.
     */
    void appendCoupons(List<CouponBO> list) {
        this.page ++;
        coupons.addAll(list);
    }

    /**
     * Checks the batch passed in, not the held list: a full batch of 10 means another page may
     * exist, and 7 means the last page was reached.
     */
    boolean hasMorePages(List<CouponBO> coupons) {
        return CollectionUtils.size(coupons) == pageSize;
    }


    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int cellType) {
        return createCouponHolder(inflater,parent, cellType);
    }


    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int cellPosition) {
        bindCouponHolder(((CouponHolder)viewHolder), cellPosition);
    }


    public CouponHolder createCouponHolder(LayoutInflater inflater, ViewGroup parent, int cellType) {
        final CouponHolder holder = new CouponHolder(new CouponView(inflater.getContext()));
        holder.view.setOnCouponButtonClickListener(new CouponView.OnCouponButtonClickListener() {
            @Override
            public void onButtonClick() {
                if (itemClickListener != null) {
                    // The position is read when the tap happens rather than when the holder is
                    // created, so a recycled holder reports the coupon it is bound to now.
                    itemClickListener.onCouponClick(coupons.get(holder.getCellPosition()));
                }
            }
        });
        holder.view.setGlideRequestManger(glideManager);
        return holder;
    }

    public void bindCouponHolder(CouponHolder holder, int position) {
        holder.view.bindCoupon(coupons.get(position));
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(coupons);
    }


    /**
     * Keeps a typed CouponView so binding and click wiring need no casts, and makes each cell full
     * width with its height set by its content.
     */
    static class CouponHolder extends CellHolder {
        private CouponView view;

        CouponHolder(CouponView view) {
            super(view);
            this.view = view;
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            );
        }
    }

}
