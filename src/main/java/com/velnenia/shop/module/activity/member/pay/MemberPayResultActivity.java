/*
 * Runs the page shown after a membership payment: a header cell with the payment page and member
 * details, followed by a paged two-column grid of suggested goods. The first load and each
 * pull-down zip three requests (VIP rules, recharge gift and the first goods page) into one
 * MemberOverview. That result fills the header and resets the goods, while each pull-up fetches
 * only the next goods page and appends it. When the loaded rules mark the user as a VIP, a local
 * "member_open_success" broadcast is sent, the action OpenMemberActivity listens for to close
 * itself. Goods loading stops at 96 items.
 */
package com.velnenia.shop.module.activity.member.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import com.velnenia.domain.model.PayPageBO;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.viewmodel.GuessGoodsItem;
import com.velnenia.domain.viewmodel.MemberOverview;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.remote.GoodsApi;
import com.velnenia.repository.remote.MemberPayApi;
import com.velnenia.repository.remote.data.GuessGoodsListEntity;
import com.velnenia.repository.remote.data.MemberRecordEntity;
import com.velnenia.repository.remote.data.VipExpensesEntityV2;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.toolbar.UIToolbar;

import java.util.ArrayList;
import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

//支付结果页面
public class MemberPayResultActivity extends AbstractControlActivity {
    /**
     * Read from the "info" parcelable extra in initView and passed to the header cell.
     */
    private PayPageBO payPage;
    private UIToolbar toolbar;
    private UniverseRefreshRecyclerView recyclerView;

    private RecyclerRefreshController refreshController;
    private PayResultHeaderCell headerCell;

    private GuessLikeAdapter guessLikeAdapter;
    private MemberPayApi vipRepo;
    private GoodsApi guessRepo;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The repositories are fetched here, before initData, because the requests in
        // loaderCallback use them.
        vipRepo = RepositoryProvider.get(this).getMemberPayApi();
        guessRepo = RepositoryProvider.get(this).getGoodsApi();
        setContentView(R.layout.activity_member_pay_result);
        payPage = getIntent().getParcelableExtra("info");
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        recyclerView = (UniverseRefreshRecyclerView) findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ViewCellAdapter viewCellAdapter = new ViewCellAdapter(this);
        headerCell = new PayResultHeaderCell(this);
        headerCell.setPayPage(payPage);
        // The header cell is added first, so it sits above the goods section in the combined
        // adapter.
        viewCellAdapter.addCell(headerCell);

        guessLikeAdapter = new GuessLikeAdapter(this, CellContext.from(this));
        viewCellAdapter.addCell(guessLikeAdapter);
        // With no animator, the insert and change notifications in pullUpRequest apply without
        // item animations.
        recyclerView.setItemAnimator(null);
        // Two columns, matching the span sizes and spacing the goods section is built for.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(viewCellAdapter);
        refreshController = new RecyclerRefreshController(recyclerView, loaderCallback);
        refreshController.showDefaultStatus();
        refreshController.showNetworkFailure();
        refreshController.setupLoadMore();

