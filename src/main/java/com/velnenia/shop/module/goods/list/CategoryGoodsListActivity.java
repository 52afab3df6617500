/*
 * Shows the goods of one category in a pull-to-refresh list that switches between a two-column
 * grid and a single column; the category id and title come from the intent. initView binds the
 * views, then initData connects a RecyclerRefreshController to loaderCallback and the adapter,
 * restores the saved layout mode and wires the filter, brand and smart-filter listeners. The
 * brand, smart flag and price order are read each time a request is built, so every change to them
 * is followed by loader.startRefresh(). pageRequest resets those filters and its response also
 * fills the brand window; the pull requests return goods only.
 */
package com.velnenia.shop.module.goods.list;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.GoodsService;
import com.velnenia.domain.KeyValueStore;
import com.velnenia.domain.viewmodel.BrandsByCategoryVo;
import com.velnenia.domain.viewmodel.GoodsItem;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.shop.R;
import com.velnenia.shop.module.goods.GoodsAdapter;
import com.velnenia.shop.view.BrandFilterLayout;
import com.velnenia.shop.view.BrandWindow;
import com.velnenia.shop.view.DetachableView;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.itemDecoration.RecyclerViewGridItemDecoration;
import com.velnenia.uicore.itemDecoration.RecyclerViewLinearItemDecoration;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.status.StatusViewFactory;
import com.velnenia.uicore.toolbar.UIToolbar;
import com.velnenia.uicore.widget.StatusBarSupport;

import java.util.List;

public class CategoryGoodsListActivity extends AbstractControlActivity {

    private GoodsService dataService;

    // view
    private UIToolbar toolbar;
    private BrandFilterLayout filterLayout;
    private UniverseRefreshRecyclerView recyclerView;
    private ImageView smartFilterSwitcher;
    private BrandWindow brandWindow;
    private CategoryLayoutController layoutController;
    /**
     * Wraps the smart-filter tip container so setSmartFilterMode can detach it from the layout and
     * reattach it.
     */
    private DetachableView<View> tipView;

    // adapter and loader
    private GoodsAdapter adapter;
    /**
     * Runs refresh, load-more and the status pages, and calls back into loaderCallback for the
     * requests; onDestroy cancels its requests.
     */
    private RecyclerRefreshController loader;

    // request param
    private String categoryId;
    /**
     * Brand filter for the pull requests; null until a brand is picked in the brand window, and
     * set back to null by pageRequest.
     */
    private String brandId;

    /**
     * Sent with every request; change it only through setSmartFilterMode, which keeps the
     * switcher's selected state and the toolbar style matched to it.
     */
    private boolean smartFilterOn = false;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        StatusBarSupport.apply(this);
        this.dataService = DomainProvider.from(this).getGoodsService();
        this.categoryId = getIntent().getStringExtra("categoryId");

        setContentView(R.layout.activity_goods_by_category);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        filterLayout = (BrandFilterLayout) findViewById(R.id.mFilterLayout);
        recyclerView = (UniverseRefreshRecyclerView) findViewById(R.id.mRecyclerView);
        smartFilterSwitcher = (ImageView) findViewById(R.id.smartFilterSwitcher);
        brandWindow = (BrandWindow) findViewById(R.id.mBrandWindow);
        tipView = new DetachableView<>(findViewById(R.id.filterSmartTipContainer));
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setTitleText(getIntent().getStringExtra("categoryName"));

        this.loader = new RecyclerRefreshController(recyclerView, loaderCallback);
        // 设置并显示状态页
        this.loader.showNetworkFailure();
        this.loader.showDefaultStatus();
        this.loader.setStatusView(StatusViewFactory.createEmptyView(this, R.drawable.ic_status_page_empty_search, R.string.status_empty_page_goods));
        this.loader.setupLoadMore();

        this.adapter = new GoodsAdapter(this, CellContext.from(this));
        recyclerView.setAdapter(adapter);

        // Created only after the adapter, because applyLayoutMode sets the layout manager and mode
        // on the adapter.
        this.layoutController = new CategoryLayoutController();

