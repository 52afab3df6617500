/*
 * Shows goods that match a search text in a two-column grid, with sort buttons and a brand/age
 * filter window, and loads them over the network. Three request paths share mDisposable. The
 * status-layout page refresh fetches the filter options and the first page together, and clears
 * any chosen filters. Pull-to-refresh fetches the first page with the current sort and filters.
 * Load-more appends the adapter's next page. Sort and filter taps cancel the running request
 * through cancelIfRefresh, change sort or the filter ids, and then start pull-to-refresh.
 * Arguments supply type, the search text and the category ids.
 */
package com.briraria.buy.v2.module.goods.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.shop.activity.GoodsDetailActivity;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.v2.model.remote.SearchService;
import com.obbemex.shop.repository.data.GoodsItemBean;
import com.obbemex.shop.repository.data.FilterParamBean;
import com.obbemex.shop.repository.data.SearchGoodsBean;
import com.briraria.buy.v2.module.search.SearchCallBack;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.v2.view.RefreshLayout;
import com.briraria.buy.v2.view.listener.OnAdapterItemClickListener;
import com.briraria.buy.v2.view.listener.OnLoadMoreListener;
import com.briraria.buy.v2.view.listener.OnPageRefreshListener;
import com.briraria.buy.v2.view.status.DefaultStatusLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

public class SearchGoodsFragment extends BaseV2Fragment {

  /**
   * Created in onViewCreated and anchored under optionContainer. Its options come from the page
   * refresh, and its selections become brandIds and ageIds when the user confirms.
   */
  private SearchOptionsWindow mSearchWindow;

  private SearchListAdapter mAdapter;

  /**
   * Server sort key sent with every goods request. The sort buttons move it among "goods-sales",
   * "price-asc"/"price-desc" and "deposit-asc"/"deposit-desc".
   */
  private String sort = "goods-sales";

  /**
   * Both ids are read from the arguments once in onViewCreated and never change after that.
   * secondCategoryId also chooses which filter options are fetched.
   */
  private String categoryId;
  private String secondCategoryId;

  /**
   * Null until a filter is confirmed, and set back to null on every page refresh. Pull-to-refresh
   * and load-more send it as it stands.
   */
  private String brandIds;

  private String ageIds;

  /**
   * Read from the "type" argument, with -1 when the argument is absent. The value 1 switches the
   * middle and right columns to rent-money and deposit labels and sorting. Any other value uses
   * price and sales volume.
   */
  private int type = -1;


  private ViewGroup optionContainer;

  private DefaultStatusLayout mStatusLayout;

  /**
   * Holds the subscription of whichever request started last. cancelIfRefresh disposes it, and the
   * comprehensive button checks it.
   */
  private Disposable mDisposable;

  private RecyclerView mRecyclerView;

  private SearchCallBack mCallBack;

  private RefreshLayout mRefreshLayout;

  private TextView tvSearch;

  private TextView tvMiddle;

