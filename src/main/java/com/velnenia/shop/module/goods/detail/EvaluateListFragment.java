/*
 * Lists the evaluations of the goods supplied by the host activity, with two filter tabs: all
 * evaluations and those with images. onAttach takes the host and the evaluation service; initView
 * puts one EvaluateCellAdapter into the refreshable recycler view and gives pageLoader to a
 * RecyclerRefreshController, which calls its first-load, pull-down and pull-up requests. Each
 * request sends goodsId, filterType, a page number and the page size; results replace or extend
 * the adapter's list, and the tabs are rebuilt from every response. goodsId is read from the host
 * only through prepareGoodsId, so loading starts at once if the goods are known, and otherwise
 * waits for the update broadcast.
 */
package com.velnenia.shop.module.goods.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.velnenia.core.BroadcastHelper;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.model.GoodsDetail;
import com.velnenia.domain.OrderEvaluateService;
import com.velnenia.domain.viewmodel.CommentItem;
import com.velnenia.domain.viewmodel.CommentPage;
import com.velnenia.integration.AbstractControlFragment;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.itemDecoration.RecyclerViewLinearItemDecoration;
import com.velnenia.uicore.layout.LeftLayoutManager;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.status.StatusViewFactory;

import java.util.ArrayList;
import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.ConfigurableViewGroup;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

public class EvaluateListFragment extends AbstractControlFragment {
    private UniverseRefreshRecyclerView recyclerView;
    private ConfigurableViewGroup optionLayout;
    private EvaluateCellAdapter evaluateAdapter;
    private RecyclerRefreshController listController;

