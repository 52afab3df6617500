/*
 * Hosts the home index page: it binds the toolbar, the pull-to-refresh layout and the list, loads
 * the page data and turns clicks on list content into navigation. A page load and a pull refresh
 * each fire four requests at once with RxJava, join the results into one IndexViewBean and hand it
 * to IndexAdapter.updateSource on the main thread. Load-more fetches further goods pages and
 * passes them to updateMore. The fragment itself is the adapter's IndexItemClickListener, so each
 * click arrives with a position that it resolves through the adapter's getters. A scroll listener
 * fades the toolbar background in as the list leaves the top, and the scan button asks for camera
 * permission before opening the capture screen.
 */
package com.briraria.buy.v2.module.home.index;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.buy.R;
import com.briraria.buy.account.AccountManager;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.me.activity.IntegelShopActivity;
import com.briraria.buy.module.home.index.IndexViewBean;
import com.briraria.buy.common.web.CommonWebViewActivity;
import com.briraria.buy.message.MessageActivity;
import com.briraria.buy.shop.activity.GoodsDetailActivity;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.v2.model.remote.GoodsService;
import com.briraria.buy.v2.model.remote.HomeService;
import com.briraria.buy.v2.model.remote.SearchService;
import com.obbemex.shop.repository.data.GoodsItemBean;
import com.obbemex.shop.repository.data.BannerListBean;
import com.obbemex.shop.repository.data.HomeIndexMenuListBean;
import com.obbemex.shop.repository.data.LimitedTimeGoodsListBean;
import com.obbemex.shop.repository.data.SearchGoodsBean;
import com.briraria.buy.v2.module.BannerAction;
import com.briraria.buy.v2.module.goods.search.SearchGoodsActivity;
import com.briraria.buy.v2.module.preferential.limit.LimitedTimeOfferActivity;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.DisplayUtils;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.v2.view.FreeToolbar;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.v2.view.RefreshLayout;
import com.briraria.buy.v2.view.listener.OnLoadMoreListener;
import com.briraria.buy.v2.view.listener.OnPageRefreshListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.permission.Guardian;
import org.dalmemex.permission.PermissionResult;

public class IndexFragment extends BaseV2Fragment implements IndexAdapter.IndexItemClickListener {
    private FreeToolbar mToolbar;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private IndexAdapter mAdapter;
    /**
     * Holds the latest subscription from any of the three loaders. Each onSubscribe overwrites it,
     * and onDestroyView disposes whatever it holds at that point.
     */
    private Disposable mDisposable;

    @Override
    protected int getFragmentLayout() {
        return R.layout.v2_fragment_home_index;
    }