  private TextView tvRight;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The hosting context must implement SearchCallBack, or this cast throws ClassCastException.
    // The search-text click depends on this callback.
    mCallBack = (SearchCallBack) context;
  }

  @Override
  protected int getFragmentLayout() {
    return R.layout.v2_fragment_search;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // Read in onCreate so that type is already set when onViewCreated picks the column labels.
      type = getArguments().getInt("type", -1);
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mStatusLayout.setContentView(findViewById(R.id.mContentView));
    if (type == 1) {
      tvMiddle.setText(R.string.rent_money);
      tvRight.setText(R.string.deposit);
    } else {
      tvMiddle.setText(R.string.price);
      tvRight.setText(R.string.sales_volume);
    }
    // The window and the adapter must exist before the listener setup below, because the confirm,
    // load-more and item listeners are registered on them.
    mSearchWindow = new SearchOptionsWindow(getContext());
    mSearchWindow.setAnchor(optionContainer);

    mAdapter = new SearchListAdapter(getContext());
    mRecyclerView.setAdapter(mAdapter.getAdapter());

    setOnComprehensiveClickListener();
    setOnRentClickListener();
    setOnDepositClickListener();
    setOnBrandClickListener();
    setOnAgeGroupClickListener();
    setOnPageRefreshListener();
    setOnRefreshListener();
    setOnFilterConfirmClickListener();
    setOnLoadMoreClickListener();
    setOnItemClickListener();

    setOnSearchClickListener();
    // Read after the listeners are set but before notifyRefresh, so the first request already
    // carries the search text and the category ids.
    if (getArguments() != null) {
      tvSearch.setText(getArguments().getString("searchText", ""));
      categoryId = getArguments().getString("categoryId");
      secondCategoryId = getArguments().getString("secondCategoryId");
    }

    // 首次加载数据时触发页面刷新
    mStatusLayout.notifyRefresh();
  }

  /**
   * Puts in a new search text and reloads the whole page, which also resets the filters. The call
   * is ignored once the fragment is detached, and any running request is cancelled first.
   */
  public void onSearch(String searchText) {
    if (!isDetached()) {
      tvSearch.setText(searchText);
      cancelIfRefresh();
      mStatusLayout.notifyRefresh();
    }
  }

  /**
   * 下拉刷新
   */
  private void setOnRefreshListener() {
    mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Always asks for the first page, with the current sort and filters. On success the result
        // replaces the list rather than being appended to it.
        HttpHandler.create(SearchService.class).getSearchGoodsList(ServerField.getAuthorizationHeader(),
            "4", tvSearch.getText().toString().trim(),
            sort, categoryId, secondCategoryId, ageIds, brandIds, ServerField.SERVER_FIRST_INDEX, ServerField.SERVER_PAGE_SIZE_DEFAULT)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ServerTaskObserver<SearchGoodsBean>() {
              @Override
              public void onSuccess(SearchGoodsBean value) {
                // A null response still reaches updateSource, as a null list.
                mAdapter.updateSource(value != null ? value.getList() : null);
                mRefreshLayout.notifyRefreshComplete();
              }

              @Override
              public void onFailure(FailureBean failureBean) {
                GlobalToast.show(failureBean.failureMessage(getContext()));
                mRefreshLayout.notifyRefreshComplete();
                // The toast alone is not enough; the adapter is also told about the failure, and
                // the refresh indicator is stopped on both paths.
                mAdapter.notifyFailure();
              }

              @Override
              public void onSubscribe(Disposable d) {
                // Overwrites mDisposable, so cancelIfRefresh can stop only this newest request.
                mDisposable = d;
              }
            });
      }
    });
  }

  /**
   * 页面刷新
   */
  private void setOnPageRefreshListener() {
    mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
      @Override
      public void onPageRefresh() {
        // Filter options and the first page of goods are fetched together. combineLatest emits
        // only once both have produced a value, so the window and the list are filled in the same
        // step. Brand and age ids are sent as null because the new filter options clear any
        // chosen filter.
        Observable.combineLatest(
            HttpHandler.create(SearchService.class).getFilterParam(secondCategoryId, null),
            HttpHandler.create(SearchService.class).getSearchGoodsList(ServerField.getAuthorizationHeader(),
                "4", tvSearch.getText().toString().trim(),
                sort, categoryId, secondCategoryId, null, null, ServerField.SERVER_FIRST_INDEX, ServerField.SERVER_PAGE_SIZE_DEFAULT),
            new BiFunction<FilterParamBean, SearchGoodsBean, CombineBean>() {
              @Override
              public CombineBean apply(FilterParamBean filterParamBean, SearchGoodsBean searchGoodsBean) throws Exception {
                return new CombineBean(filterParamBean, searchGoodsBean);
              }
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ServerTaskObserver<CombineBean>() {
              @Override
              public void onSuccess(CombineBean value) {
                // value.filterParamBean is passed through without a null check; only the goods
                // side is guarded. The window's selections are cleared with it, so the stored
                // filter ids are too, and later pages match this unfiltered first page.
                mSearchWindow.updateSource(value.filterParamBean);
                brandIds = null;
                ageIds = null;
                mAdapter.updateSource(value.searchGoodsBean != null ? value.searchGoodsBean.getList() : null);
                // Switches the status layout from its loading state to the content. A failure
                // below shows the failure state for the whole page instead.
                mStatusLayout.notifySuccess();
              }

              @Override
              public void onFailure(FailureBean failureBean) {
                GlobalToast.show(failureBean.failureMessage(getContext()));
                mStatusLayout.notifyFailure();
              }

              @Override
              public void onSubscribe(Disposable d) {
                mDisposable = d;
              }
            });
      }
    });
  }

  /**
   * 上拉加载
   */
  private void setOnLoadMoreClickListener() {
    mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        // Uses mAdapter.getPage() with the same query fields as the list on screen, so the page it
        // appends belongs to that result set.
        HttpHandler.create(SearchService.class).getSearchGoodsList(ServerField.getAuthorizationHeader(),
            "4", tvSearch.getText().toString().trim(),
            sort, categoryId, secondCategoryId, ageIds, brandIds, mAdapter.getPage(), ServerField.SERVER_PAGE_SIZE_DEFAULT)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ServerTaskObserver<SearchGoodsBean>() {
              @Override
              public void onSuccess(SearchGoodsBean value) {
                // updateMore appends the page. A null response is passed on as a null list.
                mAdapter.updateMore(value != null ? value.getList() : null);
              }

              @Override
              public void onFailure(FailureBean failureBean) {
                GlobalToast.show(failureBean.failureMessage(getContext()));
                // Only the load-more footer is marked as failed; the items already shown stay in
                // place.
                mAdapter.notifyLoadMoreFailure();
              }

              @Override
              public void onSubscribe(Disposable d) {
                mDisposable = d;
              }
            });
      }
    });
  }


  @Override
  protected void bindView() {
    // Fills every view field that onViewCreated and the listeners use.
    mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    optionContainer = (ViewGroup) findViewById(R.id.container_option);
    mStatusLayout = (DefaultStatusLayout) findViewById(R.id.mStatusLayout);
    tvSearch = (TextView) findViewById(R.id.tv_search);
    mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
    tvMiddle = (TextView) findViewById(R.id.tv_middle);
    tvRight = (TextView) findViewById(R.id.tv_right);
  }

  private void setOnComprehensiveClickListener() {
    findViewById(R.id.action_comprehensive).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // While the filter window is open, a tap on any sort button only closes the window and
        // does not change the sort.
        if (mSearchWindow.isShowing()) {
          mSearchWindow.dismiss();
        } else {
          // When the sort is already "goods-sales", the tap never cancels the running request. For
          // example, from "price-desc" it cancels the request, sets "goods-sales" and reloads.
          if ("goods-sales".equals(sort)) {
            // 正在刷新就忽略，代表已经处于综合排序下
            if (DisposableUtils.isDisposable(mDisposable)) {
              mRefreshLayout.notifyRefresh();
            }
            return;
          }
          // The running request is disposed before sort changes, so a late response for the old
          // sort cannot replace the new list.
          cancelIfRefresh();
          sort = "goods-sales";
          mRefreshLayout.notifyRefresh();
        }
      }
    });
  }

  private void setOnRentClickListener() {
    findViewById(R.id.action_middle).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mSearchWindow.isShowing()) {
          mSearchWindow.dismiss();
        } else if (type == 1) {
          onRentMoneyClick();
        } else {
          onPriceClick();
        }
      }
    });
  }

  /**
   * The first tap from a non-price sort gives "price-asc". Later taps alternate: price-asc, then
   * price-desc, then price-asc again.
   */
  private void onPriceClick() {
    if ("price-asc".equals(sort)
        || "price-desc".equals(sort)) {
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
   * Uses the same "price-asc"/"price-desc" keys and toggling as onPriceClick, so rent money sorts
   * on the price key.
   */
  private void onRentMoneyClick() {
    if ("price-asc".equals(sort)
        || "price-desc".equals(sort)) {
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
        } else if (type == 1) {
          onDepositClick();
        } else {
          onSalesVolume();
        }
      }
    });
  }

  /**
   * The first tap from another sort gives "deposit-asc". Later taps alternate between
   * "deposit-asc" and "deposit-desc".
   */
  private void onDepositClick() {
    if ("deposit-asc".equals(sort)
        || "deposit-desc".equals(sort)) {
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
    // Sales volume has one server sort key, "goods-sales", with no ascending or descending form.
    cancelIfRefresh();
    sort = "goods-sales";
    mRefreshLayout.notifyRefresh();
  }


  private void setOnBrandClickListener() {
    findViewById(R.id.action_brand).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Position 0 opens the window on the brand options; the age-group button passes 1.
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
        // The ids are copied in when the user confirms, and then kept for pull-to-refresh and
        // load-more until the next page refresh clears them.
        brandIds = mSearchWindow.getBrandIds();
        ageIds = mSearchWindow.getAgeGroupIds();
        cancelIfRefresh();
        mRefreshLayout.notifyRefresh();
      }
    });
  }

  private void setOnItemClickListener() {
    mAdapter.setOnAdapterItemClickListener(new OnAdapterItemClickListener() {
      @Override
      public void onAdapterItemClick(int position) {
        GoodsItemBean itemBean = mAdapter.getItem(position);
        // Integer.valueOf throws NumberFormatException if the item id is not numeric text.
        GoodsDetailActivity.start(getContext(), itemBean.getGoods_type(),
            Integer.valueOf(itemBean.getId()));
      }
    });
  }


  private void showFilterWindow(int initialPosition) {
    mSearchWindow.show(initialPosition);
  }

  private void setOnSearchClickListener() {
    tvSearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Hands the untrimmed text to the host, and starts no request itself.
        mCallBack.onBeginSearch(tvSearch.getText().toString());
      }
    });
  }

  /**
   * Disposes the latest request and stops the pull-to-refresh indicator, so a cancelled load does
   * not leave it showing.
   */
  private void cancelIfRefresh() {
    DisposableUtils.dispose(mDisposable);
    mRefreshLayout.notifyRefreshComplete();
  }

  /**
   * Pairs the two results of combineLatest, so a single observer can fill both the window and the
   * list.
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
