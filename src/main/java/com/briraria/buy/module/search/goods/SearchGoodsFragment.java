/*
 * Displays goods search results with sort toggles and brand and age-group filters, loading pages
 * of ten from RemoteSearchRepository. A full page load, started through the status layout, fetches
 * the filter options and the first page together. Sort changes, filter confirmation and
 * pull-to-refresh go through the refresh layout and fetch page 1 with the current sort and filter
 * ids, while load-more asks for the adapter's page with the same parameters. All requests share
 * mDisposable, so cancelIfRefresh disposes whichever request subscribed last. The query is read
 * from tvSearch each time a request is built, and type 2 turns the two right-hand sort buttons
 * into rent and deposit.
 */
package com.briraria.buy.module.search.goods;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.FilterParamBean;
import com.obbemex.shop.repository.data.SearchGoodsBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteSearchRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.module.search.SearchCallBack;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.listener.OnLoadMoreListener;
import com.briraria.buy.view.listener.OnPageRefreshListener;
import com.briraria.buy.view.status.DefaultStatusLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

public class SearchGoodsFragment extends BaseV2Fragment {
    /**
     * Server sort key sent with every list request; the comprehensive and sales-volume buttons
     * both use "goods-sales", so they share this starting state.
     */
    private String sort = "goods-sales";
    private RecyclerView mRecyclerView;
    private DefaultStatusLayout mStatusLayout;
    private ViewGroup optionContainer;
    private TextView tvSearch;
    /**
     * Defaults to 4 and is replaced by the "type" argument; only the value 2 changes behaviour,
     * relabelling the columns and routing the sort buttons to the rent and deposit handlers.
     */
    private int type = 4;
    private RefreshLayout mRefreshLayout;

    private View actionBackTop;
    private TextView tvMiddle;
    private TextView tvRight;
    private SearchOptionsWindow mSearchWindow;
    private SearchListAdapter mAdapter;
    /**
     * Filter ids stay null until the filter window is confirmed, and each successful full page
     * load resets them to null.
     */
    private String brandIds;
    private String ageIds;
    /**
     * Holds only the latest request's disposable, because each observer's onStart overwrites it;
     * earlier requests that are still running are no longer reachable from here.
     */
    private Disposable mDisposable;
    private String categoryId;
    private String secondCategoryId;
    private SearchCallBack mCallBack;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement SearchCallBack, or this cast throws ClassCastException
        // on attach.
        mCallBack = (SearchCallBack) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type", 4);
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_search;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The back-to-top button stays hidden until a load succeeds, and every failed full load or
        // refresh hides it again.
        actionBackTop.setVisibility(View.GONE);
        mStatusLayout.setContentView(findViewById(R.id.mContentView));
        if (type == 2) {
            tvMiddle.setText(R.string.rent_money);
            tvRight.setText(R.string.deposit);
        } else {
            tvMiddle.setText(R.string.price);
            tvRight.setText(R.string.sales_volume);
        }
        // The window and adapter must exist before the listener setup below, because the
        // filter-confirm and load-more listeners are registered on them.
        mSearchWindow = new SearchOptionsWindow(getContext());
        mAdapter = new SearchListAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        //综合排序
        setOnComprehensiveClickListener();
        //租金排序
        setOnRentClickListener();
        //押金排序
        setOnDepositClickListener();
        //品牌筛选
        setOnBrandClickListener();
        //年龄组筛选
        setOnAgeGroupClickListener();
        //页面刷新
        setOnPageRefreshListener();
        //列表刷新
        setOnRefreshListener();
        //筛选确认
        setOnFilterConfirmClickListener();
        //加载更多
        setOnLoadMoreClickListener();
        //搜索点击
        setOnSearchClickListener();

        actionBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
        // Arguments are read after the listeners are set but before notifyRefresh, so the very
        // first request already carries the search text and category ids.
        if (getArguments() != null) {
            tvSearch.setText(getArguments().getString("searchText", ""));
            categoryId = getArguments().getString("categoryId");
            secondCategoryId = getArguments().getString("secondCategoryId");
        }
        // Requests the initial full load, which is handled by the listener registered in
        // setOnPageRefreshListener.
        mStatusLayout.notifyRefresh();
    }

    /**
     * Called with new search text; the isDetached guard skips the update once the fragment is
     * detached. It cancels the last request and reloads the whole page, so the filter options are
     * fetched again for the new text.
     */
    public void onSearch(String searchText) {
        if (!isDetached()) {
            this.tvSearch.setText(searchText);
            cancelIfRefresh();
            mStatusLayout.notifyRefresh();
        }
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always asks for page 1 with size 10, the trimmed text, and the current
                // sort and filter ids.
                HttpHandler.create(RemoteSearchRepository.class)
                        .getSearchGoodsList(ServerField.getAuthorizationHeader(), type,
                                tvSearch.getText().toString().trim(), sort, categoryId, secondCategoryId,
                                ageIds, brandIds, 1, 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<SearchGoodsBean>() {
                            @Override
                            public void onSuccess(SearchGoodsBean result) {
                                actionBackTop.setVisibility(View.VISIBLE);
                                // A null result is passed to the adapter as a null list instead of
                                // being dereferenced.
                                mAdapter.updateSource(result != null ? result.getList() : null);
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                actionBackTop.setVisibility(View.GONE);
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                mRefreshLayout.notifyRefreshComplete();
                                // The adapter is told about the failure as well as the refresh
                                // layout, so both the indicator and the list state are reset.
                                mAdapter.notifyFailure();
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                // Storing the disposable here lets cancelIfRefresh and
                                // onDestroyView cancel this request later.
                                mDisposable = disposable;
                            }
                        });
            }
        });
    }

    private void setOnPageRefreshListener() {
        mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // combineLatest emits only after both sources have emitted, so an error from
                // either request reaches onFailure. The list request passes null age and brand ids
                // because a full load clears the filters. The filter request uses the untrimmed
                // text.
                Observable.combineLatest(
                        HttpHandler.create(RemoteSearchRepository.class).getFilterParam(secondCategoryId, tvSearch.getText().toString()),
                        HttpHandler.create(RemoteSearchRepository.class).getSearchGoodsList(ServerField.getAuthorizationHeader(), type,
                                tvSearch.getText().toString().trim(), sort, categoryId, secondCategoryId,
                                null, null, 1, 10), new BiFunction<FilterParamBean, SearchGoodsBean, CombineBean>() {
                            @Override
                            public CombineBean apply(FilterParamBean filterParamBean, SearchGoodsBean searchGoodsBean) throws Exception {
                                return new CombineBean(filterParamBean, searchGoodsBean);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<CombineBean>() {
                            @Override
                            public void onSuccess(CombineBean result) {
                                actionBackTop.setVisibility(View.VISIBLE);
                                // Filter options are replaced only on a full page load, never on a
                                // pull-to-refresh. The window's selections are cleared with them, so
                                // the stored filter ids are too, and later pages match this
                                // unfiltered first page.
                                mSearchWindow.updateSource(result.filterParamBean);
                                brandIds = null;
                                ageIds = null;
                                mAdapter.updateSource(result.searchGoodsBean != null ? result.searchGoodsBean.getList() : null);
                                mStatusLayout.notifySuccess();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                actionBackTop.setVisibility(View.GONE);
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                // A full-load failure goes to the status layout instead of the
                                // refresh layout.
                                mStatusLayout.notifyFailure();
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                mDisposable = disposable;
                            }
                        });
            }
        });
    }

    private void setOnLoadMoreClickListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more takes its page number from the adapter and sends the current filters,
                // but unlike refresh it sends the search text untrimmed.
                HttpHandler.create(RemoteSearchRepository.class).
                        getSearchGoodsList(ServerField.getAuthorizationHeader(), type, tvSearch.getText().toString(),
                                sort, categoryId, secondCategoryId, ageIds, brandIds, mAdapter.getPage(), 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<SearchGoodsBean>() {
                            @Override
                            public void onSuccess(SearchGoodsBean result) {
                                // updateMore appends to the list, while updateSource in the
                                // refresh paths replaces it.
                                mAdapter.updateMore(result != null ? result.getList() : null);
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                // The failure is reported to the adapter's load-more state, which
                                // leaves the loaded rows untouched.
                                mAdapter.notifyLoadMoreFailure();
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                mDisposable = disposable;
                            }
                        });
            }
        });
    }

    @Override
    protected void bindView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        optionContainer = findViewById(R.id.container_option);
        mStatusLayout = findViewById(R.id.mStatusLayout);
        tvSearch = findViewById(R.id.tv_search);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        tvMiddle = findViewById(R.id.tv_middle);
        tvRight = findViewById(R.id.tv_right);
        actionBackTop = findViewById(R.id.action_back_top);
    }

    /**
     * While the filter window is open, a tap only dismisses it. When "goods-sales" is already
     * active, the list refreshes only if DisposableUtils.isDisposable(mDisposable) holds, and
     * nothing is cancelled first. From any other sort, the last request is cancelled, the key is
     * switched and the list is refreshed.
     */
    private void setOnComprehensiveClickListener() {
        findViewById(R.id.action_comprehensive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchWindow.isShowing()) {
                    mSearchWindow.dismiss();
                } else {
                    if ("goods-sales".equals(sort)) {
                        if (DisposableUtils.isDisposable(mDisposable)) {
                            mRefreshLayout.notifyRefresh();
                        }
                    } else {
                        cancelIfRefresh();
                        sort = "goods-sales";
                        mRefreshLayout.notifyRefresh();
                    }
                }
            }
        });
    }

    private void setOnRentClickListener() {
        findViewById(R.id.action_middle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same dismiss-first rule applies, and then type selects rent or price
                // sorting.
                if (mSearchWindow.isShowing()) {
                    mSearchWindow.dismiss();
                } else {
                    if (type == 2) {
                        onRentMoneyClick();
                    } else {
                        onPriceClick();
                    }
                }
            }
        });
    }

    /**
     * Repeated taps toggle the direction, and a tap coming from any other sort starts at
     * ascending. For example, goods-sales becomes price-asc, then price-desc, then price-asc
     * again. The last request is cancelled before the key changes.
     */
    private void onPriceClick() {
        if ("price-asc".equals(sort) || "price-desc".equals(sort)) {
            cancelIfRefresh();
            if ("price-asc".equals(sort)) {
                sort = "price-desc";
            } else {
                sort = "price-asc";
            }
            mRefreshLayout.notifyRefresh();
        } else {
            cancelIfRefresh();
            sort = "price-asc";
            mRefreshLayout.notifyRefresh();
        }
    }

    /**
     * Rent sorting sends the same "price-asc" and "price-desc" keys as price sorting, so with type
     * 2 the middle button toggles exactly as onPriceClick does.
     */
    private void onRentMoneyClick() {
        if ("price-asc".equals(sort) || "price-desc".equals(sort)) {
            cancelIfRefresh();
            if ("price-asc".equals(sort)) {
                sort = "price-desc";
            } else {
                sort = "price-asc";
            }
            mRefreshLayout.notifyRefresh();
        } else {
            cancelIfRefresh();
            sort = "price-asc";
            mRefreshLayout.notifyRefresh();
        }
    }

    private void setOnDepositClickListener() {
        findViewById(R.id.action_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchWindow.isShowing()) {
                    mSearchWindow.dismiss();
                } else {
                    if (type == 2) {
                        onDepositClick();
                    } else {
                        onSalesVolume();
                    }
                }
            }
        });
    }

    /**
     * This toggles between deposit-asc and deposit-desc, and a tap coming from any other sort
     * starts at deposit-asc. For example, goods-sales becomes deposit-asc, then deposit-desc.
     */
    private void onDepositClick() {
        if ("deposit-asc".equals(sort) || "deposit-desc".equals(sort)) {
            cancelIfRefresh();
            if ("deposit-asc".equals(sort)) {
                sort = "deposit-desc";
            } else {
                sort = "deposit-asc";
            }
            mRefreshLayout.notifyRefresh();
        } else {
            cancelIfRefresh();
            sort = "deposit-asc";
            mRefreshLayout.notifyRefresh();
        }
    }

    private void onSalesVolume() {
        // Sales volume has one server sort key, "goods-sales", with no ascending or descending
        // form.
        cancelIfRefresh();
        sort = "goods-sales";
        // Unlike the comprehensive button, this always cancels and refreshes, even when
        // "goods-sales" is already set.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnBrandClickListener() {
        findViewById(R.id.action_brand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The brand and age-group buttons open the same window and differ only in the
                // index passed to show.
                showFilterWindow(0);
            }
        });
    }

    private void setOnAgeGroupClickListener() {
        findViewById(R.id.action_age_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterWindow(1);
            }
        });
    }

    private void setOnFilterConfirmClickListener() {
        mSearchWindow.setOnConfirmClickListener(new SearchOptionsWindow.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                // The window's current selections are copied into the fields, so this refresh and
                // all later load-more pages carry them until the next full load clears them.
                brandIds = mSearchWindow.getBrandIds();
                ageIds = mSearchWindow.getAgeGroupIds();
                cancelIfRefresh();
                mRefreshLayout.notifyRefresh();
            }
        });
    }

    private void showFilterWindow(int showIndex) {
        mSearchWindow.show(optionContainer, showIndex);
    }

    private void setOnSearchClickListener() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchWindow.dismiss();
                // The host receives the current text through SearchCallBack, and the fragment
                // itself starts no request here.
                mCallBack.onBeginSearch(tvSearch.getText().toString());
            }
        });
    }

    /**
     * This disposes only the most recent request and stops the refresh indicator, so a response to
     * the old sort or filter cannot land after the new refresh begins.
     */
    private void cancelIfRefresh() {
        DisposableUtils.dispose(mDisposable);
        mRefreshLayout.notifyRefreshComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops a pending callback from touching views after they are destroyed,
        // and the popup is dismissed so it does not stay on screen.
        DisposableUtils.dispose(mDisposable);
        mSearchWindow.dismiss();
    }

    /**
     * This pairs the two results of the combined full load so that a single observer can update
     * both the filter window and the list.
     */
    private static class CombineBean {
        FilterParamBean filterParamBean;
        SearchGoodsBean searchGoodsBean;

        public CombineBean(FilterParamBean filterParamBean, SearchGoodsBean searchGoodsBean) {
            this.filterParamBean = filterParamBean;
            this.searchGoodsBean = searchGoodsBean;
        }
    }
}
