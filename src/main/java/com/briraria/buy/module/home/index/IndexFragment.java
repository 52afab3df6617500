/*
 * Hosts the home page: a toolbar with scan, message and search actions, a pull-to-refresh layout
 * and the recycler view driven by IndexAdapter. Both the adapter's page refresh and a
 * pull-to-refresh fire the same four requests: banners, menu, limited-time goods and the first
 * page of goods sorted by sales. These run on the io scheduler, are combined into one
 * IndexViewBean and reach updateSource on the main thread. Load more asks for the adapter's
 * current page of the same goods search. Clicks from every cell come back through the
 * IndexItemClickListener methods, which read the clicked item from the adapter and open a Flight
 * route with its fields.
 */
package com.briraria.buy.module.home.index;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.BannerItemBean;
import com.obbemex.shop.repository.data.BannerListBean;
import com.obbemex.shop.repository.data.HomeIndexMenuListBean;
import com.obbemex.shop.repository.data.LimitedTimeGoodsListBean;
import com.obbemex.shop.repository.data.SearchGoodsBean;
import com.obbemex.shop.repository.local.MessageHelper;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteBannerRepository;
import com.obbemex.shop.repository.remote.RemoteGoodsRepository;
import com.obbemex.shop.repository.remote.RemoteHomeRepository;
import com.obbemex.shop.repository.remote.RemoteSearchRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.util.observer.OnMessageChangedListener;
import com.briraria.buy.util.observer.OnMessageReadChangedListener;
import com.briraria.buy.util.observer.SimpleEventBus;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.listener.OnLoadMoreListener;
import com.briraria.buy.view.listener.OnPageRefreshListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.flight.Flight;
import org.dalmemex.flight.OnFeedBack;
import org.dalmemex.flight.Response;
import org.utils.base.PermissionUtils;

/**
 * Also implements the two message listeners so the toolbar dot can follow the message store; the
 * fragment registers itself with SimpleEventBus in onViewCreated and unregisters in onDestroyView.
 */
public class IndexFragment extends BaseV2Fragment implements IndexAdapter.IndexItemClickListener, OnMessageChangedListener, OnMessageReadChangedListener {

    private FreeToolbar mToolbar;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private View actionMessagePoint;
    private IndexAdapter mAdapter;
    private ImageView actionBackTop;