        refreshController.resetPageStatus();
    }

    /**
     * Created with the activity, but its methods read vipRepo, guessRepo, headerCell and
     * guessLikeAdapter only when called, so they depend on initView and initData having assigned
     * those fields.
     */
    private RecyclerRefreshController.RefreshDataSource loaderCallback = new RecyclerRefreshController.RefreshDataSource() {
        @Override
        public Disposable pageRequest() {
            // zip emits once all three sources have produced a value; an error from any one of
            // them goes to onError, which shows the empty state instead.
            final Observable<VipExpensesEntityV2> fetchPayRules = vipRepo.fetchVipRules();
            final Observable<MemberRecordEntity> fetchRechargeGift = vipRepo.fetchRechargeGift();
            // Page 1 with no snapshot, so no linked ids are sent.
            Observable<List<GuessGoodsItem>> fetchGuessGoods = loadGuessGoods(1, 8, null);
            return (Observable.zip(fetchPayRules, fetchRechargeGift, fetchGuessGoods,
                    new Function3<VipExpensesEntityV2, MemberRecordEntity,
                            List<GuessGoodsItem>, MemberOverview>() {
                        @Override
                        public MemberOverview apply(VipExpensesEntityV2 vipExpenses, MemberRecordEntity memberRecordItems,
                                                    List<GuessGoodsItem> guessGoodsItems) {
                            return MemberOverview.of(vipExpenses, memberRecordItems, guessGoodsItems);
                        }
                    }))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MemberOverview>() {
                        @Override
                        public void accept(MemberOverview memberOverview) {
                            // Runs on the main thread because of observeOn, so views can be
                            // updated directly.
                            headerCell.setMemberData(memberOverview.getVipExpenses(),memberOverview.getMemberRecord().getData());

                            // A VIP flag of 1 tells other screens that membership is now open.
                            if (memberOverview.getVipExpenses().getIfVip() == 1) {
                                LocalBroadcastManager.getInstance(MemberPayResultActivity.this).sendBroadcast(new Intent("member_open_success"));
                            }
                            guessLikeAdapter.setGoods(memberOverview.getGoodsList());
                            // Whether more pages may follow is judged from the size of this first
                            // goods page.
                            refreshController.onLoadSuccess(guessLikeAdapter.hasFullPage(memberOverview.getGoodsList()));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            refreshController.showEmptyState();
                            ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                        }
                    });
        }

        @Override
        public Disposable pullUpRequest() {
            // Asks for the page after the last one loaded and sends the ids of the first page as
            // linked goods.
            return loadGuessGoods(guessLikeAdapter.getNextPage(),
                    8,
                    guessLikeAdapter.getGoodsSnapshot())
                    .flatMap(new Function<List<GuessGoodsItem>, ObservableSource<MemberOverview>>() {
                        @Override
                        public ObservableSource<MemberOverview> apply(List<GuessGoodsItem> guessGoodsItems) {
                            // Only the goods list is filled; the VIP and record fields stay null
                            // and accept below does not read them.
                            return Observable.just(MemberOverview.of(null, null, guessGoodsItems));
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MemberOverview>() {
                        @Override
                        public void accept(MemberOverview content) {
                             // Taken before appending, so it is also the position where the new
                             // cells start.
                             int oldSize = guessLikeAdapter.getItemCount();
                            guessLikeAdapter.appendGoods(content.getGoodsList());
                            guessLikeAdapter.notifyRangeInserted(oldSize, CollectionUtils.size(content.getGoodsList()));
                            // Rebinds the two cells that ended the list before, so that
                            // bindViewHolder recomputes their spacing against the new item count.
                            // Example: with a header and 8 goods, oldSize is 9, the new goods go
                            // in from 9 onward, and cells 7 and 8 are rebound.
                            if (oldSize > 2) {
                                guessLikeAdapter.notifyRangeChanged(oldSize-2, 2);
                            }
                            // Whether more may be loaded is decided from the size of the page just
                            // received.
                            refreshController.onLoadMoreSuccess(guessLikeAdapter.hasFullPage(content.getGoodsList()));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            refreshController.onLoadStart();
                            ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                        }
                    });
        }

        @Override
        public Disposable pullDownRequest() {
            // Same three requests as pageRequest; the result goes to onRefreshSuccess instead of
            // onLoadSuccess.
            return (
                    Observable.zip(
                            vipRepo.fetchVipRules(),
                            vipRepo.fetchRechargeGift(),
                            loadGuessGoods(1, 8, null),
                            new Function3<VipExpensesEntityV2, MemberRecordEntity,
                                    List<GuessGoodsItem>, MemberOverview>() {
                                @Override
                                public MemberOverview apply(VipExpensesEntityV2 vipExpenses,
                                                            MemberRecordEntity memberRecordItems,
                                                            List<GuessGoodsItem> guessGoodsItems) {
                                    return MemberOverview.of(vipExpenses, memberRecordItems, guessGoodsItems);
                                }
                            })
                    ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MemberOverview>() {
                        @Override
                        public void accept(MemberOverview memberOverview) {
                            headerCell.setMemberData(memberOverview.getVipExpenses(), memberOverview.getMemberRecord().getData());
                            if (memberOverview.getVipExpenses().getIfVip() == 1) {
                                LocalBroadcastManager.getInstance(MemberPayResultActivity.this)
                                        .sendBroadcast(new Intent("member_open_success"));
                            }

                            guessLikeAdapter.setGoods(memberOverview.getGoodsList());
                            refreshController.onRefreshSuccess(guessLikeAdapter.hasFullPage(memberOverview.getGoodsList()));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            refreshController.showEmptyState();
                            ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                        }
                    });
        }

        @Override
        public boolean canLoadMore() {
            // Load-more is possible only once the goods section has cells, which happens only when
            // goods exist.
            return guessLikeAdapter.getItemCount() != 0;
        }
    };

    /**
     * Builds the linked-goods id string, applies the item cap, and maps the goods API response to
     * a list of GuessGoodsItem.
     */
    private Observable<List<GuessGoodsItem>> loadGuessGoods(int pageIndex,
                                                            int pageSize,
                                                            List<GuessGoodsItem> snapshot) {
        String linkedGoods = null;
        // An empty or absent snapshot leaves linkedGoods null; otherwise the ids are joined, so
        // ids 5, 9 and 12 give "5,9,12" once the trailing comma is cut off.
        if (CollectionUtils.size(snapshot) != 0) {
            StringBuffer sb = new StringBuffer();
            for (GuessGoodsItem item : snapshot) {
                sb.append(item.getGoodsId());
                sb.append(",");
            }
            linkedGoods = sb.substring(0, sb.length() - 1);
        }

        // With a page size of 8, page 12 (96 items) still loads, while page 13 (104) returns an
        // empty list without making any request.
        if (pageIndex * pageSize > 96) { //最多加载96条
            return Observable.just(new ArrayList<GuessGoodsItem>());
        }

        // The fetch is subscribed on the io scheduler, and each caller switches back to the main
        // thread itself.
        return guessRepo.fetchGuessGoods(pageIndex, pageSize, linkedGoods)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<GuessGoodsListEntity, ObservableSource<List<GuessGoodsItem>>>() {
                    @Override
                    public ObservableSource<List<GuessGoodsItem>> apply(GuessGoodsListEntity dataListEntity) {
                        List<GuessGoodsItem> goods = new ArrayList<>();
                        List<GuessGoodsListEntity.DataBean> list = dataListEntity.getData();
                        // An empty data list yields an empty goods list rather than an error.
                        if (CollectionUtils.size(list) != 0) {
                            for (GuessGoodsListEntity.DataBean dataBean : list) {
                                goods.add(GuessGoodsItem.from(dataBean));
                            }
                        }
                        return Observable.just(goods);
                    }
                });
    }
}