    private GoodsDetailHost hostCallback;
    private OrderEvaluateService evaluateService;
    /**
     * 0 means all evaluations and 1 means only those with images; tab clicks set it, each request
     * sends it, and showFilterTabs uses it to mark the selected tab.
     */
    private int filterType = 0;
    /**
     * Null until prepareGoodsId finds goods on the host; each request uses whatever value is
     * current.
     */
    private String goodsId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement GoodsDetailHost, or this cast throws
        // ClassCastException on attach.
        this.hostCallback = (GoodsDetailHost) context;
        this.evaluateService = DomainProvider.get(context).getOrderEvaluateService();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_detail_evaluate_list, container, false);
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        optionLayout = view.findViewById(R.id.optionLayout);
        recyclerView = view.findViewById(R.id.mRecyclerView);
        optionLayout.setLayoutManager(
                new LeftLayoutManager.Builder(getContext())
                        .setItemSpacing(15)
                        .setLineSpacing(15)
                        .build());
        // The adapter's constructor takes an ImageLoader, so CellContext.with(this) supplies the
        // loader shared by every row.
        evaluateAdapter = new EvaluateCellAdapter(CellContext.with(this));
        ViewCellAdapter viewCellAdapter = new ViewCellAdapter(getContext());
        viewCellAdapter.addCell(evaluateAdapter);

        recyclerView.setAdapter(viewCellAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecyclerViewLinearItemDecoration.LinearBuilder(getContext())
                .setInnerSpacing(10)
                .build());

        // pageLoader is a field initialiser, so it already exists when initView runs.
        listController = new RecyclerRefreshController(recyclerView, pageLoader);
        listController.showDefaultStatus();
        listController.showNetworkFailure();
        listController.setStatusView(StatusViewFactory.createEmptyView(getContext(), R.drawable.ic_status_page_empty_evaluate, R.string.status_empty_page_description_evaluate));
        listController.setupLoadMore();
        // If the host has no goods yet, nothing loads here; the broadcast below starts loading
        // later.
        if (prepareGoodsId()) {
            listController.resetPageStatus();
        }

        // Reload when the goods detail screen announces updated goods.
        BroadcastHelper.register(getContext(), this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (prepareGoodsId()) {
                    listController.resetPageStatus();
                }
            }
        }, "GoodsDetailActivity_Update_goods");

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The toolbar is made fully opaque (alpha 255) when this page becomes visible; the
        // isResumed check skips calls that arrive before the fragment is resumed.
        if (isVisibleToUser && isResumed()) {
            hostCallback.setToolbarAlpha(255);
        }
    }

    private void showFilterTabs(CommentPage commentPage) {
        assert getContext() != null;
        // The tabs are cleared and rebuilt from every response, so the counts follow the latest
        // result.
        optionLayout.removeAllViews();
        int commentCount = commentPage.getCommentCount();

        // When the response reports zero comments, the tab row stays empty.
        if (commentCount != 0) {
            TextView tab = createFilterTab();
            tab.setText(R.string.all);
            // Counts above 999 are capped in the label: 1500 shows as "999+" and 42 shows as "42".
            if (commentCount > 999) {
                tab.setText(getContext().getString(R.string.format_all_image, "999+"));
            } else {
                tab.setText(getContext().getString(R.string.format_all_image, String.valueOf(commentCount)));
            }
            optionLayout.addView(tab);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The filter is set before the refresh, so the new request already carries it.
                    filterType = 0;
                    listController.startRefresh();
                }
            });

            tab = createFilterTab();
            int commentImgCount = commentPage.getCommentImgCount();
            if (commentImgCount > 999) {
                tab.setText(getContext().getString(R.string.format_has_image, "999+"));
            } else {
                tab.setText(getContext().getString(R.string.format_has_image, String.valueOf(commentImgCount)));
            }
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterType = 1;
                    listController.startRefresh();
                }
            });
            optionLayout.addView(tab);

            // Child 0 is the all tab and child 1 the image tab, in the order they were added; the
            // selection is restored on each rebuild.
            if (filterType == 0) {
                optionLayout.getChildAt(0).setSelected(true);
                optionLayout.getChildAt(1).setSelected(false);
            } else if (filterType == 1) {
                optionLayout.getChildAt(0).setSelected(false);
                optionLayout.getChildAt(1).setSelected(true);

            }
        }


    }

    private boolean prepareGoodsId() {
        GoodsDetail goods = hostCallback.getGoods();
        if (goods != null) {
            goodsId = goods.getGoodsId();
            return true;
        } else {
            return false;
        }
    }

    private RecyclerRefreshController.RefreshDataSource pageLoader = new RecyclerRefreshController.RefreshDataSource() {
        @Override
        public io.reactivex.disposables.Disposable pageRequest() {
            // The first load always asks for page 1 with the adapter's page size.
            io.reactivex.disposables.Disposable disposable = evaluateService.listGoodsComments(goodsId, filterType, 1, evaluateAdapter.pageSize).subscribe(
                    new Consumer<CommentPage>() {
                        @Override
                        public void accept(CommentPage commentPage) {
                            // The adapter keeps this list object and resets its page counter to 1.
                            evaluateAdapter.setEvaluations(commentPage.getItems());
                            // hasMore is judged on this page's items only, not on the total count.
                            listController.onLoadSuccess(evaluateAdapter.hasMore(commentPage.getItems()));
                            showFilterTabs(commentPage);

                        }
                    },
                    new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // A failed first load shows the empty state and a toast with the error
                            // message.
                            listController.showEmptyState();
                            ToastUtils.showToastText(getAppContext(), error.getMessage());
                        }
                    });
            return disposable;
        }

        @Override
        public io.reactivex.disposables.Disposable pullUpRequest() {
            // After the first page plus one appended page, nextPage() is 3.
            io.reactivex.disposables.Disposable disposable = evaluateService.listGoodsComments(goodsId, filterType, evaluateAdapter.nextPage(), evaluateAdapter.pageSize).subscribe(
                    new Consumer<CommentPage>() {
                        @Override
                        public void accept(CommentPage commentPage) {
                            // The count is captured before appending so it marks where the insert
                            // starts: with 10 shown and 10 new, the range is 10 to 19.
                            int count = evaluateAdapter.getItemCount();
                            evaluateAdapter.appendEvaluations(commentPage.getItems());
                            evaluateAdapter.notifyRangeInserted(count, CollectionUtils.size(commentPage.getItems()));
                            listController.onLoadMoreSuccess(evaluateAdapter.hasMore(commentPage.getItems()));
                            showFilterTabs(commentPage);
                        }
                    },
                    new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // appendEvaluations runs only on success, so the page counter is
                            // unchanged and a retry asks for the same page.
                            listController.onLoadStart();
                            ToastUtils.showToastText(getAppContext(), error.getMessage());
                        }
                    });
            return disposable;
        }

        @Override
        public io.reactivex.disposables.Disposable pullDownRequest() {
            io.reactivex.disposables.Disposable disposable = evaluateService.listGoodsComments(goodsId, filterType, 1, evaluateAdapter.pageSize).subscribe(
                    new Consumer<CommentPage>() {
                        @Override
                        public void accept(CommentPage commentPage) {
                            evaluateAdapter.setEvaluations(commentPage.getItems());
                            listController.onRefreshSuccess(evaluateAdapter.hasMore(commentPage.getItems()));
                            showFilterTabs(commentPage);

                        }
                    },
                    new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // A failed pull-down leaves the current list in place and hands
                            // control back to the controller's reload state.
                            listController.onReload();
                            ToastUtils.showToastText(getAppContext(), error.getMessage());
                        }
                    });
            return disposable;
        }

        @Override
        public boolean canLoadMore() {
            // Loading more is allowed only once at least one evaluation is listed.
            return evaluateAdapter.getItemCount() != 0;
        }
    };

    private static class EvaluateCellAdapter extends CellAdapter {
        private ImageLoader glideManager;
        /**
         * The list received from the service is kept and appended to in place, so it must accept
         * addAll.
         */
        private List<CommentItem> evaluations;

        private int page = 0;
        private final int pageSize = 10;
        private final int firstPage = 1;

        EvaluateCellAdapter(ImageLoader glideManager) {
            this.glideManager = glideManager;
        }

        private void setEvaluations(List<CommentItem> evaluations) {
            this.evaluations = evaluations;
            // Replacing the list resets paging, so the next pull-up asks for page 2.
            this.page = firstPage;
        }

        private int nextPage() {
            return page + 1;
        }

        private void appendEvaluations(List<CommentItem> list) {
            page += 1;
            this.evaluations.addAll(list);
        }

        // A full page means more evaluations may follow.
        private boolean hasMore(List<CommentItem> list) {
            // With pageSize 10, a page of 10 allows another pull-up and a page of 7 ends paging.
            return CollectionUtils.size(list) == pageSize;
        }

        @Override
        public EvaluateViewHolder createViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int cellViewType) {
            return createHolder(inflater, viewGroup, cellViewType);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((EvaluateViewHolder) holder, position);
        }

        public EvaluateViewHolder createHolder(LayoutInflater inflater, ViewGroup viewGroup, int cellViewType) {
            EvaluateItemView evaluateItemView = new EvaluateItemView(inflater.getContext());
            // Final so the click listener can look up the holder's position when the tap happens.
            final EvaluateViewHolder holder = new EvaluateViewHolder(evaluateItemView);
            Context context = inflater.getContext();
            evaluateItemView.setBackgroundColor(Color.WHITE);
            evaluateItemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            evaluateItemView.setGlideRequestManger(glideManager);
            // 15dp padding on each side; EvaluateItemView measures and places its children inside
            // this padding.
            evaluateItemView.setPadding(
                    DensityUtils.dp2px(context, 15),
                    DensityUtils.dp2px(context, 15),
                    DensityUtils.dp2px(context, 15),
                    DensityUtils.dp2px(context, 15));


            evaluateItemView.setOnContentClickListener(new EvaluateItemView.OnContentClickListener() {
                @Override
                public void onImageClick(int position) {
                    // The comment is looked up by the holder's current position at click time, and
                    // the tapped picture's index, at most 4 because only five are shown, becomes
                    // the preview's starting position within the full image list.
                    CommentItem comment = evaluations.get(holder.getCellPosition());
                    Flight.from(holder.itemView.getContext()).path("function/imagePreview")
                            .with("list", (ArrayList) comment.getCommentImages())
                            .with("currentPosition", position)
                            .navigate();
                }
            });
            return holder;
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(evaluations);
        }

        public void bindHolder(EvaluateViewHolder holder, int position) {
            CommentItem evaluate = evaluations.get(position);
            holder.evaluateView.loadAvatar(evaluate.getAvatar());
            holder.evaluateView.setNicknameText(evaluate.getNickName());
            holder.evaluateView.setTimeText(evaluate.getCreateDate());
            holder.evaluateView.setStarNumber(evaluate.getCommentStar());
            holder.evaluateView.setContentText(evaluate.getComments());
            holder.evaluateView.setSkuText(evaluate.getSkuInfoName());
            // setPictures clears earlier pictures, so a reused row shows only this evaluation's
            // images.
            holder.evaluateView.setPictures(evaluate.getCommentImages());
        }
    }

    static class EvaluateViewHolder extends CellHolder {
        private EvaluateItemView evaluateView;

        EvaluateViewHolder(EvaluateItemView evaluateItemView) {
            super(evaluateItemView);
            this.evaluateView = evaluateItemView;
        }
    }

    /**
     * Builds a filter tab: a yellow rounded fill when selected, and a 1dp grey rounded outline
     * otherwise.
     */
    private TextView createFilterTab() {
        assert getContext() != null;
        TextView tab = new TextView(getContext());
        tab.setTextColor(0xFF333333);
        tab.setTextSize(14);
        StateListDrawable background = new StateListDrawable();
        // The same 15dp radius on all four corners, two values per corner.
        int radius = DensityUtils.dp2px(getContext(), 15);
        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        selectedDrawable.setColor(0xFFFFD22C);
        // StateListDrawable uses the first state that matches, so the selected state has to be
        // added before the enabled one, or a selected tab would still show the outline.
        background.addState(new int[]{android.R.attr.state_selected},
                selectedDrawable);
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        normalDrawable.setStroke(DensityUtils.dp2px(getContext(), 1), 0xFF999999);
        background.addState(new int[]{android.R.attr.state_enabled},
                normalDrawable);
        tab.setBackground(background);
        tab.setPadding(
                DensityUtils.dp2px(getContext(), 10),
                DensityUtils.dp2px(getContext(), 5),
                DensityUtils.dp2px(getContext(), 10),
                DensityUtils.dp2px(getContext(), 5));
        return tab;
    }

}
