/*
 * Shows the coupon list for the first tab, with a code field above it for redeeming a coupon. The
 * list works like the plain list fragment: RecyclerRefreshController calls listCallback for the
 * first load, refresh and paging, 10 coupons a page, for the type given in the "type" argument.
 * Redeeming runs separately through CouponApi.exchangeCoupon, and a "0" response code also resets
 * the list's page status. Tapping a coupon routes by its use type, and for two of the types it
 * finishes the hosting activity. The redeem request's disposable is kept in requestDisposables
 * until onDestroy.
 */
package com.velnenia.shop.module.coupon;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.velnenia.core.RequestTracker;
import com.velnenia.core.SimpleTextWatcher;
import com.velnenia.domain.CouponService;
import com.velnenia.domain.model.CouponBO;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.integration.AbstractControlFragment;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.remote.CouponApi;
import com.velnenia.repository.remote.data.StringServerEntity;
import com.velnenia.shop.R;
import com.velnenia.shop.config.ActivityStack;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.itemDecoration.RecyclerViewLinearItemDecoration;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.status.StatusViewFactory;

import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

public class UnusedCouponListFragment extends AbstractControlFragment {
    private EditText couponCodeInput;
    private TextView exchangeButton;
    private UniverseRefreshRecyclerView listView;
    private CouponAdapter couponAdapter;
    private RecyclerRefreshController listController;
    private CouponService couponService;
    /**
     * Redeeming goes through the repository API directly, while listing goes through the domain
     * service.
     */
    private CouponApi exchangeService;
    private int couponType;
    /**
     * Holds the redeem request's disposable under the "exchangeCoupon" key.
     */
    private RequestTracker requestDisposables = new RequestTracker();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        couponService = DomainProvider.from(context).getCouponService();
        exchangeService = RepositoryProvider.from(context).getCouponApi();
        Bundle bundle = getArguments();
        if(bundle != null) {
            // Stays 0 when the bundle is missing, which is also the value the tab screen passes to
            // this page.
            couponType = bundle.getInt("type", 0);
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.framgment_coupon_unused, container, false);
    }

    @Override
    public void initView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        couponCodeInput = rootView.findViewById(R.id.couponCodeEditText);
        exchangeButton = rootView.findViewById(R.id.exchangeButton);
        listView = rootView.findViewById(R.id.mRecyclerView);
        listController = new RecyclerRefreshController(listView, listCallback);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        ViewCellAdapter adapter = new ViewCellAdapter(getContext());
        couponAdapter = new CouponAdapter(CellContext.from(this));
        adapter.addCell(couponAdapter);
        listView.setAdapter(adapter);
        // Same spacing as the plain list, except that the last offset is 0.
        listView.addDecoration(new RecyclerViewLinearItemDecoration.LinearBuilder(getContext(), true)
                .setInnerSpacing(15)
                .setOffsets(15,15,15,0)
                .build());
        listController.showNetworkFailure();
        listController.showDefaultStatus();
        listController.setStatusView(StatusViewFactory.createEmptyView(getContext(), R.drawable.ic_status_page_empty_coupon,
                R.string.status_empty_page_coupon).withBackgroundColor(0xFFF5F5F5));
        // Paging and the page-status reset run only after the adapter, decoration and status pages
        // are attached.
        listController.setupLoadMore();
        listController.resetPageStatus();
        couponCodeInput.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means whitespace alone disables the button; for example, " AB1 "
                // enables it.
                exchangeButton.setEnabled(!TextUtils.isEmpty(couponCodeInput.getText().toString().trim()));
            }
        });
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the same trim as the watcher, so " AB1 " is sent as "AB1".
                exchangeCoupon(couponCodeInput.getText().toString().trim());
            }
        });
        couponAdapter.setOnItemClickListener(new CouponAdapter.OnCouponClickListener() {
            @Override
            public void onCouponClick(CouponBO couponBO) {
                // Use type 1 opens the navigator's target; values outside 1 to 3 do nothing on
                // tap.
                if(couponBO.getUseType() == 1) {
                    ActivityStack.getInstance().getNavigator().navigate();
                } else if(couponBO.getUseType() == 2) {
                    // Type 2 opens the goods/list route with mode=3 and the coupon's id as
                    // "couponId".
                    Flight.from(getContext())
                            .path("goods/list?mode=3")
                            .putExtra("couponId", couponBO.getCouponId())
                            .start();
                    // getActivity is the tab screen, so finishing it closes all three tabs, not
                    // just this page.
                    getActivity().finish();
                } else if(couponBO.getUseType() == 3) {
                    // Type 3 opens goods/detail for the coupon's goods id, then also closes the
                    // tab screen.
                    Flight.from(getContext())
                            .path("goods/detail")
                            .putExtra("id", couponBO.getGoodsId())
                            .start();
                    getActivity().finish();
                }
            }
        });
    }

    private void exchangeCoupon(String couponCode) {
        // The request runs on the io scheduler and its callbacks arrive on the main thread, where
        // the dialog and toasts must be touched.
        exchangeService.exchangeCoupon(couponCode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<StringServerEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        requestDisposables.add("exchangeCoupon", disposable);
                        // The loading dialog opened here is closed in both onExchanged and
                        // onFailure.
                        DialogHelper.showLoading(getContext());
                    }

                    @Override
                    public void onSuccess(StringServerEntity data) {
                        onExchanged(data);
                    }

                    public void onExchanged(StringServerEntity data) {
                        DialogHelper.dismissLoading(getContext());
                        // Both outcomes toast the server's data text; only response code "0" also
                        // resets the list's page status.
                        if("0".equals(data.getRespCode())) {
                            ToastUtils.showToastText(getContext(), data.getData());
                            listController.resetPageStatus();
                        } else {
                            ToastUtils.showToastText(getContext(), data.getData());
                        }
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                        DialogHelper.dismissLoading(getContext());
                        ToastUtils.showToastText(getContext(), apiError.getErrorMessage());
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the tracker holding the redeem disposable after the base teardown.
        requestDisposables.clear();
    }

    /**
     * Same request flow as the plain list: page 1 replaces the items, paging appends the adapter's
     * next page, and pull-down reloads page 1.
     */
    private RecyclerRefreshController.RefreshDataSource listCallback = new RecyclerRefreshController.RefreshDataSource() {
        @Override
        public Disposable pageRequest() {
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
                            // A failed first load shows the empty page, with the server message in
                            // a toast.
                            listController.showEmptyState();
                            ToastUtils.showToastText(getAppContext(), apiError.getErrorMessage());
                        }
                    });
        }

        @Override
        public Disposable pullUpRequest() {
            return couponService.listCoupons(couponAdapter.nextPage(), 10, couponType)
                    .subscribe(new Consumer<List<CouponBO>>() {
                        @Override
                        public void accept(List<CouponBO> couponBOs) {
                            // Example: with 20 rows shown and 5 arriving, rows 20 to 24 are
                            // reported as inserted.
                            int position = couponAdapter.getItemCount();
                            couponAdapter.appendCoupons(couponBOs);
                            couponAdapter.notifyRangeInserted(position, CollectionUtils.sizeOf(couponBOs));
                            listController.onLoadMoreSuccess(couponAdapter.hasMorePages(couponBOs));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError apiError) {
                            // A failed page keeps the existing rows and calls onLoadStart on the
                            // controller.
                            listController.onLoadStart();
                            ToastUtils.showToastText(getAppContext(), apiError.getErrorMessage());
                        }
                    });
        }

        @Override
        public Disposable pullDownRequest() {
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
                            // A failed refresh calls onReload and leaves the current items in the
                            // adapter untouched.
                            listController.onReload();
                            ToastUtils.showToastText(getAppContext(), apiError.getErrorMessage());
                        }
                    });
        }

        @Override
        public boolean canLoadMore() {
            // An empty list turns paging off.
            return couponAdapter.getItemCount() != 0;
        }
    };
}