    /**
     * Holds the disposable of the most recently started request, whichever of the three load paths
     * started it. A later request replaces it, and onDestroyView disposes whichever one is held
     * then.
     */
    private Disposable mDisposable;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_home_index;
    }

    @Override
    protected void bindView() {
        mToolbar = (FreeToolbar) findViewById(R.id.mToolbar);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        actionMessagePoint = findViewById(R.id.action_toolbar_message_point);
        actionBackTop = (ImageView) findViewById(R.id.action_back_top);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back-to-top button stays hidden until a page refresh succeeds.
        actionBackTop.setVisibility(View.GONE);
        SimpleEventBus.getInstance().register(this);
        // The message dot starts from the stored new-message flag; onMessageChanged and
        // onMessageReadChanged later recheck the same query.
        actionMessagePoint.setVisibility(MessageHelper.getMessageDao(getContext()).hasNewMessage() ? View.VISIBLE : View.GONE);

        // The adapter and all its listeners are set up before notifyPageRefresh at the end of this
        // method, so the page refresh listener is already in place when that call is made.
        mAdapter = new IndexAdapter(getContext());
        setOnPageRefreshListener();
        setOnRefreshListener();
        setOnLoadMoreListener();
        mAdapter.setOnIndexItemClickListener(this);

        mRecyclerView.setAdapter(mAdapter);
        setOnScanClickListener();
        setOnMessageClickListener();
        setOnSearchClickListener();
        actionBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
        mAdapter.notifyPageRefresh();
    }

    private void setOnPageRefreshListener() {
        mAdapter.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // combineLatest emits once each of the four requests has produced a value, and an
                // error from any of them ends the stream, so the page is filled only when all four
                // load. The search arguments ask for page 1 with 10 items sorted by "goods-sales",
                // the same query that load more continues with later pages.
                Observable<IndexViewBean> indexBannerOb = Observable.combineLatest(
                        HttpHandler.create(RemoteBannerRepository.class).getBannerList("1", ServerField.getAuthorizationHeader()),
                        HttpHandler.create(RemoteHomeRepository.class).getIndexMenuList("1"),
                        HttpHandler.create(RemoteGoodsRepository.class).getLimitedTimeGoodsList(),
                        HttpHandler.create(RemoteSearchRepository.class).getSearchGoodsList(ServerField.getAuthorizationHeader(), 1, null, "goods-sales", null, null, null, null, 1, 10),
                        new Function4<BannerListBean, HomeIndexMenuListBean, LimitedTimeGoodsListBean, SearchGoodsBean, IndexViewBean>() {
                            @Override
                            public IndexViewBean apply(BannerListBean bannerListBean, HomeIndexMenuListBean indexMenuListBean, LimitedTimeGoodsListBean limitedTimeGoodsListBean, SearchGoodsBean searchGoodsBean) throws Exception {
                                IndexViewBean indexViewBean = new IndexViewBean();
                                indexViewBean.indexMenuListBean = indexMenuListBean;
                                indexViewBean.bannerListBean = bannerListBean;
                                indexViewBean.limitedTimeGoodsListBean = limitedTimeGoodsListBean;
                                indexViewBean.searchGoodsBean = searchGoodsBean;
                                return indexViewBean;
                            }
                        }
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                indexBannerOb.subscribe(new ServerTaskObserver<IndexViewBean>() {

                    @Override
                    public void onStart(Disposable disposable) {
                        mDisposable = disposable;
                        // Pull-to-refresh is turned off while this load runs, and both outcomes
                        // turn it back on.
                        mRefreshLayout.setEnabled(false);
                    }

                    @Override
                    public void onSuccess(IndexViewBean indexViewBean) {
                        mAdapter.updateSource(indexViewBean);
                        // Only a successful page refresh shows the back-to-top button; a failure
                        // on this path hides it again.
                        actionBackTop.setVisibility(View.VISIBLE);
                        mRefreshLayout.setEnabled(true);
                    }

                    @Override
                    public void onFailure(FailureBean failureBean) {
                        mAdapter.notifyFailure();
                        mRefreshLayout.setEnabled(true);
                        actionBackTop.setVisibility(View.GONE);
                        GlobalToast.show(failureBean.failureMessage(getContext()));
                    }
                });
            }
        });
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same combined request as the page refresh. This path leaves the refresh layout
                // enabled, ends its spinner with notifyRefreshComplete on either outcome, and
                // never changes the back-to-top button.
                Observable<IndexViewBean> indexBannerOb = Observable.combineLatest(
                        HttpHandler.create(RemoteBannerRepository.class).getBannerList("1", ServerField.getAuthorizationHeader()),
                        HttpHandler.create(RemoteHomeRepository.class).getIndexMenuList("1"),
                        HttpHandler.create(RemoteGoodsRepository.class).getLimitedTimeGoodsList(),
                        HttpHandler.create(RemoteSearchRepository.class).getSearchGoodsList(ServerField.getAuthorizationHeader(), 1, null, "goods-sales", null, null, null, null, 1, 10),
                        new Function4<BannerListBean, HomeIndexMenuListBean, LimitedTimeGoodsListBean, SearchGoodsBean, IndexViewBean>() {
                            @Override
                            public IndexViewBean apply(BannerListBean bannerListBean, HomeIndexMenuListBean indexMenuListBean, LimitedTimeGoodsListBean limitedTimeGoodsListBean, SearchGoodsBean searchGoodsBean) throws Exception {
                                IndexViewBean indexViewBean = new IndexViewBean();
                                indexViewBean.indexMenuListBean = indexMenuListBean;
                                indexViewBean.bannerListBean = bannerListBean;
                                indexViewBean.limitedTimeGoodsListBean = limitedTimeGoodsListBean;
                                indexViewBean.searchGoodsBean = searchGoodsBean;
                                return indexViewBean;
                            }
                        }
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                indexBannerOb.subscribe(new ServerTaskObserver<IndexViewBean>() {

                    @Override
                    public void onStart(Disposable disposable) {
                        mDisposable = disposable;
                    }

                    @Override
                    public void onSuccess(IndexViewBean indexViewBean) {
                        mAdapter.updateSource(indexViewBean);
                        mRefreshLayout.notifyRefreshComplete();
                    }

                    @Override
                    public void onFailure(FailureBean failureBean) {
                        mAdapter.notifyFailure();
                        mRefreshLayout.notifyRefreshComplete();
                        GlobalToast.show(failureBean.failureMessage(getContext()));
                    }
                });
            }
        });
    }

    private void setOnLoadMoreListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests page mAdapter.getPage() with the same query and page size as the first
                // load. A null response is passed on as a null batch, and a failure only marks
                // load more as failed, keeping what is already shown.
                HttpHandler.create(RemoteSearchRepository.class).getSearchGoodsList(ServerField.getAuthorizationHeader(), 1, null, "goods-sales", null, null, null, null, mAdapter.getPage(), 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<SearchGoodsBean>() {
                            @Override
                            public void onStart(Disposable disposable) {
                                mDisposable = disposable;
                            }

                            @Override
                            public void onSuccess(SearchGoodsBean searchGoodsBean) {
                                mAdapter.updateMore(searchGoodsBean == null ? null : searchGoodsBean.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                mAdapter.notifyLoadMoreFailure();
                            }
                        });
            }
        });
    }

    private void setOnScanClickListener() {
        findViewById(R.id.action_toolbar_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the one onRequestPermissionsResult checks before opening the
                // scanner.
                PermissionUtils.requestPermission(IndexFragment.this, 1, Manifest.permission.CAMERA);
            }
        });
    }

    private void setOnMessageClickListener() {
        findViewById(R.id.action_toolbar_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.with(IndexFragment.this).path("/mine/message").out();
            }
        });
    }

    private void setOnSearchClickListener() {
        findViewById(R.id.action_toolbar_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.with(IndexFragment.this).path("/search/goods").out();
            }
        });
    }

    @Override
    public void onAdItemClick(int index) {
        // index is 0 or 1, set by the ad strip wrappers in IndexAdapter; all four extras come from
        // the same ad bean and use the same keys as a header banner click.
        Flight.with(IndexFragment.this).path("service://banner")
                .withString("link", mAdapter.getAdsItem(index).getLink())
                .withString("sharePicture", mAdapter.getAdsItem(index).getShare_pic())
                .withString("shareTitle", mAdapter.getAdsItem(index).getShare_title())
                .withString("shareContent", mAdapter.getAdsItem(index).getShare_content())
                .out();
    }

    @Override
    public void onMenuItemClick(int index) {
        Flight.with(IndexFragment.this).path("service://menu")
                .withString("id", mAdapter.getIndexMenuBean(index).getId())
                .out(new OnFeedBack() {
                    @Override
                    public void onPost(Response response) {

                    }

                    @Override
                    public void onFail(Throwable e) {
                        e.printStackTrace();
                        GlobalToast.show(R.string.msg_function_closed);
                    }
                });
    }

    @Override
    public void onHeaderBannerItemClick(int index) {
        // index is the carousel position reported by HeaderBannerCell, looked up once and reused
        // for all four extras.
        BannerItemBean bannerItemBean = mAdapter.getHeaderBannerItem(index);
        Flight.with(IndexFragment.this).path("service://banner")
                .withString("link", bannerItemBean.getLink())
                .withString("sharePicture", bannerItemBean.getShare_pic())
                .withString("shareTitle", bannerItemBean.getShare_title())
                .withString("shareContent", bannerItemBean.getShare_content())
                .out();
    }

    @Override
    public void onDiscountMoreClick() {
        Flight.with(IndexFragment.this).path("/goods/limited/home").out();
    }

    @Override
    public void onDiscountItemClick(int index) {
        LimitedTimeGoodsListBean.ThisWeekItemBean thisWeekItemBean = mAdapter.getLimitTimeItem(index);
        // Passes the goods id, plus its goods_type under the key "type", to the goods page.
        Flight.with(IndexFragment.this).path("/goods/home").withString("goodsId", thisWeekItemBean.getId()).withInt("type",thisWeekItemBean.getGoods_type()).out();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the register from onViewCreated and disposes only the request held in mDisposable
        // at this point.
        SimpleEventBus.getInstance().unregister(this);
        DisposableUtils.dispose(mDisposable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the scan request's code is handled here; super is called afterwards for every code,
        // including 1.
        if (requestCode == 1) {
            if (PermissionUtils.isGranted(permissions, grantResults)) {
                Flight.with(this).path("/app/scan").out();
            } else {
                GlobalToast.show(R.string.msg_failure_launch_qrcode);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onMessageChanged() {
        // Both message callbacks re-read the store's new-message flag and toggle the dot the same
        // way.
        actionMessagePoint.setVisibility(MessageHelper.getMessageDao(getContext()).hasNewMessage() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMessageReadChanged() {
        actionMessagePoint.setVisibility(MessageHelper.getMessageDao(getContext()).hasNewMessage() ? View.VISIBLE : View.GONE);
    }
}
