/*
 * Lays out the order page as two cells in a vertical list: a header that receives the whole bean
 * and a list that receives the goods items. Refresh and failure both clear the two cells before
 * delegating to the base adapter. updateSource stores the bean for the activity to read back and
 * marks the page as loaded.
 */
package com.briraria.buy.module.order.sale.commit;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.briraria.buy.view.recyclerview.DefaultRecyclerViewAdapter;

public class CommitSaleOrderAdapter extends DefaultRecyclerViewAdapter {
    private HeaderCell headerCell;
    private ListCell mListCell;
    private SaleOrderViewBean saleOrderViewBean;

    public CommitSaleOrderAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        headerCell = new HeaderCell();
        mListCell = new ListCell();
        addCell(headerCell);
        addCell(mListCell);
    }

    @Override
    public void notifyPageRefresh() {
        headerCell.updateSource(null);
        mListCell.updateSource(null);
        super.notifyPageRefresh();
    }

    public void updateSource(SaleOrderViewBean saleOrderViewBean) {
        this.saleOrderViewBean = saleOrderViewBean;
        headerCell.updateSource(saleOrderViewBean);
        mListCell.updateSource(saleOrderViewBean.getShopCartDetailList());
        notifySuccess();
    }

    /**
     * Returns null until updateSource first runs.
     */
    public SaleOrderViewBean getSaleOrderViewBean() {
        return saleOrderViewBean;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Only the header cell gets the listener, so address and coupon taps come only from the
        // header.
        headerCell.setOnItemClickListener(listener);
    }

    /**
     * Re-exposes HeaderCell's listener type, so the activity can implement it through this
     * adapter.
     */
    interface OnItemClickListener extends HeaderCell.OnItemClickListener {
    }

    @Override
    public void notifyFailure() {
        headerCell.updateSource(null);
        mListCell.updateSource(null);
        super.notifyFailure();
    }
}
