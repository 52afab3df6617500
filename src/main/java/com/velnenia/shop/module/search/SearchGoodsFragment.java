/*
 * Shows the goods found for the current keyword in a paged list. It offers a brand picker, price
 * order and other filters, a smart-filter switch, and a list/grid toggle that is saved between
 * visits. A RecyclerRefreshController drives loading through listCallback: pageRequest fetches the
 * first page and the brand list with every filter reset. pullDownRequest reloads page 1 and
 * pullUpRequest appends the next page, both with the chosen filters. Every request reads the
 * keyword from searchEditText, so the host's setKeyword is what changes the query. Tapping the
 * field or cancel goes back to the prepare page through SearchNavigator.
 */
package com.velnenia.shop.module.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.velnenia.core.RequestTracker;
import com.velnenia.domain.GoodsService;
import com.velnenia.domain.KeyValueStore;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.viewmodel.BrandCategory;
import com.velnenia.domain.viewmodel.GoodsItem;
import com.velnenia.integration.AbstractControlFragment;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.shop.R;
import com.velnenia.shop.module.goods.GoodsAdapter;
import com.velnenia.shop.view.BrandFilterLayout;
import com.velnenia.shop.view.BrandWindow;
import com.velnenia.shop.view.DetachableView;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.design.SearchEditTextView;
import com.velnenia.uicore.itemDecoration.RecyclerViewGridItemDecoration;
import com.velnenia.uicore.itemDecoration.RecyclerViewLinearItemDecoration;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.status.StatusViewFactory;

import java.util.List;

public class SearchGoodsFragment extends AbstractControlFragment {
    private ImageView finishButton;
    private SearchEditTextView searchEditText;
    private TextView cancelButton;
    private BrandFilterLayout filterLayout;
    private UniverseRefreshRecyclerView recyclerView;
    private BrandWindow brandWindow;

    private RecyclerRefreshController listController;
    private GoodsAdapter goodsAdapter;

    private SearchNavigator navigator;
    private GoodsService goodsRepo;
    private DetachableView<View> filterTipContainer;
    private ImageView smartFilterSwitch;

    private ListLayoutSwitcher layoutSwitcher;
    private RequestTracker disposables = new RequestTracker();

