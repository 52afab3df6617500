/*
 * Shows one brand's goods in a paged, refreshable list with category, price-order, buy-back and
 * smart-filter options. A RecyclerRefreshController drives three requests from pagingLoader. The
 * first-page load resets every filter and also fills the brand header and the category window. The
 * pull-down and pull-up searches reuse the current category, price order, buy-back flag and
 * smart-filter state. Filter, category and smart-filter changes each call startRefresh, and a
 * private ListLayoutSwitcher swaps between grid and list layouts and stores the choice in a
 * key-value store.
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
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.bumptech.glide.Glide;
import com.velnenia.domain.GoodsService;
import com.velnenia.domain.KeyValueStore;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.viewmodel.CategoryByBrandVo;
import com.velnenia.domain.viewmodel.GoodsItem;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.shop.R;
import com.velnenia.shop.module.goods.GoodsAdapter;
import com.velnenia.shop.view.CategoryFilterLayout;
import com.velnenia.shop.view.CategoryWindow;
import com.velnenia.shop.view.DetachableView;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.itemDecoration.RecyclerViewGridItemDecoration;
import com.velnenia.uicore.itemDecoration.RecyclerViewLinearItemDecoration;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.status.StatusViewFactory;
import com.velnenia.uicore.toolbar.UIToolbar;
import com.velnenia.uicore.widget.StatusBarSupport;

import org.utils.base.collection.CollectionUtils;

import java.util.List;

public class BrandGoodsListActivity extends AbstractControlActivity {
    private GoodsService goodsService;

    private UIToolbar toolbar;
    private View brandHeaderView;
    private ImageView brandIconView;
    private TextView brandNameText, brandGoodsCountText;
    private ImageView smartFilterSwitcher;
    private DetachableView<View> smartTipHolder;
    private CategoryFilterLayout filterLayout;
    private UniverseRefreshRecyclerView recyclerView;
    private RecyclerRefreshController pagingController;
    private ListLayoutSwitcher layoutSwitcher;
    private GoodsAdapter adapter;
    private ImageView authorizationButton;
    private CategoryWindow categoryWindow;


    /**
     * brandId comes from the launching intent and never changes; categoryId is null until a
     * category is picked and is reset by the page request.
     */
    private String brandId, categoryId;
    /**
     * Changed only in setSmartFilterEnabled, which keeps smartFilterSwitcher's selected state
     * equal to it.
     */
    private boolean smartFilterEnabled = false;

    private CategoryFilterLayout.CategoryFilterChangedListener filterListener = new CategoryFilterLayout.CategoryFilterChangedListener() {
        @Override
        public void onCategoryClicked() {
            // The category entry toggles the window between shown and hidden.
            if (categoryWindow.isContentShowing()) {
                categoryWindow.hide();
            } else {
                categoryWindow.show();
            }
        }

        @Override
        public void onFilterChanged() {
            // Any filter change asks the controller for a fresh load.
            pagingController.startRefresh();
        }

        @Override
        public void onModeChanged(int mode) {
            // applyLayoutMode also saves the mode, so the choice is used again on the next visit.
            layoutSwitcher.applyLayoutMode(mode);
        }
    };

    private RecyclerRefreshController.RefreshDataSource pagingLoader = new RecyclerRefreshController.RefreshDataSource() {
        @Override
        public Disposable pageRequest() {
            // Resets the filter bar, category and smart filter and hides the header and filter bar
            // until data arrives, so the first page is always the whole brand with the smart
            // filter off.
            filterLayout.reset();
            categoryId = null;
            brandHeaderView.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            setSmartFilterEnabled(false);
            return goodsService
                    .getBrandGoodsPage(brandId, null, filterLayout.getPriceOrderStatus(), false, smartFilterEnabled, adapter.firstPage, adapter.pageSize)
                    .subscribe(new Consumer<CategoryByBrandVo>() {
                        @Override
                        public void accept(CategoryByBrandVo data) {
                            brandHeaderView.setVisibility(View.VISIBLE);
                            Glide.with(BrandGoodsListActivity.this)
                                    .load(ImageUrls.toFullUrl(data.getBrandLogo()))
                                    .into(brandIconView);
                            brandNameText.setText(data.getBrandName());
                            brandGoodsCountText.setText(getApplicationContext().getString(R.string.format_brand_goods_number, data.getCount()));
                            filterLayout.setVisibility(View.VISIBLE);
                            filterLayout.setComprehensiveSelected(true);
                            adapter.setGoodsList(data.getGoods());
                            // The categories returned with the first page fill the category
                            // window.
                            categoryWindow.setCategories(data.getCategories());

                            // The adapter decides from the returned page whether more pages exist.
                            pagingController.onLoadSuccess(adapter.hasMore(data.getGoods()));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // On failure the empty status view is shown and the server message is
                            // toasted.
                            pagingController.showEmptyState();
                            ToastUtils.showToastText(getApplicationContext(), error.getErrorMessage());
                        }
                    });
        }

        @Override
        public Disposable pullUpRequest() {
            // Loads the page after the current one with every current filter applied.
            return goodsService.searchGoodsByBrand(
                    brandId,
                    categoryId,
                    filterLayout.getPriceOrderStatus(),
                    filterLayout.isBackBuySelected(),
                    smartFilterEnabled,
                    adapter.nextPage(),
                    adapter.pageSize
            ).subscribe(new Consumer<List<GoodsItem>>() {
                @Override
                public void accept(List<GoodsItem> goods) {
                    // Records the cell count before appending so that only the new range is
                    // notified, e.g. 20 cells plus 10 goods notifies positions 20 to 29.
                    final int cellCount = adapter.getCellCount();
                    adapter.appendGoods(goods);
                    adapter.notifyItemRangeInserted(cellCount, CollectionUtils.sizeOf(goods));
                    pagingController.onLoadMoreSuccess(adapter.hasMore(goods));
                }
            }, new ErrorCallback() {
                @Override
                public void onError(ApiError error) {
                    pagingController.onLoadStart();
                    ToastUtils.showToastText(getApplicationContext(), error.getErrorMessage());
                }
            });
        }

        @Override
        public Disposable pullDownRequest() {
            // Replaces the list with the first page under the current filters; unlike pageRequest
            // it leaves the filters and header as they are.
            return goodsService.searchGoodsByBrand(
                    brandId,
                    categoryId,
                    filterLayout.getPriceOrderStatus(),
                    filterLayout.isBackBuySelected(),
                    smartFilterEnabled,
                    adapter.firstPage,
                    adapter.pageSize
            ).subscribe(new Consumer<List<GoodsItem>>() {
                @Override
                public void accept(List<GoodsItem> goods) {
                    adapter.setGoodsList(goods);
                    pagingController.onRefreshSuccess(adapter.hasMore(goods));
                }
            }, new ErrorCallback() {
                @Override
                public void onError(ApiError error) {
                    pagingController.onReload();
                    ToastUtils.showToastText(getApplicationContext(), error.getErrorMessage());
                }
            });
        }

        @Override
        public boolean canLoadMore() {
            // Load-more is offered only once the list has at least one cell.
            return adapter.getCellCount() != 0;
        }
    };

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // brandId must come with the intent; every request passes it unchanged.
        brandId = getIntent().getStringExtra("brandId");
        goodsService = DomainProvider.get(this).getGoodsService();
        StatusBarSupport.apply(this);
        setContentView(R.layout.activity_brand_goods_list);

        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        brandHeaderView = findViewById(R.id.brandHeaderView);
        recyclerView = (UniverseRefreshRecyclerView) findViewById(R.id.mRecyclerView);

        brandIconView = (ImageView) findViewById(R.id.brandIconView);
        brandNameText = (TextView) findViewById(R.id.brandNameTextView);
        brandGoodsCountText = (TextView) findViewById(R.id.brandGoodsQuantityTextView);

        filterLayout = (CategoryFilterLayout) findViewById(R.id.mFilterLayout);
        authorizationButton = (ImageView) findViewById(R.id.viewBrandAuthorizationButton);

        categoryWindow = (CategoryWindow) findViewById(R.id.categoryWindow);

        smartFilterSwitcher = (ImageView) findViewById(R.id.smartFilterSwitcher);
        // Wrapped so that setSmartFilterEnabled can detach and reattach the tip container.
        smartTipHolder = new DetachableView<>(findViewById(R.id.filterSmartTipContainer));
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        String brandName = getIntent().getStringExtra("brandName");
        toolbar.setTitleText(brandName);

        // The controller calls back into pagingLoader for all three kinds of request; its status
        // view is the empty-search page.
        pagingController = new RecyclerRefreshController(recyclerView, pagingLoader);
        pagingController.showNetworkFailure();
        pagingController.setupLoadMore();
        pagingController.setStatusView(StatusViewFactory.createEmptyView(this,
                R.drawable.ic_status_page_empty_search,
                R.string.status_empty_page_goods));
        pagingController.showDefaultStatus();

        adapter = new GoodsAdapter(this, CellContext.forActivity(this));
        recyclerView.setAdapter(adapter);

        layoutSwitcher = new ListLayoutSwitcher();
        // The saved mode is applied to both the filter bar and the list so the two agree from the
        // start.
        int modeId = layoutSwitcher.getLayoutMode();
        filterLayout.setMode(modeId);
        layoutSwitcher.applyLayoutMode(modeId);

        filterLayout.setOnFilterChangedListener(filterListener);

        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        authorizationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        categoryWindow.setOnSelectChangedListener(new CategoryWindow.OnSelectChangedListener() {
            @Override
            public void onSelected(String id, String title) {
                // Stores the picked category, which both searches pass on, shows its title in the
                // filter bar and starts a refresh.
                BrandGoodsListActivity.this.categoryId = id;
                BrandGoodsListActivity.this.categoryWindow.hide();
                BrandGoodsListActivity.this.filterLayout.setCategoryText(title);
                BrandGoodsListActivity.this.pagingController.startRefresh();
            }
        });
        smartFilterSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inverts the switcher's selected state, which setSmartFilterEnabled keeps equal
                // to the flag, and reloads.
                setSmartFilterEnabled(!v.isSelected());
                pagingController.startRefresh();
            }
        });
        pagingController.resetPageStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels in-flight requests through the controller once the activity is destroyed.
        pagingController.cancelRequests();
    }

    /**
     * Sets the flag and restyles to match: enabled reattaches the tip with a drawable toolbar and
     * white title and icon, disabled detaches it and restores the primary colours; the switcher's
     * selection always follows the flag.
     */
    public void setSmartFilterEnabled(boolean enabled) {
        this.smartFilterEnabled = enabled;
        if (enabled) {
            smartTipHolder.reattach();
            toolbar.setBackgroundResource(R.drawable.bg_smart_filter_toolbar);
            toolbar.setTitleColor(Color.WHITE);
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_toolbar_back_white));
        } else {
            smartTipHolder.detach();
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.app_primary));
            toolbar.setTitleColor(ContextCompat.getColor(this, R.color.toolbar_title_text_primary));
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_toolbar_back_primary));
        }
        smartFilterSwitcher.setSelected(enabled);
    }


    /**
     * Keeps one layout manager and one decoration per mode so switching reuses them; the mode is
     * stored under the key BrandGoodsList.
     */
    private class ListLayoutSwitcher {
        private KeyValueStore settings;
        private static final String pageKey = "BrandGoodsList";
        private GridLayoutManager gridManager;
        private LinearLayoutManager linearManager;

        private RecyclerView.ItemDecoration
                gridDecoration,
                linearDecoration;

        private ListLayoutSwitcher() {
            settings = DomainProvider.get(getApplicationContext()).getKeyValueStore();
            // Grid mode shows two columns.
            gridManager = new GridLayoutManager(BrandGoodsListActivity.this, 2);
            linearManager = new LinearLayoutManager(BrandGoodsListActivity.this);

            gridDecoration = new RecyclerViewGridItemDecoration.GridBuilder(BrandGoodsListActivity.this)
                    .setOffsets(10, 10, 0, 15)
                    .setVerticalSpacing(10)
                    .setSpacing(15)
                    .build();
            linearDecoration = new RecyclerViewLinearItemDecoration.LinearBuilder(BrandGoodsListActivity.this)
                    .setOffsets(10, 10, 0, 15)
                    .setInnerSpacing(10)
                    .build();
        }

        // 1 = grid, 0 = list
        int getLayoutMode() {
            // Any stored value other than 1 is treated as list mode 0.
            return settings.getInt(pageKey) == 1 ? 1 : 0;
        }

        /**
         * Removes the other mode's decoration before adding this mode's, sets the adapter's cell
         * mode, then saves the mode.
         */
        private void applyLayoutMode(int mode) {
            if (mode == 1) {
                adapter.setLayoutManager(gridManager);
                recyclerView.removeDecoration(linearDecoration);
                recyclerView.addDecoration(gridDecoration);
                adapter.setMode(GoodsAdapter.alternateMode);
                settings.putInt(pageKey, 1);
            } else {
                adapter.setLayoutManager(linearManager);
                recyclerView.removeDecoration(gridDecoration);
                recyclerView.addDecoration(linearDecoration);
                adapter.setMode(GoodsAdapter.defaultMode);
                settings.putInt(pageKey, 0);
            }
        }
    }
}
