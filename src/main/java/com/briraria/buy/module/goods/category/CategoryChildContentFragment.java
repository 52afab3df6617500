/*
 * Shows one category page: a full-width strip of child categories above a two-column grid of
 * goods, with pull-to-refresh and paged loading. A refresh requests the child categories and the
 * first goods page together and merges them into a CategoryViewBean with combineLatest. The merged
 * bean goes to CategoryChildContentListAdapter, and reaching the end of the list fetches the
 * adapter's next goods page and appends it. The page at position 0 loads as soon as its view
 * exists, while other pages wait for onFirstUserVisible. The Disposable of the latest request is
 * kept in one field and disposed with the view.
 */
package com.briraria.buy.module.goods.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.HomeCategoryChildBean;
import com.obbemex.shop.repository.data.SearchGoodsBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteHomeRepository;
import com.obbemex.shop.repository.remote.RemoteSearchRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.listener.OnLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.flight.Flight;

public class CategoryChildContentFragment extends BaseV2Fragment implements CategoryChildContentListAdapter.OnItemClickListener {
    /**
     * Catalog type from the arguments, default 0; requests and navigation send 1 for 0 and 2 for
     * any other value.
     */
    private int type;
    private String id;
    /**
     * Index of this page in the parent pager; it decides whether loading starts at view creation
     * or at first visibility.
     */
    private int position;
    private RefreshLayout mRefreshLayout;
    private View actionBackTop;
    private RecyclerView mRecyclerView;
    private CategoryChildContentListAdapter mAdapter;

    /**
     * Subscription of whichever request started last; refresh and load-more both overwrite it in
     * onStart.
     */
    private Disposable mDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, id stays null and type and position stay 0, so the page behaves as
        // the first one and loads on view creation.
        if (getArguments() != null) {
            id = bundle.getString("id");
            type = bundle.getInt("type", 0);
            position = bundle.getInt("position");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back-to-top button stays hidden until a refresh succeeds, and it is hidden again
        // when a refresh fails.
        actionBackTop.setVisibility(View.GONE);
        view.setBackgroundResource(R.color.white);
        mAdapter = new CategoryChildContentListAdapter(getContext());
        // Both listeners are installed before the adapter goes into the RecyclerView and before
        // any refresh is triggered, so the first load already has them.
        setOnRefreshListener();
        setOnLoadMoreListener();
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        actionBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
        // Only the first page refreshes here; with three pages, for example, positions 1 and 2
        // load in onFirstUserVisible when they are first shown.
        if (position == 0) {
            mRefreshLayout.notifyRefresh();
        }
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // combineLatest emits only once both requests have produced a value, so the
                // adapter receives categories and goods together; the goods request asks for page
                // 1 with 10 items, the same page size that load-more uses.
                Observable.combineLatest(HttpHandler.create(RemoteHomeRepository.class).getChildCategoryList(type, id), HttpHandler.create(RemoteSearchRepository.class).getSearchGoodsList(ServerField.getAuthorizationHeader(), type == 0 ? 1 : 2, null, "goods-sales", id, null, null, null, 1, 10), new BiFunction<HomeCategoryChildBean, SearchGoodsBean, CategoryViewBean>() {
                    @Override
                    public CategoryViewBean apply(HomeCategoryChildBean homeCategoryChildBean, SearchGoodsBean searchGoodsBean) throws Exception {
                        CategoryViewBean bean = new CategoryViewBean();
                        bean.list = homeCategoryChildBean.getList();
                        bean.goodsBeanList = searchGoodsBean.getList();
                        return bean;
                    }
                })
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServerTaskObserver<CategoryViewBean>() {
                    @Override
                    public void onSuccess(CategoryViewBean bean) {
                        // updateSource resets the adapter's paging before it fills both cells, so
                        // a later load-more continues from the fresh first page.
                        mAdapter.updateSource(bean);
                        actionBackTop.setVisibility(View.VISIBLE);
                        mRefreshLayout.notifyRefreshComplete();
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        GlobalToast.show(bean.failureMessage(getContext()));
                        // Failure still ends the refresh indicator, and the adapter is told so
                        // that it can show its failure state.
                        mAdapter.notifyFailure();
                        actionBackTop.setVisibility(View.GONE);
                        mRefreshLayout.notifyRefreshComplete();
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        mDisposable = disposable;
                    }
                });

            }
        });
    }

    private void setOnLoadMoreListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the page number held by the adapter, with the same type, category id
                // and page size of 10 as the refresh, so the results follow on from the first
                // page.
                HttpHandler.create(RemoteSearchRepository.class)
                        .getSearchGoodsList(ServerField.getAuthorizationHeader(), type == 0 ? 1 : 2, null, "goods-sales", id, null, null, null, mAdapter.getPage(), 10)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServerTaskObserver<SearchGoodsBean>() {
                    @Override
                    public void onSuccess(SearchGoodsBean bean) {
                        // New goods are appended to the goods cell; the category strip is left as
                        // it is.
                        mAdapter.updateMore(bean.getList());
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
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
    protected void onFirstUserVisible() {
        // Position 0 has already loaded in onViewCreated, so it is skipped here to avoid a second
        // request.
        if (position != 0) {
            mRefreshLayout.notifyRefresh();
        }
    }

    @Override
    protected void bindView() {
        // These views must be bound before onViewCreated runs, because it uses them straight away.
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        actionBackTop = findViewById(R.id.action_back_top);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_category_child_content;
    }

    @Override
    public void onCategoryItemClick(int position) {
        Flight.with(this)
                .path("/search/goods")
                .withBoolean("isNameSearch", true)
                .withInt("type", type == 0 ? 1 : 2)
                .withString("categoryId", id)
                .withString("secondCategoryId", mAdapter.getCategoryItem(position).getId())
                .out();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the request started last, so its callbacks no longer reach the destroyed views.
        DisposableUtils.dispose(mDisposable);
    }
}
