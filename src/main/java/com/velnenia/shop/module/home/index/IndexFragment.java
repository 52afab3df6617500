/*
 * Builds the home tab: a two-column list whose cells are filled from one index-page response, with
 * a header bar that fades in as the list scrolls and a floating menu panel that slides aside while
 * the list moves. The refresh controller drives all loading through the data-source callback.
 * pageRequest and pullDownRequest fetch the whole page and hand each part to its cell, and
 * pullUpRequest appends more guess-goods items. Those callbacks also write homeData, which the
 * floating icon's click handler and the delayed guide scheduling read. The controller is created
 * only in initView, after the views and cells the callbacks touch.
 */
package com.velnenia.shop.module.home.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velnenia.core.BroadcastHelper;
import com.velnenia.domain.MemberService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.viewmodel.GuessGoodsItem;
import com.velnenia.domain.viewmodel.IndexPageVo;
import com.velnenia.integration.AbstractControlFragment;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.shop.R;
import com.velnenia.shop.module.home.TabController;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.widget.StatusBarSupport;
import org.b.a.statusbar.StatusBarUtils;
import com.velnenia.uicore.widget.UIConstraintLayout;
import com.velnenia.uicore.widget.UIImage;
import com.velnenia.uicore.widget.UIText;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

import java.util.List;

public class IndexFragment extends AbstractControlFragment {
    /**
     * Set in onAttach from DomainProvider; all three request kinds go through it.
     */
    MemberService repository;
    UIImage scanButton;
    private UIText searchView;
    UIImage messageButton;
    private UIConstraintLayout headerContainer;

    UniverseRefreshRecyclerView recyclerView;
    ImageView activityIconView;
    private ImageView scrollTopIconView;
    View suspendMenuPanel;
    /**
     * The cells below are created in initView and added to one adapter in that order. The success
     * callbacks then overwrite their public data fields with each new response.
     */
    IndexHeaderAdapter bannerCell;
    BananaCell bananaCell;
    IndexActivityAdapter iconCell;
    NoticeAdapter noticeCell;
    LimitTimeAdapter limitTimeCell;
    ImageGroupAdapter categoryCell;
    HomeBottomAdapter recommendCell;
    GuessGoodsAdapter guessGoodsCell;
    RecyclerRefreshController pagingController;
    /**
     * The latest full page response, null until the first pageRequest or pullDownRequest succeeds.
     * While null, the floating icon click does nothing and scheduleLearnPage does not post the
     * guide.
     */
    IndexPageVo homeData;

    /**
     * The hosting activity cast in onAttach, so an activity that is not a TabController makes
     * attach fail with a ClassCastException.
     */
    private TabController host;
    private Handler handler = new Handler();
    /**
     * A running sum of every dy reported by onScrolled, not read back from the list. It is reset
     * to 0 only by the scroll-to-top click, and it drives updateHeaderAlpha.
     */
    private float scrollOffset = 0;
    /**
     * Starts as the inverse of the store's pending-guide flag and becomes true once the guide has
     * been shown, which stops any further scheduling.
     */
    private boolean learnPageShown;
    private Runnable learnPageRunnable = new Runnable() {
        @Override
        public void run() {
            // Looks up the holder at adapter position 1. If no holder is bound there yet, nothing
            // happens and learnPageShown stays false, so a later scheduleLearnPage call can try
            // again.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolder(1);
            if (viewHolder != null) {
                learnPageShown = true;
                HomeIndexLearnPage.show(getChildFragmentManager(), viewHolder.itemView, host.getDiscoverTabView());
                // Records completion in the store, so the next onAttach starts with learnPageShown
                // already true.
                DomainProvider.get(getContext()).getKeyValueStore().markHomeGuideDone();
            }

        }
    };


