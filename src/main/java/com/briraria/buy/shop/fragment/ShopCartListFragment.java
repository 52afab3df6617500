/*
 * Shows the shopping cart as a paged list backed by ShopCartListAdapter, and exposes cart
 * operations to its host activity: edit mode, check-all, totals, checkout and deletion. Each
 * resume discards the list and the paging listener, then reloads through startLoading, which calls
 * onStartLoading to fetch a page from ShopService into mResponceListener. A deletion sends the
 * selected ids as one comma-joined string. When it succeeds, the fragment prunes the local data,
 * asks ShopCartListActivity to refresh the shipping fee, and reloads once the cart is empty. The
 * first page's result tells the host activity whether the cart is empty.
 */
package com.briraria.buy.shop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.SwipeListFragment;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestCallBack;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.android.frameworkbase.utils.DimensionUtil;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.shop.activity.ShopCartListActivity;
import com.briraria.buy.shop.activity.ShopPayOrderActivity;
import com.briraria.buy.shop.adapter.ShopCartListAdapter;
import com.obbemex.shop.repository.data.ShopCartDetail;
import com.briraria.buy.shop.service.ShopService;

import java.util.ArrayList;
import java.util.List;

public class ShopCartListFragment extends SwipeListFragment implements ListDataRequestCallBack {
    /**
     * Created either by the Context constructor or lazily by createAdapter. While it is null,
     * every public cart method does nothing or returns a default.
     */
    private ShopCartListAdapter mAdatper;
    /**
     * Page index sent to getShopCartList. It is reset to 0 on each resume and advanced in
     * onStartLoading only while the parser reports more pages.
     */
    private int mPage = 0;
    /**
     * Parses the cart response into ShopCartDetail items and holds the paging state. It is
     * replaced on each resume so that hasMore starts over.
     */
    private ListDataRequestListener mResponceListener = new ListDataRequestListener<>(this,
            ShopCartDetail.class);

    public ShopCartListFragment() {
    }