    /**
     * 选中的品牌
     */
    private String brandId;
    /**
     * 是否开启智能搜索
     */
    private boolean smartFilterOn = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host implements SearchNavigator.
        navigator = (SearchNavigator) context;
        goodsRepo = DomainProvider.of(getContext()).getGoodsService();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_search_goods_result, container, false);
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        finishButton = view.findViewById(R.id.finishButton);
        searchEditText = view.findViewById(R.id.mSearchEditTextView);
        cancelButton = view.findViewById(R.id.cancelButton);
        filterLayout = view.findViewById(R.id.mFilterLayout);
        recyclerView = view.findViewById(R.id.mRecyclerView);
        brandWindow = view.findViewById(R.id.mBrandWindow);
        filterTipContainer = new DetachableView<>(view.findViewById(R.id.filterSmartTipContainer));
        smartFilterSwitch = view.findViewById(R.id.smartFilterSwitcher);

        // listCallback is assigned by a field initializer, which runs during construction, so it
        // is already set when the controller is built here.
        listController = new RecyclerRefreshController(recyclerView, listCallback);
        listController.showNetworkFailure();
        listController.showDefaultStatus();
        // The empty-state view uses the search-specific empty image and text.
        listController.setStatusView(StatusViewFactory.createEmptyView(getContext(), R.drawable.ic_status_page_empty_search, R.string.status_empty_page_search));
        listController.setupLoadMore();

        // The field here is not focused for typing; a tap on it, handled below, returns to the
        // prepare page with its text.
        searchEditText.setEditTextFocus(false);

        goodsAdapter = new GoodsAdapter(getContext(), CellContext.of(this));
        recyclerView.setAdapter(goodsAdapter);
        layoutSwitcher = new ListLayoutSwitcher();

        // The saved mode is read once, shown on the filter layout's toggle and applied to the
        // list; applyMode also writes it back.
        int mode = layoutSwitcher.currentMode();
        filterLayout.setMode(mode);
        layoutSwitcher.applyMode(mode);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel returns to the prepare page carrying the current text so it can be edited
                // there.
                navigator.showPrepare(SearchGoodsFragment.this.searchEditText.getSearchContent());
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.close();
            }
        });

        searchEditText.setOnSearchClickListener(new SearchEditTextView.OnSearchListener() {
            @Override
            public void onSearchClick() {
                // The search action returns to the prepare page with an empty keyword.
                navigator.showPrepare("");
            }

            @Override
            public void onSearch(String keyword) {

            }
        });

        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brandWindow.hide();
                navigator.showPrepare(SearchGoodsFragment.this.searchEditText.getSearchContent());
            }
        });
        filterLayout.setOnFilterChangedListener(filterListener);
        brandWindow.setOnSelectChangedListener(new BrandWindow.OnSelectChangedListener() {
            @Override
            public void onSelected(String brandId, String name) {
                // The picked brand is stored before the refresh because the pull-down and pull-up
                // requests read brandId when they are built.
                SearchGoodsFragment.this.brandId = brandId;
                filterLayout.setBrandText(name);
                brandWindow.hide();
                listController.startRefresh();
            }
        });

        smartFilterSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch's selected state mirrors smartFilterOn, since setSmartFilter sets
                // both, so negating it toggles the filter. The refresh then reloads with the new
                // flag.
                setSmartFilter(!v.isSelected());
                listController.startRefresh();
            }
        });

    }

    /**
     * searchEditText is null until initView has run, so an earlier call is ignored. Requests read
     * the keyword back from the field, after which the controller's page status is reset.
     */
    public void setKeyword(CharSequence keyword) {
        if (searchEditText != null) {
            searchEditText.setSearchText(keyword);
            listController.resetPageStatus();
        }
    }

    public void setSmartFilter(boolean smartOn) {
        this.smartFilterOn = smartOn;
        // The tip container is reattached while smart filtering is on and detached while it is
        // off.
        if (smartOn) {
            filterTipContainer.reattach();
        } else {
            filterTipContainer.detach();
        }
        smartFilterSwitch.setSelected(smartOn);
    }

    private class ListLayoutSwitcher {
        /**
         * Preference key under which the layout mode is stored.
         */
        private final String listKey = "SearchGoodsList";
        private KeyValueStore prefStore;
        private GridLayoutManager gridManager;
        private LinearLayoutManager linearManager;
        private RecyclerView.ItemDecoration gridDecoration;
        private RecyclerView.ItemDecoration linearDecoration;

        private ListLayoutSwitcher() {
            prefStore = DomainProvider.get(getAppContext()).getKeyValueStore();
            // Grid mode uses two columns.
            gridManager = new GridLayoutManager(getContext(), 2);
            linearManager = new LinearLayoutManager(getContext());
            gridDecoration = new RecyclerViewGridItemDecoration.GridBuilder(getContext())
                    .setOffsets(10, 10, 0, 15)
                    .setVerticalSpacing(10)
                    .setSpacing(15)
                    .build();
            linearDecoration = new RecyclerViewLinearItemDecoration.LinearBuilder(getContext())
                    .setOffsets(10, 10, 0, 15)
                    .setInnerSpacing(10)
                    .build();
        }

        /**
         * Any stored value other than 1 maps to 0, so this returns only 1 (the two-column grid) or
         * 0 (the linear list).
         */
        int currentMode() {
            int mode = prefStore.getInt(listKey);
            if (mode == 1) {
                return 1;
            } else {
                return 0;
            }
        }

        private void applyMode(int mode) {
            if (mode == 1) {
                goodsAdapter.setLayoutManager(gridManager);
                // The other mode's decoration is removed before this one is added, so the offsets
                // of both layouts don't stack after a switch.
                recyclerView.removeItemDecoration(linearDecoration);
                recyclerView.addItemDecoration(gridDecoration);
                goodsAdapter.setMode(GoodsAdapter.alternateMode);
                // The mode is saved on every apply, so the next visit opens in the same layout.
                prefStore.putInt(listKey, 1);
            } else {
                goodsAdapter.setLayoutManager(linearManager);
                recyclerView.removeItemDecoration(gridDecoration);
                recyclerView.addItemDecoration(linearDecoration);
                goodsAdapter.setMode(GoodsAdapter.defaultMode);
                prefStore.putInt(listKey, 0);
            }
        }

    }

    /**
     * Assigned at construction like listCallback, so it exists when initView registers it.
     */
    private BrandFilterLayout.OnFilterChangedListener filterListener = new BrandFilterLayout.OnFilterChangedListener() {
        @Override
        public void onBrandClicked() {
            // A brand tap toggles the brand window open or closed.
            if (brandWindow.isContentShowing()) {
                brandWindow.hide();
            } else {
                brandWindow.show();
            }
        }

        @Override
        public void onFilterChanged() {
            listController.startRefresh();
        }

        @Override
        public void onModeChanged(int mode) {
            layoutSwitcher.applyMode(mode);
        }
    };

    private RecyclerRefreshController.RefreshDataSource listCallback = new RecyclerRefreshController.RefreshDataSource() {

        @Override
        public io.reactivex.disposables.Disposable pageRequest() {
            // Every filter is reset before the first page: brand cleared, filter bar and switch
            // hidden, smart filter off. The request therefore goes out with no brand, back-buy
            // false and smartFilterOn false, as page 1 with size 10.
            filterLayout.reset();
            brandId = null;
            filterLayout.setVisibility(View.GONE);
            setSmartFilter(false);
            smartFilterSwitch.setVisibility(View.GONE);
            return goodsRepo
                    .searchGoods(searchEditText.getSearchContent(),
                            null,
                            filterLayout.getPriceOrderStatus(),
                            false,
                            smartFilterOn,
                            1, 10)
                    .subscribe(
                            new Consumer<BrandCategory>() {
                                @Override
                                public void accept(BrandCategory brandCategories) {
                                    // The controls reappear only once a first page arrives, and
                                    // the brand window gets its brands from the same response.
                                    smartFilterSwitch.setVisibility(View.VISIBLE);
                                    filterLayout.setVisibility(View.VISIBLE);
                                    filterLayout.setComprehensiveSelected(true);
                                    goodsAdapter.setGoodsList(brandCategories.getGoods());
                                    brandWindow.setBrands(brandCategories.getBrands());
                                    listController.onLoadSuccess(goodsAdapter.hasMore(brandCategories.getGoods()));
                                }
                            },
                            new ErrorCallback() {
                                @Override
                                public void onError(ApiError error) {
                                    // A failed first page shows the empty state and the error
                                    // message as a toast.
                                    listController.showEmptyState();
                                    ToastUtils.showToastText(getAppContext(), error.getMessage());
                                }
                            }
                    );
        }

        @Override
        public io.reactivex.disposables.Disposable pullUpRequest() {
            // Loads the page after those shown, with the currently chosen brand, price order,
            // back-buy and smart-filter settings.
            return goodsRepo
                    .searchGoodsByKeyword(searchEditText.getSearchContent(),
                            brandId,
                            filterLayout.getPriceOrderStatus(),
                            filterLayout.isBackBuySelected(),
                            smartFilterOn,
                            goodsAdapter.nextPage(),
                            10)
                    .subscribe(
                            new Consumer<List<GoodsItem>>() {
                                @Override
                                public void accept(List<GoodsItem> goodsItems) {
                                    // The cell count is taken before appending so only the new
                                    // range is announced: with 10 cells and 10 new items,
                                    // positions 10 to 19 are reported inserted.
                                    int start = goodsAdapter.getCellCount();
                                    goodsAdapter.appendGoods(goodsItems);
                                    goodsAdapter.notifyItemRangeInserted(start, org.utils.base.collection.CollectionUtils.size(goodsItems));
                                    listController.onLoadMoreSuccess(goodsAdapter.hasMore(goodsItems));
                                }
                            },
                            new ErrorCallback() {
                                @Override
                                public void onError(ApiError error) {
                                    listController.onLoadStart();
                                    ToastUtils.showToastText(getAppContext(), error.getMessage());
                                }
                            }
                    );
        }

        @Override
        public io.reactivex.disposables.Disposable pullDownRequest() {
            // Reloads page 1 with the current filters and replaces the whole list with the result.
            return goodsRepo
                    .searchGoodsByKeyword(searchEditText.getSearchContent(),
                            brandId,
                            filterLayout.getPriceOrderStatus(),
                            filterLayout.isBackBuySelected(),
                            smartFilterOn,
                            1,
                            10)
                    .subscribe(
                            new Consumer<List<GoodsItem>>() {
                                @Override
                                public void accept(List<GoodsItem> goodsItems) {
                                    goodsAdapter.setGoodsList(goodsItems);
                                    listController.onRefreshSuccess(goodsAdapter.hasMore(goodsItems));
                                }
                            },
                            new ErrorCallback() {
                                @Override
                                public void onError(ApiError error) {
                                    listController.onReload();
                                    ToastUtils.showToastText(getAppContext(), error.getMessage());
                                }
                            }
                    );
        }

        @Override
        public boolean canLoadMore() {
            // Loading more is allowed only once at least one cell is shown.
            return goodsAdapter.getCellCount() != 0;
        }

    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending list requests and tracked subscriptions are cancelled with the view, since their
        // callbacks write to this view's widgets.
        listController.cancelRequests();
        disposables.cancelAll();
    }

}
