/*
 * Shows the goods a coupon applies to, with the coupon id taken from the intent, in a
 * pull-to-refresh list that switches between a two-column grid and a single column. initView binds
 * the views, then initData connects a RecyclerRefreshController to loaderCallback, restores the
 * stored layout mode and wires the filter bar and BrandWindowV2. Each request reads brandId and
 * the filter layout's V2 price order when it is built, so every filter change ends in
 * loader.startRefresh(). pageRequest resets the filters and its response also fills the brand
 * window, while the pull requests return goods only.
 */
package com.velnenia.shop.module.goods.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.GoodsService;
import com.velnenia.domain.KeyValueStore;
import com.velnenia.domain.viewmodel.BrandsByCouponVo;
import com.velnenia.domain.viewmodel.GoodsItem;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.shop.R;
import com.velnenia.shop.module.goods.GoodsAdapter;
import com.velnenia.shop.view.BrandFilterLayout;
import com.velnenia.shop.view.BrandWindowV2;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.itemDecoration.RecyclerViewGridItemDecoration;
import com.velnenia.uicore.itemDecoration.RecyclerViewLinearItemDecoration;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.status.StatusViewFactory;
import com.velnenia.uicore.toolbar.UIToolbar;
import com.velnenia.uicore.widget.StatusBarSupport;

import java.util.List;

public class CouponGoodsListActivity extends AbstractControlActivity {

    private GoodsService dataService;

    // view
    private UIToolbar toolbar;
    private BrandFilterLayout filterLayout;
    private UniverseRefreshRecyclerView recyclerView;
    private BrandWindowV2 brandWindow;
    private CouponLayoutController layoutController;

    // adapter and loader
    private GoodsAdapter adapter;
    /**
     * Runs refresh, load-more and the status pages through loaderCallback; onDestroy cancels its
     * requests.
     */
    private RecyclerRefreshController loader;

    // request param
    private String couponId;
    /**
     * Brand filter for the pull requests; null until a brand is chosen in the brand window, and
     * cleared again by pageRequest.
     */
    private String brandId;

    private boolean smartFilterOn = false;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        StatusBarSupport.apply(this);
        this.dataService = DomainProvider.from(this).getGoodsService();
        this.couponId = getIntent().getStringExtra("couponId");

        setContentView(R.layout.activity_goods_by_coupon);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        filterLayout = (BrandFilterLayout) findViewById(R.id.mFilterLayout);
        recyclerView = (UniverseRefreshRecyclerView) findViewById(R.id.mRecyclerView);
        brandWindow = (BrandWindowV2) findViewById(R.id.mBrandWindow);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setTitleText("适用商品");

        this.loader = new RecyclerRefreshController(recyclerView, loaderCallback);
        // 设置并显示状态页
        this.loader.showNetworkFailure();
        this.loader.showDefaultStatus();
        this.loader.setStatusView(StatusViewFactory.createEmptyView(this, R.drawable.ic_status_page_empty_search, R.string.status_empty_page_goods));
        this.loader.setupLoadMore();

        this.adapter = new GoodsAdapter(this, CellContext.from(this));
        recyclerView.setAdapter(adapter);

        // Built after the adapter exists, because applyLayoutMode configures the adapter.
        this.layoutController = new CouponLayoutController();