    /**
     * Builds the adapter up front so that listeners and edit state can be set before the view
     * exists.
     */
    public ShopCartListFragment(Context context) {
        mAdatper = new ShopCartListAdapter(context);
    }

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        // Keeps an adapter already made by the Context constructor, so listeners attached to it
        // are not lost.
        if (mAdatper == null) {
            mAdatper = new ShopCartListAdapter(getActivity());
        }
        return mAdatper;
    }

    @Override
    public void onStartLoading() {
        // Moves to the next page only when the last response said more data remains; otherwise the
        // same page index is requested again.
        if (mResponceListener.getResponseDataParser().hasMore()) {
            mPage++;
        }
        mResponceListener.setCallback(this);// 一定要设置监听，否则就没有数据
        ShopService.getInstance().getShopCartList(getActivity(), mPage, mResponceListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Restyles the base class's empty view: it removes the text background and positions the
        // icon vertically.
        View emptyErrorView = getEmptyView();
        if (emptyErrorView != null) {
            View viewById = emptyErrorView.findViewById(R.id.tvContent);
            View ivIcon = emptyErrorView.findViewById(R.id.ivIcon);
            if (viewById != null) {
                viewById.setBackgroundDrawable(null);
            }
            if (ivIcon != null && ivIcon.getLayoutParams() != null && ivIcon.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                final RecyclerView recyclerView = getRecyclerView();
                // Delayed so that the RecyclerView and toolbar have been laid out and report real
                // heights; read any earlier, they can still be 0.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int height = recyclerView.getHeight();
                        // Centres the icon in the list area below the toolbar, then raises it by
                        // 100dp. For example, a list height of 1000px, a toolbar of 100px and
                        // 100dp = 200px at density 2 give (1000-100)/2-200 = 250px.
                        lp.topMargin = (height - getCustomToolbar().getHeight()) / 2 - DimensionUtil.dip2px
                                (getActivity(), 100);
                        ivIcon.setLayoutParams(lp);
                    }
                }, 200);
            }
        }
        initData();
        return view;
    }

    private void initData() {
        clearDecorations();
        // Reloading happens in onResume, not through pull-to-refresh.
        setPullToRefreshEnable(false);
    }

    public void setIsEditStatus(boolean isEditStatus) {
        if (mAdatper != null) {
            mAdatper.setEditStatus(isEditStatus);
        }
    }

    /**
     * Null listeners are ignored, so a listener that is already set cannot be cleared through this
     * method.
     */
    public void setOnCheckAllListener(ShopCartListAdapter.OnCheckeChangedListener onCheckAllListener) {
        if (mAdatper != null && onCheckAllListener != null) {
            mAdatper.setOnCheckAllListener(onCheckAllListener);
        }
    }

    public void setOnGoodsNumChangedListener(ShopCartListAdapter.OnGoodsNumChangedListener onGoodsNumChangedListener) {
        if (mAdatper != null && onGoodsNumChangedListener != null) {
            mAdatper.setOnGoodsNumChangedListener(onGoodsNumChangedListener);
        }
    }

    /**
     * 获取购物车总数量
     */
    public int getCartTotalNum() {
        return mAdatper != null ? mAdatper.getCartTotalNum() : 0;
    }

    /**
     * 获取当前选择的购物列表
     */
    public List<ShopCartDetail> getCheckedList() {
        // Returns null, not an empty list, when no adapter exists.
        return mAdatper != null ? mAdatper.getCheckedList() : null;
    }

    /**
     * 获取已勾选的购物中产品总价
     */
    public double getCartSelectedTotalMoney() {
        return mAdatper != null ? mAdatper.getCartSelectedTotalMoney() : 0;
    }

    public void setCheckedAll() {
        if (mAdatper != null) {
            mAdatper.setCheckedAll();
        }
    }

    public void setUncheckedAll() {
        if (mAdatper != null) {
            mAdatper.setUnCheckedAll();
        }
    }

    private boolean isDeleteAll;

    public void setDeleteAll(boolean isDeleteAll) {
        this.isDeleteAll = isDeleteAll;
    }

    /**
     * 结算
     */
    public void balance() {
        if (mAdatper != null) {
            ArrayList<ShopCartDetail> checkedList = mAdatper.getCheckedList();
            // If nothing is selected, a toast asks the user to pick goods and no order screen
            // opens.
            if (checkedList == null || checkedList.isEmpty()) {
                EasyToast.showToast(getActivity(), "请选择结算的商品~");
                return;
            }
            ShopPayOrderActivity.start(getActivity(), 1, checkedList);
        }
    }

    /**
     * 删除选中的购物列表
     *
     * @param checkedList 当前的购物列表
     */
    private void deleteCheckedList(List<ShopCartDetail> checkedList) {
        if (checkedList != null && !checkedList.isEmpty()) {
            // The copy keeps the set of items to remove from local data fixed while the request is
            // in flight.
            final List<ShopCartDetail> tempSelectedList = new ArrayList<ShopCartDetail>();
            tempSelectedList.addAll(checkedList);
            String ids = "";
            for (int i = 0; i < checkedList.size(); i++) {
                ids = ids + checkedList.get(i).getId() + ",";
            }
            // Drops the trailing comma: ids 3 and 7 build "3,7," and become "3,7". The non-empty
            // check above ensures there is a comma to drop.
            ids = ids.substring(0, ids.length() - 1);
            ShopService.getInstance().deleteCartByCartId(getActivity(), ids, new
                    DataRequestListener<String>(String.class) {
                        @Override
                        public void enableProgress(boolean enableProgress) {
                            super.enableProgress(enableProgress);
                            if (enableProgress) {
                                enableProgress(false);
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                        }

                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            // Removes each deleted item from the adapter's data by matching ids,
                            // because the server has accepted the deletion.
                            List<ShopCartDetail> data = getData();
                            for (int i = 0; i < tempSelectedList.size(); i++) {
                                ShopCartDetail detail = tempSelectedList.get(i);
                                if (detail != null) {
                                    for (int j = 0; j < data.size(); j++) {
                                        if (detail.getId() == data.get(j).getId()) {
                                            data.remove(j);
                                        }
                                    }
                                }
                            }
                            // Only a ShopCartListActivity host gets its shipping fee recalculated;
                            // other hosts skip this step.
                            if (getActivity() != null && getActivity() instanceof ShopCartListActivity) {
                                ShopCartListActivity activity = (ShopCartListActivity) getActivity();
                                activity.getTransFee();//刷新运费
                            }
                            getAdapter().notifyDataSetChanged();
                            // An emptied cart is reloaded through onResume, using a fresh listener
                            // and page 0.
                            if (data != null && data.isEmpty()) {
                                onResume();
                            }
                        }
                    });
        }
    }

    /**
     * 删除选中的购物列表
     */
    public void deleteSelecedList() {
        if (mAdatper != null) {
            List<ShopCartDetail> checkedList = mAdatper.getCheckedList();
            deleteCheckedList(checkedList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears local data before reloading, so the new pages are not appended on top of the old
        // list.
        if (getAdapter().getData() != null) {
            getAdapter().getData().clear();
        }
        mResponceListener = new ListDataRequestListener<>(this, ShopCartDetail.class);
        mPage = 0;
        getAdapter().notifyDataSetChanged();
        startLoading();//恢复初始
    }

    @Override
    public void onRequestSuccess(List<?> list) {
        // Only the first page decides the host's empty state. The cast requires the host to be
        // ShopCartListActivity.
        if (mPage == 1) {
            ((ShopCartListActivity) getActivity()).updateView(list == null || list.size() == 0);
        }
    }

    /**
     * 删除全部
     */
    public void deleteAll() {
        if (mAdatper != null) {
            // Passes every loaded item, not just the checked ones, so the deletion covers all rows
            // fetched so far.
            List<ShopCartDetail> checkedList = mAdatper.getData();
            deleteCheckedList(checkedList);
        }
    }
}