    @Override
    protected void bindView() {
        mToolbar = (FreeToolbar) findViewById(R.id.mToolbar);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar starts fully transparent, and DefaultOnScrollListener raises the alpha on
        // scroll. mutate() gives this background its own drawable state, so the alpha change does
        // not spread to other views that share the same drawable resource.
        mToolbar.getBackground().mutate().setAlpha(0);
        mAdapter = new IndexAdapter(getContext());
        setOnPageRefreshListener();
        setOnRefreshListener();
        setOnLoadMoreListener();
        // The fragment receives every cell's clicks through the merged IndexItemClickListener.
        mAdapter.setOnIndexItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new DefaultOnScrollListener());
        setOnScanClickListener();
        setOnMessageClickListener();
        setOnSearchClickListener();
        // Called only after every listener above is set, so whatever this triggers finds them in
        // place.
        mAdapter.notifyPageRefresh();
    }

    /**
     * Handles the adapter's page refresh by loading all four sections together.
     */
    private void setOnPageRefreshListener() {
        mAdapter.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // combineLatest emits only after each of the four sources has produced a value,
                // then passes the latest value of each to the Function4. An error from any source
                // reaches the observer as an error for the whole load. The goods query asks for
                // page SERVER_FIRST_INDEX with the default page size; load-more repeats the same
                // arguments with the adapter's page instead.
                Observable.combineLatest(
                        HttpHandler.create(HomeService.class).getBannerList("1", ServerField.getAuthorizationHeader()),
                        HttpHandler.create(HomeService.class).getIndexMenuList("1"),
                        HttpHandler.create(GoodsService.class).getLimitedTimeGoodsList(),
                        HttpHandler.create(SearchService.class).getSearchGoodsList(
                                ServerField.getAuthorizationHeader(), "2", null,
                                "goods-sales", null, null, null, null, ServerField.SERVER_FIRST_INDEX, ServerField.SERVER_PAGE_SIZE_DEFAULT),
                        new Function4<BannerListBean, HomeIndexMenuListBean, LimitedTimeGoodsListBean, SearchGoodsBean, IndexViewBean>() {
                            @Override
                            public IndexViewBean apply(BannerListBean bannerListBean, HomeIndexMenuListBean homeIndexMenuListBean, LimitedTimeGoodsListBean limitedTimeGoodsListBean, SearchGoodsBean searchGoodsBean) throws Exception {
                                // Packs the four responses into one bean so updateSource can
                                // rebuild every section in a single pass.
                                IndexViewBean indexViewBean = new IndexViewBean();
                                indexViewBean.indexMenuListBean = homeIndexMenuListBean;
                                indexViewBean.bannerListBean = bannerListBean;
                                indexViewBean.limitedTimeGoodsListBean = limitedTimeGoodsListBean;
                                indexViewBean.searchGoodsBean = searchGoodsBean;
                                return indexViewBean;
                            }
                        }
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<IndexViewBean>() {
                            @Override
                            public void onSuccess(IndexViewBean value) {
                                mAdapter.updateSource(value);
                                mRefreshLayout.setEnabled(true);
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // The adapter switches to its failure state, and the toast shows
                                // the message the FailureBean builds for this context.
                                mAdapter.notifyFailure();
                                mRefreshLayout.setEnabled(true);
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable = d;
                                // Pull-to-refresh stays disabled from subscription until onSuccess
                                // or onFailure enables it again.
                                mRefreshLayout.setEnabled(false);
                            }
                        });
            }
        });
    }

    /**
     * Performs the same four-request load as the page refresh, but it is started by the refresh
     * layout. Instead of toggling the layout's enabled state, it ends the refresh with
     * notifyRefreshComplete on both outcomes.
     */
    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Observable.combineLatest(
                        HttpHandler.create(HomeService.class).getBannerList("1", ServerField.getAuthorizationHeader()),
                        HttpHandler.create(HomeService.class).getIndexMenuList("1"),
                        HttpHandler.create(GoodsService.class).getLimitedTimeGoodsList(),
                        HttpHandler.create(SearchService.class).getSearchGoodsList(
                                ServerField.getAuthorizationHeader(), "2", null,
                                "goods-sales", null, null, null, null, ServerField.SERVER_FIRST_INDEX, ServerField.SERVER_PAGE_SIZE_DEFAULT),
                        new Function4<BannerListBean, HomeIndexMenuListBean, LimitedTimeGoodsListBean, SearchGoodsBean, IndexViewBean>() {
                            @Override
                            public IndexViewBean apply(BannerListBean bannerListBean, HomeIndexMenuListBean homeIndexMenuListBean, LimitedTimeGoodsListBean limitedTimeGoodsListBean, SearchGoodsBean searchGoodsBean) throws Exception {
                                IndexViewBean indexViewBean = new IndexViewBean();
                                indexViewBean.indexMenuListBean = homeIndexMenuListBean;
                                indexViewBean.bannerListBean = bannerListBean;
                                indexViewBean.limitedTimeGoodsListBean = limitedTimeGoodsListBean;
                                indexViewBean.searchGoodsBean = searchGoodsBean;
                                return indexViewBean;
                            }
                        }
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<IndexViewBean>() {
                            @Override
                            public void onSuccess(IndexViewBean value) {
                                mAdapter.updateSource(value);
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                mAdapter.notifyFailure();
                                mRefreshLayout.notifyRefreshComplete();
                                GlobalToast.show(failureBean.failureMessage(getContext()));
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
     * Fetches the next goods page with mAdapter.getPage() as the index and the same query as the
     * first page, then appends the result through updateMore. A null response is passed on as a
     * null list, which adds nothing.
     */
    private void setOnLoadMoreListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                HttpHandler.create(SearchService.class).getSearchGoodsList(
                        ServerField.getAuthorizationHeader(), "2", null,
                        "goods-sales", null, null, null, null, mAdapter.getPage(), ServerField.SERVER_PAGE_SIZE_DEFAULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<SearchGoodsBean>() {
                            @Override
                            public void onSuccess(SearchGoodsBean value) {
                                mAdapter.updateMore(value == null ? null : value.getList());
                            }
                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // Uses the adapter's load-more failure call, not notifyFailure as
                                // the full loads do.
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

    private void setOnScanClickListener() {
        findViewById(R.id.action_toolbar_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the value onRequestPermissionsResult checks before opening the
                // capture screen.
                Guardian.with(IndexFragment.this).request(Manifest.permission.CAMERA).call(1);
            }
        });
    }

    private void setOnMessageClickListener() {
        findViewById(R.id.action_toolbar_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageActivity.start(getContext());
            }
        });
    }

    private void setOnSearchClickListener() {
        findViewById(R.id.action_toolbar_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchGoodsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onAdapterItemClick(int position) {
        GoodsItemBean itemBean = mAdapter.getIndexGoodsItem(position);
        if (itemBean.getGoods_type() == ServerField.GOODS_TYPE_RENT) {
            GoodsDetailActivity.start(getActivity(), GoodsDetailActivity.DETAIL_TYPE_RENT, Integer.valueOf(itemBean.getId()));
        } else if (itemBean.getGoods_type() == ServerField.GOODS_TYPE_SELL) {
            GoodsDetailActivity.start(getActivity(), GoodsDetailActivity.DETAIL_TPYE_BUY, Integer.valueOf(itemBean.getId()));
        }
    }

    @Override
    public void onAdItemClick(int position) {
        BannerAction bannerAction = new BannerAction();
        bannerAction.setLink(mAdapter.getAdsItem(position).getLink());
        bannerAction.execute(this);
    }

    @Override
    public void onMenuItemClick(int position) {
        // Menu index 0 opens a web page whose URL carries the current account's phone and nickName
        // as query parameters. Index 1 opens IntegelShopActivity. Every other index only shows a
        // fixed toast message.
        switch (position) {
            case 0:
                UrlParams urlParams = new UrlParams();
                urlParams.put("phone", AccountManager.getCurrentAccount().getPhone());
                urlParams.put("nickName", AccountManager.getCurrentAccount().getNickName());
                String url = UrlParams.getUrlWithQueryString(UrlCenter.USER_GUAID, urlParams);
                CommonWebViewActivity.start(getActivity(), url);
                break;
            case 1:
                IntegelShopActivity.start(getActivity());
                break;
            default:
                GlobalToast.show("该功能暂未开放");
                break;
        }
    }

    @Override
    public void onHeaderBannerItemClick(int position) {
        BannerAction bannerAction = new BannerAction();
        bannerAction.setLink(mAdapter.getHeaderBannerItem(position).getLink());
        bannerAction.execute(this);
    }

    @Override
    public void onDiscountMoreClick() {
        startActivity(new Intent(getContext(), LimitedTimeOfferActivity.class));
    }

    @Override
    public void onDiscountItemClick(int position) {
        // Looks up the limited-time item by its position in the discount cell and opens its goods
        // detail with detail type 4.
        GoodsDetailActivity.start(getContext(), 4, Integer.valueOf(mAdapter.getLimitTimeItem(position).getId()));
    }


    /**
     * Tracks the total vertical scroll in mDy and, while the first item is on screen, turns that
     * total into the toolbar alpha.
     */
    private class DefaultOnScrollListener extends RecyclerView.OnScrollListener {
        private int firstVisibleItemPosition;
        /**
         * Scroll distance in pixels over which the toolbar goes from clear to opaque: 180dp
         * converted to pixels, minus the fixed toolbar height.
         */
        private int firstNeedTotalY;
        /**
         * Running sum of every dy since this listener was added. Scrolling down adds to it and
         * scrolling up subtracts from it.
         */
        private int mDy;


        {
            //距离顶部滚动 DisplayUtils.dip2px(180) 以后 缓慢滚动出现 toolbar
            firstNeedTotalY = DisplayUtils.dip2px(getContext(), 180) - getContext().getResources().getDimensionPixelSize(R.dimen.toolbar_fixed_height);
        }


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null || layoutManager.getChildCount() <= 0
                    || newState != RecyclerView.SCROLL_STATE_IDLE || firstVisibleItemPosition != 0) {
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // GridLayoutManager, which IndexAdapter sets, is a LinearLayoutManager subclass,
                // so this branch is what reads the first visible position.
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
                mDy += dy;
                if (firstVisibleItemPosition == 0) {
                    // Alpha grows linearly with mDy and is capped at 0xff. For example, if
                    // firstNeedTotalY is 250 px, an mDy of 125 gives (int)(0.5 * 255) = 127, and
                    // any mDy of 250 or more gives 255. Once the first item scrolls off, the alpha
                    // stays at its last value.
                    mToolbar.getBackground().mutate().setAlpha(Math.min(0xff, (int) (mDy / (float) firstNeedTotalY * 0xff)));
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the subscription still held in mDisposable, so its callbacks do not touch the
        // adapter or views after the view is gone.
        DisposableUtils.dispose(mDisposable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionResult permissionResult = new PermissionResult(getActivity(), permissions, grantResults);
        // Only request code 1, the camera request from the scan button, is handled. If granted, it
        // opens CaptureActivity; if denied, it shows a toast.
        if (requestCode == 1) {
            if (permissionResult.isGranted()) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent);
            } else {
                GlobalToast.show(R.string.msg_failure_launch_qrcode);
            }
        }
    }
}
