/*
 * Shows a two-column grid screen with a header, an info section and a paged goods list, all driven
 * by one adapter holding three cells. On attach it gets the member and content services and casts
 * the host context to TabController. initView then wires the views, cells, refresh controller,
 * scroll-to-top button and two broadcast receivers. The refresh controller calls into
 * loadCallback: the first load and pull-down both fetch a page that fills all three cells, while
 * pull-up appends more goods to the list cell. The header's bananaInfo is shared state that those
 * loads set, getItems reads and the visibility hook patches; onDestroyView cancels outstanding
 * requests.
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
 * Implements BananaDataSource by serving the FAQ entries of the most recently loaded page held in
 * the header cell.
 */
@Deprecated
public class BananaFragmentV2 extends AbstractControlFragment implements BananaDataSource {
    private UIToolbar toolbar;
    private UniverseRefreshRecyclerView recyclerView;
    private RecyclerRefreshController listController;

    private BananaHeaderV2Adapter headerCell;
    private BananaHomeAdapterV2 infoCell;
    private GuessGoodsAdapter listCell;


    private TabController homeCallback;
    private ImageView scrollTopIcon;

    private MemberService bananaService;
    private ContentService contentService;

    /**
     * Tracks the quantity request started in setUserVisibleHint under a fixed key, so
     * onDestroyView can cancel it along with the controller's own requests.
     */
    private RequestTracker pendingRequests = new RequestTracker();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bananaService = DomainProvider.from(context).getMemberService();
        contentService = DomainProvider.from(context).getContentService();
        // The host activity must implement TabController, or this cast throws ClassCastException
        // at attach; infoCell receives this reference in initView.
        homeCallback = (TabController) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_banana, container, false);
    }

    @Override
    public void initView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        StatusBarSupport.apply(getActivity(), Color.TRANSPARENT);
        toolbar = (UIToolbar) rootView.findViewById(R.id.mToolbar);
        recyclerView = (UniverseRefreshRecyclerView) rootView.findViewById(R.id.mRecyclerView);
        scrollTopIcon = (ImageView) rootView.findViewById(R.id.scrollTopIconView);
        toolbar.setTitleTextStyle(Typeface.defaultFromStyle(Typeface.BOLD));

        // Cells are added in the order header, info, list, so adapter positions follow that order
        // and goods rows come after the two upper sections.
        ViewCellAdapter adapter = new ViewCellAdapter(getContext());
        headerCell = new BananaHeaderV2Adapter();
        infoCell = new BananaHomeAdapterV2(homeCallback);
        listCell = new GuessGoodsAdapter(getContext(), CellContext.from(this));

        adapter.addCell(headerCell);
        adapter.addCell(infoCell);
        adapter.addCell(listCell);

        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        // Two spans per row; GridLayoutManager extends LinearLayoutManager, so the instanceof
        // check in the scroll listener below passes.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        headerCell.setOnBananaClickListener(new BananaClickListener() {
            @Override
            public void onBananaClick() {
                DialogHelper.showDialogFragment(new BananaUserRuleWindow2(), getChildFragmentManager(),
                        new Bundle(), "BananaUserRuleWindow");
            }
        });

        // loadCallback is a field initialised when the fragment is constructed, so it exists here;
        // its methods read the services set in onAttach only when the controller invokes them.
        listController = new RecyclerRefreshController(recyclerView, loadCallback);
        listController.showDefaultStatus();
        listController.showNetworkFailure();
        listController.setupLoadMore();
        listController.resetPageStatus();

        scrollTopIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps without animation and hides the icon at once instead of waiting for the
                // scroll listener to do it.
                recyclerView.scrollToPosition(0);
                scrollTopIcon.setVisibility(View.GONE);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reads the fragment's field rather than the parameter of the same name, which
                // shadows it inside this method.
                RecyclerView.LayoutManager layoutManager = BananaFragmentV2.this.recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // With no rows visible the first position is NO_POSITION, no holder is found,
                    // and the icon is hidden by the else branch.
                    RecyclerView.ViewHolder holder = BananaFragmentV2.this.recyclerView.findViewHolderForAdapterPosition(linearLayoutManager.findFirstVisibleItemPosition());
                    // The icon appears only when the top visible row is the goods list's title or
                    // a goods item, i.e. once the header and info sections are scrolled past.
                    if (holder instanceof GuessGoodsAdapter.TitleHolder || holder instanceof GuessGoodsAdapter.GoodsHolder) {
                        scrollTopIcon.setVisibility(View.VISIBLE);
                    } else {
                        scrollTopIcon.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Either the login or the logout broadcast resets the list's paging state; the fragment is
        // passed as the registration owner.
        BroadcastHelper.register(getContext(), this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listController.resetPageStatus();
            }
        }, "login", "logout");


        BroadcastHelper.register(getContext(), this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Guards against the broadcast arriving when the views have not been bound.
                if (recyclerView != null && scrollTopIcon != null) {
                    recyclerView.scrollToPosition(0);
                    scrollTopIcon.setVisibility(View.GONE);
                }
            }
        }, "banana_scroll_to_top");

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            StatusBarSupport.apply(getActivity(), Color.TRANSPARENT);
        }
        // The quantity is refreshed only when the fragment becomes visible, initView has run, the
        // controller is not busy, a page has already set bananaInfo and the user is logged in;
        // otherwise nothing is requested.
        if (isVisibleToUser && listController != null && !listController.isBusy() && headerCell!=null && headerCell.bananaInfo!=null && DomainProvider.isLoggedIn(getContext())) {
            contentService.getBananaNum().subscribe(new ResultCallback<String>() {
                @Override
                public void onSuccess(String bananaQuantity) {
                    applyText(bananaQuantity);
                }

                @Override
                public void onSubscribe(Disposable subscription) {
                    // Each refresh stores its subscription under the same key.
                    pendingRequests.put("getBananaQuantity", subscription);
                }

                @Override
                public void onFailure(ApiError error) {
                }

                public void applyText(String bananaQuantity) {
                    // A null result leaves the header unchanged; bananaNum and content both show the
                    // same value.
                    if (bananaQuantity != null) {
                        headerCell.bananaInfo.setBananaNum(bananaQuantity);
                        headerCell.bananaInfo.setContent(bananaQuantity);
                        headerCell.notifyChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both sets of requests are cancelled so callbacks do not touch cells after the view is
        // gone.
        listController.cancelRequests();
        pendingRequests.cancelAll();
    }

    // 8 is the page size of the goods list
    private RecyclerRefreshController.RefreshDataSource loadCallback = new RecyclerRefreshController.RefreshDataSource() {
        @Override
        public io.reactivex.disposables.Disposable pageRequest() {
            return bananaService.getBananaPage(8)
                    .subscribe(new io.reactivex.functions.Consumer<HelpPageData>() {
                        @Override
                        public void accept(HelpPageData data) {
                            // bananaInfo is set before the cells update, so getItems and the
                            // visibility refresh see the new page.
                            headerCell.bananaInfo=data;
                            infoCell.setData(data);
                            listCell.setGoods(data.getGuessGoods());
                            // isFullPage on the first page's goods tells the controller whether
                            // further pages may exist.
                            listController.onLoadSuccess(listCell.isFullPage(data.getGuessGoods()));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            listController.showEmptyState();
                            ToastUtils.showToastText(getAppContext(),error.getErrorMessage());
                        }
                    });
        }

        @Override
        public io.reactivex.disposables.Disposable pullUpRequest() {
            // Asks for the next page number with a page size of 8, passing a snapshot of the goods
            // already loaded.
            return bananaService.listGuessGoods(listCell.getNextPageNo(), 8, listCell.getGoodsSnapshot())
                    .subscribe(new io.reactivex.functions.Consumer<List<GuessGoodsItem>>() {
                        @Override
                        public void accept(List<GuessGoodsItem> sectionList) {
                            int beforeCellSize = listCell.getItemCount();
                            listCell.appendGoods(sectionList);
                            // afterCellSize is the size of the incoming page only, not the
                            // adapter's total after appending, so the insert starts at the old
                            // count and covers the page; with 10 goods loaded and a page of 8 this
                            // passes 10 and 8.
                            int afterCellSize = org.utils.base.collection.CollectionUtils.size(sectionList);
                            listCell.notifyRangeInserted(beforeCellSize, afterCellSize);
                            // The last two goods already shown are rebound only when more than two
                            // were present, so the range never starts below zero.
                            if (beforeCellSize > 2) {
                                listCell.notifyRangeChanged(beforeCellSize - 2, 2);
                            }
                            listController.onLoadMoreSuccess(listCell.isFullPage(sectionList));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // On failure the controller is told onLoadStart and the error message
                            // is shown in a toast.
                            listController.onLoadStart();
                            ToastUtils.showToastText(getAppContext(), error.getErrorMessage());
                        }
                    });

        }

        @Override
        public io.reactivex.disposables.Disposable pullDownRequest() {
            // Same request and cell updates as pageRequest, but success is reported through
            // onRefreshSuccess.
            return bananaService.getBananaPage(8)
                    .subscribe(new io.reactivex.functions.Consumer<HelpPageData>() {
                        @Override
                        public void accept(HelpPageData data) {
                            headerCell.bananaInfo=data;
                            infoCell.setData(data);
                            listCell.setGoods(data.getGuessGoods());
                            listController.onRefreshSuccess(listCell.isFullPage(data.getGuessGoods()));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // Unlike the first load, which shows the empty state, a failed
                            // pull-down calls onReload.
                            listController.onReload();
                            ToastUtils.showToastText(getAppContext(), error.getErrorMessage());
                        }
                    });
        }

        @Override
        public boolean canLoadMore() {
            // Load-more is offered only after the list cell holds at least one item; a first page
            // with no goods leaves it off.
            return listCell.getItemCount() != 0;
        }
    };

    @Override
    public List<HelpPageData.FaqItem> getItems() {
        // Needs a page to have loaded first, since bananaInfo stays null until pageRequest or
        // pullDownRequest succeeds.
        return headerCell.bananaInfo.getFaqs();
    }
}