        final int layoutMode = this.layoutController.getLayoutMode();
        this.filterLayout.setMode(layoutMode);
        this.layoutController.applyLayoutMode(layoutMode);
        this.filterLayout.setOnFilterChangedListener(filterListener);
        this.brandWindow.setOnSelectChangedListener(new BrandWindowV2.OnSelectChangedListenerV2() {
            @Override
            public void onSelected(String selectedId, String selectedName) {
                // Stores the chosen brand, closes the window, labels the filter bar and reloads
                // with the new brandId.
                CouponGoodsListActivity.this.brandId = selectedId;
                CouponGoodsListActivity.this.brandWindow.hide();
                CouponGoodsListActivity.this.filterLayout.setBrandText(selectedName);
                CouponGoodsListActivity.this.loader.startRefresh();
            }
        });
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponGoodsListActivity.this.finish();
            }
        });

        // Runs last, once every listener and the layout are in place.
        loader.resetPageStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the loader's requests, whose callbacks reach into this activity's adapter and
        // views.
        loader.cancelRequests();
    }

    private BrandFilterLayout.OnFilterChangedListener filterListener = new BrandFilterLayout.OnFilterChangedListener() {
        @Override
        public void onBrandClicked() {
            // A second click on the brand button closes the window.
            if (brandWindow.isContentShowing()) {
                brandWindow.hide();
            } else {
                brandWindow.show();
            }
        }

        @Override
        public void onFilterChanged() {
            loader.startRefresh();
        }

        @Override
        public void onModeChanged(int newMode) {
            layoutController.applyLayoutMode(newMode);
        }
    };

    private RecyclerRefreshController.RefreshDataSource loaderCallback = new RecyclerRefreshController.RefreshDataSource() {

        @Override
        public boolean canLoadMore() {
            // Reports false while the adapter is empty, so load-more needs a successful load
            // first.
            return adapter.getCellCount() != 0;
        }

        @Override
        public Disposable pageRequest() {
            // Clears the filter bar and brand and hides the bar until the response arrives, so the
            // V2 price order below is read after the reset.
            filterLayout.reset();
            brandId = null;
            filterLayout.setVisibility(View.GONE);

            // Page 1 of 10 with the coupon id last; null and false sit where the pull requests
            // pass brandId and isBackBuySelected(). The response carries both goods and brands.
            return dataService.getCouponGoodsPage(1, 10,
                    null, false, filterLayout.getPriceOrderStatusV2(), couponId
            ).subscribe(new Consumer<BrandsByCouponVo>() {
                @Override
                public void accept(BrandsByCouponVo brandsByCouponVo) {
                    // A successful response shows the bar again and selects the comprehensive
                    // option.
                    filterLayout.setVisibility(View.VISIBLE);
                    filterLayout.setComprehensiveSelected(true);
                    // The goods come from getGoods() and the brand options from getBrands().
                    adapter.setGoodsList(brandsByCouponVo.getGoods());
                    brandWindow.setBrands(brandsByCouponVo.getBrands());
                    // hasMore is computed from the goods just received and handed to the loader.
                    loader.onLoadSuccess(adapter.hasMore(brandsByCouponVo.getGoods()));
                }
            }, new ErrorCallback() {
                @Override
                public void onError(ApiError apiError) {
                    // On failure the bar stays hidden, the empty status page is shown and the
                    // message is toasted.
                    loader.showEmptyState();
                    ToastUtils.showToastText(getApplicationContext(), apiError.getMessage());
                }
            });
        }

        @Override
        public Disposable pullUpRequest() {
            // Requests the next page from adapter.nextPage() with the current brand, back-buy and
            // price-order filters, 10 per page.
            return dataService.listCouponGoods(adapter.nextPage(), 10,
                    brandId, filterLayout.isBackBuySelected(),
                    filterLayout.getPriceOrderStatusV2(), couponId
            ).subscribe(new Consumer<List<GoodsItem>>() {
                @Override
                public void accept(List<GoodsItem> goodsItems) {
                    // Taken before appending, so the insert range starts at the old end: 20 cells
                    // plus 10 new items announces rows 20 to 29.
                    int startPosition = adapter.getCellCount();
                    adapter.appendGoods(goodsItems);
                    adapter.notifyItemRangeInserted(startPosition, org.utils.base.collection.CollectionUtils.size(goodsItems));
                    loader.onLoadMoreSuccess(adapter.hasMore(goodsItems));
                }
            }, new ErrorCallback() {
                @Override
                public void onError(ApiError apiError) {
                    // A failed load-more calls onLoadStart() and toasts; the goods already loaded
                    // stay.
                    loader.onLoadStart();
                    ToastUtils.showToastText(getApplicationContext(), apiError.getMessage());
                }
            });
        }

        @Override
        public Disposable pullDownRequest() {
            // Page 1 with the current filters, replacing the whole list; unlike pageRequest, it
            // leaves the filters untouched.
            return dataService.listCouponGoods(1, 10,
                    brandId, filterLayout.isBackBuySelected(),
                    filterLayout.getPriceOrderStatusV2(), couponId
            ).subscribe(new Consumer<List<GoodsItem>>() {
                @Override
                public void accept(List<GoodsItem> goodsItems) {
                    adapter.setGoodsList(goodsItems);
                    loader.onRefreshSuccess(adapter.hasMore(goodsItems));
                }
            }, new ErrorCallback() {
                @Override
                public void onError(ApiError apiError) {
                    // A failed refresh calls onReload() and toasts; the old list stays in the
                    // adapter.
                    loader.onReload();
                    ToastUtils.showToastText(getApplicationContext(), apiError.getMessage());
                }
            });
        }
    };

    /**
     * Stores the grid or linear mode in a key-value store and applies it; the layout managers and
     * decorations are built once and swapped on each change.
     */
    private class CouponLayoutController {

        /**
         * Same key string as the category list screen's controller, so when both use the same
         * store they share one saved layout mode.
         */
        private final String prefKey = "CategoryGoodsList";
        private KeyValueStore prefs;

        private GridLayoutManager gridLayoutManager;
        private LinearLayoutManager linearLayoutManager;
        private RecyclerView.ItemDecoration gridDecoration;
        private RecyclerView.ItemDecoration linearDecoration;

        private CouponLayoutController() {
            this.prefs = DomainProvider.get(getApplicationContext()).getKeyValueStore();
            this.gridLayoutManager = new GridLayoutManager(CouponGoodsListActivity.this, 2);
            this.linearLayoutManager = new LinearLayoutManager(CouponGoodsListActivity.this);

            this.gridDecoration = new RecyclerViewGridItemDecoration.GridBuilder(CouponGoodsListActivity.this)
                    .setOffsets(10, 10, 0, 15)
                    .setVerticalSpacing(10)
                    .setSpacing(15)
                    .build();

            this.linearDecoration = new RecyclerViewLinearItemDecoration.LinearBuilder(CouponGoodsListActivity.this)
                    .setOffsets(10, 10, 0, 15)
                    .setInnerSpacing(10)
                    .build();
        }

        int getLayoutMode() {
            // Only a stored 1 means grid; anything else, such as 2, reads as 0.
            return (prefs.getInt(prefKey) == 1) ?
                    1 : 0;
        }

        /**
         * Mode 1 sets the two-column grid and the adapter's alternate mode; any other value sets
         * the linear list and the default mode. The other decoration is removed first so the
         * offsets never stack, and the mode is stored on every call.
         */
        private void applyLayoutMode(int mode) {
            if (mode == 1) {
                adapter.setLayoutManager(gridLayoutManager);
                recyclerView.removeItemDecoration(linearDecoration);
                recyclerView.addItemDecoration(gridDecoration);
                adapter.setMode(GoodsAdapter.alternateMode);
                prefs.putInt(prefKey, 1);
            } else {
                adapter.setLayoutManager(linearLayoutManager);
                recyclerView.removeItemDecoration(gridDecoration);
                recyclerView.addItemDecoration(linearDecoration);
                adapter.setMode(GoodsAdapter.defaultMode);
                prefs.putInt(prefKey, 0);
            }
        }

    }

}