    /**
     * Each request returns its Disposable, so the controller can cancel it, as onDestroyView does
     * through cancelRequests.
     */
    private RecyclerRefreshController.RefreshDataSource dataSourceCallback = new  RecyclerRefreshController.RefreshDataSource() {
        @Override
        public boolean canLoadMore() {
            // Load-more is offered only once the guess-goods cell holds items. A first page with
            // no guess goods therefore turns paging off.
            return guessGoodsCell.getItemCount() != 0;
        }

        @Override
        public io.reactivex.disposables.Disposable pageRequest() {
            // Hides the floating panel while the first page loads; the success handler shows it
            // again, and on error it stays hidden.
            suspendMenuPanel.setVisibility(View.GONE);
            // page size of the guess goods cell
            return repository.getIndexPage(8)
                    .subscribe(new io.reactivex.functions.Consumer<IndexPageVo>() {
                @Override
                public void accept(IndexPageVo indexPageVo) {
                    homeData = indexPageVo;
                    loadHeaderIcons(indexPageVo.getTop());
                    suspendMenuPanel.setVisibility(View.VISIBLE);
                    IndexPageVo.SuspensionMenu suspensionMenu = indexPageVo.getSuspensionMenu();
                    if (suspensionMenu == null) {
                        activityIconView.setVisibility(View.GONE);
                    } else {
                        activityIconView.setVisibility(View.VISIBLE);
                        Glide.with(IndexFragment.this)
                                .load(suspensionMenu.getImage())
                                .into(activityIconView);
                    }
                    // Each cell receives its part of the response by direct field assignment;
                    // guess goods go through setGoods instead.
                    bannerCell.carouselBlock = indexPageVo.getCarousel();
                    bananaCell.item = indexPageVo.getBanana();
                    iconCell.activities = indexPageVo.getZdyBlocks();
                    noticeCell.viewBean = indexPageVo.getBobao();
                    limitTimeCell.viewBean = indexPageVo.getCountdown();
                    categoryCell.groups = indexPageVo.getMkxBlocks();
                    recommendCell.items = indexPageVo.getSceneSections();
                    guessGoodsCell.setGoods(indexPageVo.getGuessGoods());
                    IndexPageVo.StyleConfig styleConfig = indexPageVo.getLikeStyle();
                    // The list background changes only when a style config with a color is
                    // present. Otherwise the color from an earlier response stays in place.
                    if (styleConfig != null &&
                            styleConfig.hasBackgroundColor()) {
                        recyclerView.setBackgroundColor(styleConfig.getBackgroundColorOr(ContextCompat.getColor(getContext(), R.color.background_primary)));
                    }
                    // Reports the first load done, passing isFullPage on the returned goods so the
                    // controller can judge whether more may follow.
                    pagingController.onLoadSuccess(guessGoodsCell.isFullPage(indexPageVo.getGuessGoods()));
                    // The guide is scheduled only after this first full load and only while the
                    // fragment is visible to the user.
                    scheduleLearnPage(getUserVisibleHint());
                }
            }, new ErrorCallback() {
                @Override
                public void onError(ApiError e) {
                    ToastUtils.showToastText(getContext(), e.getMessage());
                    // On a failed first load the message is toasted and the controller's empty
                    // state is shown.
                    pagingController.showEmptyState();
                }
            });
        }

        // Applies the response exactly as pageRequest does, but it does not hide the panel first,
        // it reports through onRefreshSuccess, and it does not schedule the guide.
        @Override
        public io.reactivex.disposables.Disposable pullDownRequest() {
            // page size of the guess goods cell
            return repository.getIndexPage(8)
                    .subscribe(new io.reactivex.functions.Consumer<IndexPageVo>() {
                @Override
                public void accept(IndexPageVo indexPageVo) {
                    homeData = indexPageVo;
                    loadHeaderIcons(indexPageVo.getTop());
                    suspendMenuPanel.setVisibility(View.VISIBLE);
                    IndexPageVo.SuspensionMenu suspensionMenu = indexPageVo.getSuspensionMenu();
                    if (suspensionMenu == null) {
                        activityIconView.setVisibility(View.GONE);
                    } else {
                        activityIconView.setVisibility(View.VISIBLE);
                        Glide.with(IndexFragment.this)
                                .load(suspensionMenu.getImage())
                                .into(activityIconView);
                    }
                    bannerCell.carouselBlock = indexPageVo.getCarousel();
                    bananaCell.item = indexPageVo.getBanana();
                    iconCell.activities = indexPageVo.getZdyBlocks();
                    noticeCell.viewBean = indexPageVo.getBobao();
                    limitTimeCell.viewBean = indexPageVo.getCountdown();
                    categoryCell.groups = indexPageVo.getMkxBlocks();
                    recommendCell.items = indexPageVo.getSceneSections();
                    guessGoodsCell.setGoods(indexPageVo.getGuessGoods());
                    IndexPageVo.StyleConfig styleConfig = indexPageVo.getLikeStyle();
                    if (styleConfig != null &&
                            styleConfig.hasBackgroundColor()) {
                        recyclerView.setBackgroundColor(styleConfig.getBackgroundColorOr(ContextCompat.getColor(getContext(), R.color.background_primary)));
                    }
                    pagingController.onRefreshSuccess(guessGoodsCell.isFullPage(indexPageVo.getGuessGoods()));
                }
            }, new ErrorCallback() {
                @Override
                public void onError(ApiError e) {
                    ToastUtils.showToastText(getContext(), e.getMessage());
                    // A failed pull-down toasts the message and hands control back to the
                    // controller through onReload.
                    pagingController.onReload();
                }
            });
        }

        // Asks for the next guess goods, starting at the count already loaded and passing every
        // item held so far.
        @Override
        public io.reactivex.disposables.Disposable pullUpRequest() {
            // page size of the guess goods cell
            return repository.listGuessGoods(guessGoodsCell.getLoadedCount(), 8
                    , guessGoodsCell.getAllGoods())
                    .subscribe(new io.reactivex.functions.Consumer<List<GuessGoodsItem>>() {
                        @Override
                        public void accept(List<GuessGoodsItem> data) {
                            // The item count before appending is the first inserted position. For
                            // example, 10 existing items and 8 new ones insert positions 10 to 17.
                            int start = guessGoodsCell.getItemCount();
                            guessGoodsCell.appendGoods(data);
                            guessGoodsCell.notifyRangeInserted(start, CollectionUtils.size(data));
                            // When more than two items already existed, the last two earlier rows
                            // are rebound as well; with start 10 those are positions 8 and 9.
                            if (start > 2) {
                                guessGoodsCell.notifyRangeChanged(start - 2, 2);
                            }
                            pagingController.onLoadMoreSuccess(guessGoodsCell.isFullPage(data));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError e) {
                            // On failure the controller is set back through onLoadStart and the
                            // message is toasted with the application context.
                            pagingController.onLoadStart();
                            ToastUtils.showToastText(getAppContext(), e.getMessage());
                        }
                    });
        }

        // Sets the scan and message buttons from the top block's two images, each sized to 26dp
        // and falling back to its default drawable if loading fails. A missing image sets the
        // default directly. topBlock must not be null, since it is dereferenced at once.
        final void loadHeaderIcons(IndexPageVo.TopBlock topBlock) {
            if (topBlock.hasBackgroundImage()) {
                Glide.with(IndexFragment.this).load(topBlock.getBackgroundImage())
                        .apply(new RequestOptions().override(DensityUtils.dpToPx(getContext(), 26f)).error(R.drawable.ic_scan))
                        .into(scanButton);

            } else {
                scanButton.setImageResource(R.drawable.ic_scan);
            }
            if (topBlock.hasBottomImage()) {
                Glide.with(IndexFragment.this).load(topBlock.getBottomImage())
                        .apply(new RequestOptions().override(DensityUtils.dpToPx(getContext(), 26f)).error(R.drawable.ic_message))
                        .into(messageButton);
            } else {
                messageButton.setImageResource(R.drawable.ic_message);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        repository = DomainProvider.from(context).getMemberService();
        host = (TabController) context;
        // The guide counts as already shown unless the store still reports it as pending.
        learnPageShown = !DomainProvider.get(context).getKeyValueStore().isHomeGuidePending();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_index_v2, container, false);
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        scanButton = view.findViewById(R.id.scanButton);
        searchView = view.findViewById(R.id.searchView);
        messageButton = view.findViewById(R.id.messageButton);
        headerContainer = view.findViewById(R.id.headerContainer);
        recyclerView = view.findViewById(R.id.mRecyclerView);
        activityIconView = view.findViewById(R.id.activityIconView);
        scrollTopIconView = view.findViewById(R.id.scrollTopIconView);
        suspendMenuPanel = view.findViewById(R.id.indexSuspendMenuPanel);
        // Where status-bar support applies, the header is pushed down by the status bar's height
        // so it sits below it.
        if (StatusBarSupport.isSupported()) {
            ViewGroup.LayoutParams layoutParams = headerContainer.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) layoutParams);
                params.topMargin = StatusBarUtils.getStatusBarHeight(getContext());
                headerContainer.setLayoutParams(params);
            }
        }
        // The header starts fully transparent. mutate() keeps these alpha changes from reaching
        // other users of the same drawable.
        headerContainer.getBackground().mutate().setAlpha(0);
        searchView.setSelected(false);
        messageButton.setSelected(false);
        scanButton.setSelected(false);
        // The cells appear in the order they are added here. The guess-goods cell is also
        // registered under a name.
        ViewCellAdapter viewCellAdapter = new ViewCellAdapter(getContext());
        ImageLoader imageLoader = CellContext.of(this);
        bannerCell = new IndexHeaderAdapter(imageLoader);
        viewCellAdapter.addCell(bannerCell);

        bananaCell = new BananaCell(imageLoader, host);
        viewCellAdapter.addCell(bananaCell);

        iconCell = new IndexActivityAdapter(imageLoader );
        viewCellAdapter.addCell(iconCell);

        noticeCell = new NoticeAdapter(imageLoader);
        viewCellAdapter.addCell(noticeCell);

        limitTimeCell = new LimitTimeAdapter(imageLoader);
        viewCellAdapter.addCell(limitTimeCell);

        categoryCell = new ImageGroupAdapter(imageLoader);
        viewCellAdapter.addCell(categoryCell);

        recommendCell = new HomeBottomAdapter(imageLoader);
        viewCellAdapter.addCell(recommendCell);

        guessGoodsCell = new GuessGoodsAdapter(getContext(), imageLoader);
        viewCellAdapter.addCell(guessGoodsCell, "GuessGoodsCell");


        // A two-column grid; how many columns each cell spans is left to the cells.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(viewCellAdapter);
        // With no item animator, the inserts and rebinds from pullUpRequest show up without
        // animation.
        recyclerView.setItemAnimator(null);
        setIconsSelected(false);
        view.findViewById(R.id.scanButtonContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Flight.from(IndexFragment.this)
                        .to("QRScan")
                        .start();
            }
        });
        activityIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until a page has loaded, or when that page carries no suspension
                // menu.
                if (homeData != null) {
                    IndexPageVo.SuspensionMenu suspensionMenu = homeData.getSuspensionMenu();
                    if (suspensionMenu != null) {
                        Flight.from(IndexFragment.this)
                                .to(suspensionMenu.getUrl())
                                .start();
                    }

                }
            }
        });

        view.findViewById(R.id.messageButtonContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Flight.from(IndexFragment.this)
                        .to("message")
                        .start();
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Flight.from(IndexFragment.this)
                        .to("search/goods")
                        .start();
            }
        });
        scrollTopIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The offset must be reset by hand here, because it is accumulated from scroll
                // deltas rather than read from the list. Without the reset the header would keep
                // its scrolled look at the top.
                scrollOffset = 0;
                recyclerView.moveToPosition(0);
                scrollTopIconView.setVisibility(View.GONE);
                updateHeaderAlpha();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once scrolling stops, the panel slides back after 500ms. Any other state cancels
                // a pending slide-back and hides the panel at once, so a scroll that restarts
                // within the delay keeps it hidden.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handler.postDelayed(showPanelRunnable, 500);
                } else {
                    handler.removeCallbacks(showPanelRunnable);
                    handler.post(hidePanelRunnable);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, flings of 120 and then -40 leave the offset at 80.
                scrollOffset = scrollOffset + dy;
                updateHeaderAlpha();
                RecyclerView.LayoutManager layoutManager = IndexFragment.this.recyclerView.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so this branch runs for the grid
                // set in initView.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    RecyclerView.ViewHolder viewHolder = IndexFragment.this.recyclerView.findViewHolder(firstItemPosition);
                    // The scroll-to-top icon appears only while the first visible row belongs to
                    // the guess-goods cell, either its title or a goods item.
                    if (viewHolder instanceof GuessGoodsAdapter.TitleHolder || viewHolder instanceof GuessGoodsAdapter.GoodsHolder) {
                        scrollTopIconView.setVisibility(View.VISIBLE);
                    } else {
                        scrollTopIconView.setVisibility(View.GONE);
                    }
                }

            }

            private Runnable showPanelRunnable = new Runnable() {
                @Override
                public void run() {
                    suspendMenuPanel.animate()
                            .translationX(0)
                            .alpha(1f)
                            .setDuration(300)
                            .setInterpolator(new LinearInterpolator());

                }
            };
            private Runnable hidePanelRunnable = new Runnable() {
                @Override
                public void run() {
                    // The panel moves right by half its measured width plus its right margin and
                    // fades to half opacity. For example, width 120 and margin 16 move it 76px.
                    ViewGroup.LayoutParams layoutParams = suspendMenuPanel.getLayoutParams();
                    int marginRight = 0;
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        marginRight = ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin;
                    }
                    suspendMenuPanel.animate()
                            .translationX(suspendMenuPanel.getMeasuredWidth() / 2 + marginRight)
                            .alpha(0.5f)
                            .setDuration(300)
                            .setInterpolator(new LinearOutSlowInInterpolator());
                }
            };
        });
        // The controller is built only after the cells and listeners exist, then put into its
        // start state by these calls.
        pagingController = new RecyclerRefreshController(recyclerView, dataSourceCallback);
        pagingController.showDefaultStatus();
        pagingController.setupLoadMore();
        pagingController.showNetworkFailure();
        pagingController.resetPageStatus();
        // Each login or logout broadcast calls resetPageStatus again.
        BroadcastHelper.register(getContext(), this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pagingController.resetPageStatus();
            }
        }, "login", "logout");
    }

    /**
     * Maps scrollOffset to header opacity, status-bar mode and icon state. An unmeasured header
     * (height 0) leaves everything unchanged. Offsets below 1, including negative ones, give full
     * transparency; 1 to below 3 give alpha 155; reaching the header height gives 255. Between
     * those, alpha is offset/height*255, raised to at least 155. For example, with height 200,
     * offset 100 gives 127, lifted to 155, and offset 160 gives 204.
     */
    private void updateHeaderAlpha() {
        int headerHeight = headerContainer.getMeasuredHeight();
        if (headerHeight == 0) {
            return;
        }
        if (scrollOffset >= headerHeight) {

            StatusBarSupport.setStatusBarMode(getActivity(), Color.WHITE);
            headerContainer.getBackground().mutate().setAlpha(255);
            setIconsSelected(true);
        } else if (scrollOffset < 1) {
            StatusBarSupport.setStatusBarMode(getActivity(), Color.TRANSPARENT);
            headerContainer.getBackground().mutate().setAlpha(0);
            setIconsSelected(false);
        } else if (scrollOffset < 3) {
            StatusBarSupport.setStatusBarMode(getActivity(), Color.WHITE);
            headerContainer.getBackground().mutate().setAlpha(155);
            setIconsSelected(true);
        } else {
            StatusBarSupport.setStatusBarMode(getActivity(), Color.WHITE);
            int alpha = (int) ((scrollOffset / (float) headerHeight) * 255);
            if (alpha <= 155) {
                alpha = 155;
            }
            headerContainer.getBackground().mutate().setAlpha(alpha);
            setIconsSelected(true);
        }

    }

    /**
     * Keeps the selected state of the three header views in step.
     */
    private void setIconsSelected(boolean selected) {
        searchView.setSelected(selected);
        messageButton.setSelected(selected);
        scanButton.setSelected(selected);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A null header means initView has not yet found the views, so visibility changes made
        // before then are ignored.
        if (headerContainer != null) {
            if (isVisibleToUser) {
                scheduleLearnPage(true);
                updateHeaderAlpha();
            } else {
                // Leaving the tab stops any refresh in progress on the list.
                recyclerView.stopRefreshing();
            }
        }
    }

    /**
     * Requires loaded data, visibility and a guide not yet shown. Removing the pending runnable
     * first makes repeated calls restart the one-second delay instead of queuing several guides.
     */
    private void scheduleLearnPage(boolean visible) {
        if (homeData != null && visible && !learnPageShown) {
            recyclerView.removeCallbacks(learnPageRunnable);
            recyclerView.postDelayed(learnPageRunnable, 1000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Outstanding requests are cancelled here because their callbacks write to views and cells
        // that belong to this view.
        pagingController.cancelRequests();
    }
}
