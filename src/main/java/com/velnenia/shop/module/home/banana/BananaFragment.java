/*
 * Builds a deprecated home tab in which one two-column grid stacks a header cell, a function row,
 * a home section and a paged list of guessed goods. A RecyclerRefreshController calls
 * loadCallback: the first load and pull-to-refresh both fetch the whole page and spread it over
 * the three data adapters, while pull-up appends more goods. A scroll-to-top icon appears once the
 * goods section reaches the top of the screen. Broadcasts for login and logout reset the list, and
 * a scroll-to-top broadcast jumps to the top. When the tab becomes visible to a logged-in user
 * after a page has loaded, only the banana count is fetched again and patched into the header
 * cell.
 */
package com.velnenia.shop.module.home.banana;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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

import com.velnenia.core.BroadcastHelper;
import com.velnenia.core.RequestTracker;
import com.velnenia.domain.ContentService;
import com.velnenia.domain.MemberService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.viewmodel.GuessGoodsItem;
import com.velnenia.domain.viewmodel.HelpPageData;
import com.velnenia.integration.AbstractControlFragment;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.shop.R;
import com.velnenia.shop.module.home.TabController;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.toolbar.UIToolbar;
import com.velnenia.uicore.widget.StatusBarSupport;

import java.util.List;

import org.dalmemex.widget.recyclerview.ViewCellAdapter;
import io.reactivex.disposables.Disposable;

/**
 * 芭蕉果
 */
@Deprecated
public class BananaFragment extends AbstractControlFragment implements BananaDataSource{
    private UIToolbar toolbar;
    private UniverseRefreshRecyclerView refreshRecyclerView;
    /**
     * Go by the types: bananaAdapter is the BananaHeaderAdapter that holds the loaded page in
     * bananaInfo, and bananaHeaderAdapter is the BananaHomeAdapterV1 below the function row.
     */
    private BananaHeaderAdapter bananaAdapter;
    private BananaHomeAdapterV1 bananaHeaderAdapter;
    private GuessGoodsAdapter bananaTabAdapter;

    private RecyclerRefreshController loadController;
    private TabController activityListener;
    private MemberService bananaService;
    private ContentService contentService;