        // The stored mode goes to both the filter layout and the list, so they agree before
        // onModeChanged can change it.
        final int layoutMode = this.layoutController.getLayoutMode();
        this.filterLayout.setMode(layoutMode);
        this.layoutController.applyLayoutMode(layoutMode);
        this.filterLayout.setOnFilterChangedListener(filterListener);
        this.brandWindow.setOnSelectChangedListener(new BrandWindow.OnSelectChangedListener() {
            @Override
            public void onSelected(String selectedId, String selectedName) {
                // Stores the id for the next requests, closes the window, shows the name in the
                // filter bar and reloads so the list matches the choice.
                CategoryGoodsListActivity.this.brandId = selectedId;
                CategoryGoodsListActivity.this.brandWindow.hide();
                CategoryGoodsListActivity.this.filterLayout.setBrandText(selectedName);
                CategoryGoodsListActivity.this.loader.startRefresh();
            }
        });
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryGoodsListActivity.this.finish();
            }
        });

        this.smartFilterSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSmartFilterMode keeps the switcher's selected state equal to smartFilterOn,
                // so negating it toggles the mode; the refresh then sends the new flag.
                CategoryGoodsListActivity.this.setSmartFilterMode(!v.isSelected());
                CategoryGoodsListActivity.this.loader.startRefresh();
            }
        });
        loader.resetPageStatus();
    }


    /**
     * When on, shows the tip and the smart toolbar background with a white title and back icon;
     * when off, removes the tip and restores the primary colours. It ends by setting the
     * switcher's selected state, which the click listener reads to toggle.
     */
    public void setSmartFilterMode(boolean smartFilterOn) {
        this.smartFilterOn = smartFilterOn;
        if (smartFilterOn) {
            this.tipView.reattach();
            toolbar.setBackgroundResource(R.drawable.bg_smart_filter_toolbar);
            toolbar.setTitleColor(Color.WHITE);
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_toolbar_back_white));
        } else {
            this.tipView.detach();
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.app_primary));
            toolbar.setTitleColor(ContextCompat.getColor(this, R.color.toolbar_title_text_primary));
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_toolbar_back_primary));
        }
        smartFilterSwitcher.setSelected(smartFilterOn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests the loader holds, whose success and error callbacks touch this
        // activity's adapter and views.
        loader.cancelRequests();
    }

    private BrandFilterLayout.OnFilterChangedListener filterListener = new BrandFilterLayout.OnFilterChangedListener() {
        @Override
        public void onBrandClicked() {
            if (brandWindow.isContentShowing()) {
                brandWindow.hide();
            } else {
                brandWindow.show();
            }
        }

        @Override
        public void onFilterChanged() {
            // Any filter change reloads, so the next request is built from the filter's current
            // state.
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
            // Reports false while the adapter has no cells, so load-more needs a successful load
            // first.
            return adapter.getCellCount() != 0;
        }

        @Override
        public Disposable pageRequest() {
            // Resets the filter layout, brand and smart mode and hides the filter bar and switcher
            // until a response arrives. As a result, the request below always sends smartFilterOn
            // as false with the reset price order.
            filterLayout.reset();
            brandId = null;
            filterLayout.setVisibility(View.GONE);

            setSmartFilterMode(false);
            smartFilterSwitcher.setVisibility(View.GONE);

            // Page 1 of 10; null and false sit in the positions where the pull requests pass
            // brandId and isBackBuySelected(). The response carries both goods and brands.
            return dataService.getCategoryGoodsPage(categoryId, null,
                    filterLayout.getPriceOrderStatus(), false, smartFilterOn,
                    1, 10
            ).subscribe(new Consumer<BrandsByCategoryVo>() {
                @Override
                public void accept(BrandsByCategoryVo brandsByCategoryVo) {
                    // A successful response shows the bar and switcher again and selects the
                    // comprehensive option.
                    smartFilterSwitcher.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.VISIBLE);
                    filterLayout.setComprehensiveSelected(true);
                    // The goods for this response come from getGoods() and the brands from
                    // getBrands().
                    adapter.setGoodsList(brandsByCategoryVo.getGoods());
                    brandWindow.setBrands(brandsByCategoryVo.getBrands());
                    // hasMore is computed from the goods just received and passed to the loader.
                    loader.onLoadSuccess(adapter.hasMore(brandsByCategoryVo.getGoods()));
                }
            }, new ErrorCallback() {
                @Override
                public void onError(ApiError apiError) {
                    // On failure the filter bar and switcher stay hidden, the empty status page is
                    // shown and the message is toasted.
                    loader.showEmptyState();
                    ToastUtils.showToastText(getApplicationContext(), apiError.getMessage());
                }
            });
        }

        @Override
        public Disposable pullUpRequest() {
            // Requests the next page from adapter.nextPage() with the current brand, price order,
            // back-buy and smart flags, 10 per page.
            return dataService.searchGoodsByCategory(
                    categoryId, brandId, filterLayout.getPriceOrderStatus(),
                    filterLayout.isBackBuySelected(), smartFilterOn,
                    adapter.nextPage(), 10
            ).subscribe(new Consumer<List<GoodsItem>>() {
                @Override
                public void accept(List<GoodsItem> goodsItems) {
                    // Read before appending, so the inserted range starts at the old end: with 10
                    // cells and 10 new items, rows 10 to 19 are announced.
                    int startPosition = adapter.getCellCount();
                    adapter.appendGoods(goodsItems);
                    adapter.notifyItemRangeInserted(startPosition, org.utils.base.collection.CollectionUtils.size(goodsItems));
                    loader.onLoadMoreSuccess(adapter.hasMore(goodsItems));
                }
            }, new ErrorCallback() {
                @Override
                public void onError(ApiError apiError) {
                    // A failed load-more calls onLoadStart() and toasts the error; the goods
                    // already loaded stay in the adapter.
                    loader.onLoadStart();
                    ToastUtils.showToastText(getApplicationContext(), apiError.getMessage());
                }
            });
        }

        @Override
        public Disposable pullDownRequest() {
            // Always asks for page 1 with the current filters and replaces the whole list; unlike
            // pageRequest, it keeps the filters as they are.
            return dataService.searchGoodsByCategory(
                    categoryId, brandId, filterLayout.getPriceOrderStatus(),
                    filterLayout.isBackBuySelected(), smartFilterOn,
                    1, 10
            ).subscribe(new Consumer<List<GoodsItem>>() {
                @Override
                public void accept(List<GoodsItem> goodsItems) {
                    adapter.setGoodsList(goodsItems);
                    loader.onRefreshSuccess(adapter.hasMore(goodsItems));
                }
            }, new ErrorCallback() {
                @Override
                public void onError(ApiError apiError) {
                    // A failed refresh calls onReload() and toasts; the previous list stays in the
                    // adapter.
                    loader.onReload();
                    ToastUtils.showToastText(getApplicationContext(), apiError.getMessage());
                }
            });
        }
    };

    /**
     * Keeps the grid or linear choice in a key-value store and applies it to the adapter and
     * RecyclerView; the layout managers and decorations are built once and reused on every switch.
     */
    private class CategoryLayoutController {

        /**
         * The mode is stored under this key as 1 for grid and 0 for linear.
         */
        private final String prefKey = "CategoryGoodsList";
        private KeyValueStore prefs;

        private GridLayoutManager gridLayoutManager;
        private LinearLayoutManager linearLayoutManager;
        private RecyclerView.ItemDecoration gridDecoration;
        private RecyclerView.ItemDecoration linearDecoration;

        private CategoryLayoutController() {
            this.prefs = DomainProvider.get(getApplicationContext()).getKeyValueStore();
            this.gridLayoutManager = new GridLayoutManager(CategoryGoodsListActivity.this, 2);
            this.linearLayoutManager = new LinearLayoutManager(CategoryGoodsListActivity.this);

            this.gridDecoration = new RecyclerViewGridItemDecoration.GridBuilder(CategoryGoodsListActivity.this)
                    .setOffsets(10, 10, 0, 15)
                    .setVerticalSpacing(10)
                    .setSpacing(15)
                    .build();

            this.linearDecoration = new RecyclerViewLinearItemDecoration.LinearBuilder(CategoryGoodsListActivity.this)
                    .setOffsets(10, 10, 0, 15)
                    .setInnerSpacing(10)
                    .build();
        }

        int getLayoutMode() {
            // Only a stored 1 means grid; any other value, such as 2, reads as 0.
            return (prefs.getInt(prefKey) == 1) ?
                    1 : 0;
        }

        /**
         * Mode 1 sets the two-column grid and the adapter's alternate mode; any other value sets
         * the linear list and the default mode. The other mode's decoration is removed first so
         * both sets of offsets never apply at once. The mode is written back to the store on every
         * call, including the first call from initData.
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
