/*
 * Shows one coupon type as a paged list, the type coming from the "type" argument set by the tab
 * screen. RecyclerRefreshController owns the list states and calls back into listCallback for the
 * first load, pull-down refresh and pull-up paging. Each callback asks CouponService for pages of
 * 10 and feeds the result to CouponAdapter, whose hasMorePages answer tells the controller whether
 * paging continues. listCallback reads the fields set in onAttach and initView when a request
 * runs, so no request may start before initView has assigned them.
 */
package com.velnenia.shop.module.coupon;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.velnenia.domain.CouponService;
import com.velnenia.domain.model.CouponBO;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.integration.AbstractControlFragment;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.itemDecoration.RecyclerViewLinearItemDecoration;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.status.StatusViewFactory;

import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

public class SimpleCouponListFragment extends AbstractControlFragment {
    private UniverseRefreshRecyclerView listView;
    private CouponAdapter couponAdapter;
    private RecyclerRefreshController listController;
    private CouponService couponService;
    /**
     * Stays 0 when there are no arguments, since it is written only when the bundle exists.
     */
    private int couponType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        couponService = DomainProvider.from(context).getCouponService();
        Bundle bundle = getArguments();
        if(bundle != null) {
            couponType = bundle.getInt("type", 0);
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.framgment_coupon_simple, container, false);
    }

    @Override
    public void initView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        listView = rootView.findViewById(R.id.mRecyclerView);
        // listCallback is a field built with the fragment, so it exists here; its methods read
        // couponAdapter and listController only when called.
        listController = new RecyclerRefreshController(listView, listCallback);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        ViewCellAdapter adapter = new ViewCellAdapter(getContext());
        couponAdapter = new CouponAdapter(CellContext.from(this));
        adapter.addCell(couponAdapter);
        listView.setAdapter(adapter);
        // Status pages are registered before paging is set up, and resetPageStatus comes last,
        // once the adapter and decoration are attached.
        listController.showNetworkFailure();
        listController.showDefaultStatus();
        listController.setStatusView(StatusViewFactory.createEmptyView(getContext(),
                R.drawable.ic_status_page_empty_coupon, R.string.status_empty_page_coupon).withBackgroundColor(0xFFF5F5F5));
        listView.addDecoration(new RecyclerViewLinearItemDecoration.LinearBuilder(getContext(), true)
                .setInnerSpacing(15)
                .setOffsets(15,15,15,15)
                .build());
        listController.setupLoadMore();
        listController.resetPageStatus();
    }

    /**
     * Each method returns to the controller the Disposable produced by subscribe.
     */
    private RecyclerRefreshController.RefreshDataSource listCallback = new RecyclerRefreshController.RefreshDataSource() {
        @Override
        public Disposable pageRequest() {
            // The first load always asks for page 1, and updateCoupons replaces whatever the
            // adapter held.
            return couponService.listCoupons(1, 10, couponType)
                    .subscribe(new Consumer<List<CouponBO>>() {
                        @Override
                        public void accept(List<CouponBO> couponBOs) {
                            couponAdapter.updateCoupons(couponBOs);
                            listController.onLoadSuccess(couponAdapter.hasMorePages(couponBOs));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError apiError) {
                            // A failed first load falls back to the empty page, with the server
                            // message in a toast.
                            listController.showEmptyState();
                            ToastUtils.showToastText(getAppContext(), apiError.getErrorMessage());
                        }
                    });
        }

        @Override
        public Disposable pullUpRequest() {
            // The adapter's nextPage decides which page is requested, so the page number follows
            // what has already been loaded.
            return couponService.listCoupons(couponAdapter.nextPage(), 10, couponType)
                    .subscribe(new Consumer<List<CouponBO>>() {
                        @Override
                        public void accept(List<CouponBO> couponBOs) {
                            // The count is taken before appending and marks where the new rows
                            // begin. Example: 10 rows loaded and 10 arriving gives an insert of 10
                            // rows at position 10, so only the new rows are notified.
                            int position = couponAdapter.getItemCount();
                            couponAdapter.appendCoupons(couponBOs);
                            couponAdapter.notifyRangeInserted(position, CollectionUtils.sizeOf(couponBOs));
                            listController.onLoadMoreSuccess(couponAdapter.hasMorePages(couponBOs));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError apiError) {
                            // On a paging failure the loaded rows are kept, and onLoadStart is
                            // called on the controller.
                            listController.onLoadStart();
                            ToastUtils.showToastText(getAppContext(), apiError.getErrorMessage());
                        }
                    });
        }

        @Override
        public Disposable pullDownRequest() {
            // Pull-down refresh reloads page 1 like the first load but reports through
            // onRefreshSuccess; on failure it calls onReload.
            return couponService.listCoupons(1, 10, couponType)
                    .subscribe(new Consumer<List<CouponBO>>() {
                        @Override
                        public void accept(List<CouponBO> couponBOs) {
                            couponAdapter.updateCoupons(couponBOs);
                            listController.onRefreshSuccess(couponAdapter.hasMorePages(couponBOs));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError apiError) {
                            listController.onReload();
                            ToastUtils.showToastText(getAppContext(), apiError.getErrorMessage());
                        }
                    });
        }

        @Override
        public boolean canLoadMore() {
            // Paging is off while the list is empty, so load-more never fires ahead of a first
            // page.
            return couponAdapter.getItemCount() != 0;
        }
    };
}