    private ImageView scrollTopIcon;
    /**
     * Holds the banana-count request under a key so that onDestroyView can cancel it.
     */
    private RequestTracker disposables = new RequestTracker();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bananaService = DomainProvider.getInstance(context).getMemberService();
        contentService = DomainProvider.getInstance(context).getContentService();
        // The hosting activity must implement TabController; any other host makes this cast throw
        // ClassCastException.
        activityListener = (TabController)context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_banana, container,false);
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The status bar is made transparent here and again each time setUserVisibleHint reports
        // that the tab is visible.
        StatusBarSupport.setStatusBarColor(getActivity(), Color.TRANSPARENT);

        toolbar = (UIToolbar) view.findViewById(R.id.mToolbar);
        refreshRecyclerView = (UniverseRefreshRecyclerView) view.findViewById(R.id.mRecyclerView);
        scrollTopIcon = (ImageView) view.findViewById(R.id.scrollTopIconView);
        toolbar.setTitleTextStyle(Typeface.defaultFromStyle(Typeface.BOLD));

        ViewCellAdapter adapter = new ViewCellAdapter(getContext());
        bananaAdapter = new BananaHeaderAdapter();
        bananaHeaderAdapter = new BananaHomeAdapterV1(activityListener);
        bananaTabAdapter = new GuessGoodsAdapter(getContext(),CellContext.from(this));
        final BananaFunctionAdapter functionAdapter = new BananaFunctionAdapter();
        // The order of addCell fixes the list order: header, function row, home section, then
        // guessed goods, so the goods rows sit below all the others.
        adapter.addCell(bananaAdapter);
        adapter.addCell(functionAdapter);
        adapter.addCell(bananaHeaderAdapter);
        adapter.addCell(bananaTabAdapter);
        refreshRecyclerView.setAdapter(adapter);
        refreshRecyclerView.setItemAnimator(null);
        // Two spans per row. GridLayoutManager extends LinearLayoutManager, so the instanceof
        // check in the scroll listener passes.
        refreshRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));

        functionAdapter.setOnBananaClickListener(new BananaClickListener() {
            @Override
            public void onBananaClick() {
                // Opens the rule dialog as a child fragment with an empty bundle and the tag
                // "BananaUserRuleWindow".
                DialogHelper.showDialogFragment(new BananaUserRuleWindow2(), getChildFragmentManager(), new Bundle(), "BananaUserRuleWindow");
            }
        });

        loadController = new  RecyclerRefreshController(refreshRecyclerView,loadCallback);
        // The controller is shown its default and network-failure states and given load-more, then
        // resetPageStatus is called, the same call the login and logout broadcast makes.
        loadController.showDefaultStatus();
        loadController.showNetworkFailure();
        loadController.setupLoadMore();
        loadController.resetPageStatus();
        scrollTopIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scrollToPosition jumps without animation, so the icon is hidden here straight
                // away instead of waiting for the scroll listener.
                refreshRecyclerView.scrollToPosition(0);
                scrollTopIcon.setVisibility(View.GONE);
            }
        });
        refreshRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = refreshRecyclerView.getLayoutManager();
                //判断LayoutManager的种类
                if (manager instanceof LinearLayoutManager){
                    LinearLayoutManager mManager = (LinearLayoutManager)manager;
                    // The icon shows only while the first visible row is a title or goods holder
                    // from GuessGoodsAdapter; any other row, or no holder found, hides it.
                    RecyclerView.ViewHolder holder =  refreshRecyclerView.findViewHolderForPosition(mManager.findFirstVisibleItemPosition());
                    if(holder instanceof GuessGoodsAdapter.TitleHolder || holder instanceof GuessGoodsAdapter.GoodsHolder){
                        scrollTopIcon.setVisibility(View.VISIBLE);
                    }
                    else {
                        scrollTopIcon.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Both login and logout reset the controller's page status.
        BroadcastHelper.register(getContext(), this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadController.resetPageStatus();
            }
        }, "login","logout");
        BroadcastHelper.register(getContext(), this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Does the same as tapping the icon: jump to position 0 and hide the icon.
                if (refreshRecyclerView != null && scrollTopIcon != null) {
                    refreshRecyclerView.scrollToPosition(0);
                    scrollTopIcon.setVisibility(View.GONE);
                }
            }
        }, "banana_scroll_to_top");
    }

    /**
     * 数据加载控制
     */
    private RecyclerRefreshController.RefreshDataSource loadCallback = new RecyclerRefreshController.RefreshDataSource() {
        @Override
        public io.reactivex.disposables.Disposable pageRequest() {
            // The first load asks for the whole page with the goods adapter's PAGE_SIZE. The one
            // result feeds the header cell through its public bananaInfo field, the home section
            // and the goods list, and isFullPage on those goods tells the controller whether more
            // may follow.
            return bananaService.getBananaPage(bananaTabAdapter.PAGE_SIZE)
                    .subscribe(new io.reactivex.functions.Consumer<HelpPageData>() {
                            @Override
                            public void accept(HelpPageData helpPageData) {
                                bananaAdapter.bananaInfo = helpPageData;
                                bananaHeaderAdapter.setData(helpPageData);
                                bananaTabAdapter.setGoods(helpPageData.getGuessGoods());
                                loadController.onLoadSuccess(bananaTabAdapter.isFullPage(helpPageData.getGuessGoods()));
                            }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError apiError) {
                            // A failed first load shows the empty state and toasts the message.
                            loadController.showEmptyState();
                            ToastUtils.showToastText(getAppContext(),apiError.getMessage());
                        }
                    });
        }

        @Override
        public io.reactivex.disposables.Disposable pullUpRequest() {
            // The next page request sends a snapshot of the current goods along with the page
            // number and size.
            return bananaService.listGuessGoods(bananaTabAdapter.getNextPageNo(),bananaTabAdapter.PAGE_SIZE,bananaTabAdapter.getGoodsSnapshot())
                    .subscribe(new io.reactivex.functions.Consumer<List<GuessGoodsItem>>() {
                        @Override
                        public void accept(List<GuessGoodsItem> guessGoodsItems) {
                            // positionStart is read before the append: with 20 goods and 10 new
                            // ones it is 20, so positions 20 to 29 are announced as inserted.
                            int positionStart = bananaTabAdapter.getItemCount();
                            bananaTabAdapter.appendGoods(guessGoodsItems);
                            bananaTabAdapter.notifyRangeInserted(positionStart,org.utils.base.collection.CollectionUtils.size(guessGoodsItems));

                            // When more than two goods were already shown, the two just before the
                            // new ones are bound again; with positionStart 20 those are positions
                            // 18 and 19. At 2 or fewer nothing else is bound again.
                            if(positionStart > 2){
                                bananaTabAdapter.notifyRangeChanged(positionStart - 2,2);
                            }
                            loadController.onLoadMoreSuccess(bananaTabAdapter.isFullPage(guessGoodsItems));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError apiError) {
                            // A failed next page keeps what is shown, sets the controller back
                            // with onLoadStart and toasts the message.
                            loadController.onLoadStart();
                            ToastUtils.showToastText(getAppContext(),apiError.getMessage());
                        }
                    });
        }

        @Override
        public io.reactivex.disposables.Disposable pullDownRequest() {
            // Pull-to-refresh repeats the first-page fetch and replaces all three sections, but
            // reports through onRefreshSuccess.
            return bananaService.getBananaPage(bananaTabAdapter.PAGE_SIZE)
                    .subscribe(new io.reactivex.functions.Consumer<HelpPageData>() {
                        @Override
                        public void accept(HelpPageData helpPageData) {
                            bananaAdapter.bananaInfo = helpPageData;
                            bananaHeaderAdapter.setData(helpPageData);
                            bananaTabAdapter.setGoods(helpPageData.getGuessGoods());
                            loadController.onRefreshSuccess(bananaTabAdapter.isFullPage(helpPageData.getGuessGoods()));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError apiError) {
                            // A failed refresh leaves the old data in the adapters and calls
                            // onReload on the controller.
                            loadController.onReload();
                            ToastUtils.showToastText(getAppContext(),apiError.getMessage());
                        }
                    });
        }

        @Override
        public boolean canLoadMore() {
            // Load-more is allowed only while the goods list has items.
            return bananaTabAdapter.getItemCount() != 0;
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can run before initView, so loadController and bananaAdapter may still be null and
        // are checked before use.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            StatusBarSupport.setStatusBarColor(getActivity(), Color.TRANSPARENT);
        }
        if(isVisibleToUser && loadController != null){
            if(!loadController.isBusy() && bananaAdapter != null){
                // The count is patched into the loaded page, so nothing is fetched without one,
                // while the controller is busy, or for a guest.
                if(bananaAdapter.bananaInfo == null || !DomainProvider.isLoggedIn(getContext())) return;
                //单独获取芭蕉果数量
                contentService.getBananaNum().subscribe(new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The result is cast to String, so the service must deliver the count as a
                        // string; a null count leaves the header unchanged.
                        updateBananaInfo((String) o);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Tracked under this key so that disposables.cancelAll() in onDestroyView
                        // disposes it.
                        disposables.track("getBananaQuantity",disposable);
                    }

                    @Override
                    public void onFailure(ApiError apiError) {}

                    public void updateBananaInfo(String s){
                        // The same string is written to both bananaNum and content before the banner
                        // redraws.
                        if(s != null){
                            bananaAdapter.bananaInfo.setBananaNum(s);
                            bananaAdapter.bananaInfo.setContent(s);
                            bananaAdapter.notifyChanged();
                        }

                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the controller's page requests and the tracked count request together with the
        // view.
        loadController.cancelRequests();
        disposables.cancelAll();
    }

    @Override
    public List<HelpPageData.FaqItem> getItems() {
        // Serves the FAQ list from the loaded page. bananaInfo is null until a first load or
        // refresh succeeds, so callers must wait for one.
        return bananaAdapter.bananaInfo.getFaqs();
    }
}
