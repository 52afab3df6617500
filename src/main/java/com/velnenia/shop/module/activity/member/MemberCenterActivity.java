/*
 * Builds the member center screen as a two-column refreshable list that joins a header cell, a
 * record cell, a recommend cell and a guessed-goods adapter in one ViewCellAdapter. A
 * RecyclerRefreshController drives loading through dataSource. A full load, for the first page or
 * on pull-down, zips the VIP rules, the recharge-gift records and the first eight guessed goods
 * into one MemberOverview and hands each part to its cell. Pull-up fetches only further goods,
 * excluding ids already shown, and appends them. The VIP cost from the last full load is kept for
 * the share dialog text.
 */
package com.velnenia.shop.module.activity.member;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.viewmodel.GuessGoodsItem;
import com.velnenia.domain.viewmodel.MemberOverview;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.integration.share.ShareDialogBuilder;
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
import java.util.Locale;

import org.utils.base.collection.CollectionUtils;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

public class MemberCenterActivity extends AbstractControlActivity {

    private UIToolbar toolbar;
    private UniverseRefreshRecyclerView recyclerView;
    private RecyclerRefreshController listController;

    private MemberCenterHeaderCell headerCell;
    private MemberCenterRecordCell recordCell;
    private MemberCenterRecommendCell recommendCell;
    private GuessLikeAdapter goodsAdapter;
    /**
     * Serves both the VIP rules request and the recharge-gift records request of a full load.
     */
    private MemberPayApi memberRecordRepository;
    private GoodsApi guessGoodsRepository;
    /**
     * Cost from the most recent successful full load, used in the share description; it stays null
     * until one succeeds.
     */
    private String vipPrice;
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        memberRecordRepository=RepositoryProvider.getInstance(this).getMemberPayApi();
        guessGoodsRepository=RepositoryProvider.getInstance(this).getGoodsApi();
        setContentView(R.layout.activity_member_center);
        toolbar = findViewById(R.id.mToolbar);
        // Adds the share icon; its item id menu_share is the one matched by the click listener set
        // in initData.
        toolbar.addMenuItemWithIcon(R.drawable.ic_share)
                .setItemId(R.id.menu_share);
        recyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(v -> onBackPressed());
        // Only the share item is handled; the description reads vipPrice at click time, so it
        // shows the cost from the latest full load.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.menu_share) {
                new ShareDialogBuilder(MemberCenterActivity.this)
                        .setTitle("加入好物社会员，立领大额购物津贴")
                        .setImgId(R.mipmap.ic_launcher)
                        .setLink("https://wap.shop.example/#/goods/openvip")
                        .setDesc(String.format(Locale.getDefault(),"限时优惠开通仅需%s元",vipPrice))
                        .show();
            }
        });

        // Cells are added in display order: header, records, recommendations, then guessed goods,
        // and only the goods part grows on pull-up.
        ViewCellAdapter adapter = new ViewCellAdapter(this);
        headerCell = new MemberCenterHeaderCell(CellContext.from(this));
        adapter.addCell(headerCell);
        recordCell = new MemberCenterRecordCell();
        adapter.addCell(recordCell);
        recommendCell = new MemberCenterRecommendCell(CellContext.from(this));
        adapter.addCell(recommendCell);
        goodsAdapter = new GuessLikeAdapter(this, CellContext.from(this));
        adapter.addCell(goodsAdapter);
        // Turns off item animations for the whole list.
        recyclerView.setItemAnimator(null);
        // Two spans per row; the three top cells claim the whole row because their getSpanSize
        // returns spanCount.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        // The controller is given dataSource and issues its page, pull-up and pull-down requests
        // through it; the calls after this set up its status views and load-more before the page
        // state is reset.
        listController = new RecyclerRefreshController(recyclerView, dataSource);
        listController.showDefaultStatus();
        listController.showNetworkFailure();
        listController.setupLoadMore();
        listController.resetPageStatus();
    }

    /**
     * Each request method subscribes on the io scheduler, delivers on the main thread and returns
     * its Disposable to the controller.
     */
    private RecyclerRefreshController.RefreshDataSource dataSource = new RecyclerRefreshController.RefreshDataSource() {
        @Override
        public Disposable pageRequest() {
            // These are three independent requests, and zip waits for one value from each before
            // building a MemberOverview. An error in any of them goes to the error callback, so
            // the cells are filled only when all three succeed.
            Observable<VipExpensesEntityV2> vipInfoTask=memberRecordRepository.fetchVipRules();
            Observable<MemberRecordEntity> memberRecordTask=memberRecordRepository.fetchRechargeGift();
            // Page 1 of size 8 with no ids to exclude.
            Observable<List<GuessGoodsItem>> goodsListTask=loadGuessGoods(1,8,null);
            return Observable.zip(vipInfoTask,memberRecordTask,goodsListTask,MemberOverview::of)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MemberOverview>() {
                        @Override
                        public void accept(MemberOverview memberOverview) {
                            vipPrice=memberOverview.getVipExpenses().getCost();
                            headerCell.setVipInfo(memberOverview.getVipExpenses());
                            // Every part is pushed to its cell before onLoadSuccess runs, so the
                            // cells already hold the new data at that point.
                            recordCell.setRecords(memberOverview.getMemberRecord().getData());
                            recommendCell.setGoodsList(memberOverview.getVipExpenses().getRepoGoodsList());
                            goodsAdapter.setGoodsList(memberOverview.getGoodsList());
                            listController.onLoadSuccess(goodsAdapter.isFullPage(memberOverview.getGoodsList()));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // A failed full load switches the controller to its empty state and
                            // shows the error message as a toast.
                            listController.showEmptyState();
                            ToastUtils.showToastText(getApplicationContext(),error.getMessage());
                        }
                    });
        }

        @Override
        public Disposable pullUpRequest() {
            // Asks for the adapter's next page and passes every item already shown, so that their
            // ids are excluded from the result.
            return loadGuessGoods(goodsAdapter.getNextPage(), 8, goodsAdapter.getGoodsList())
                    .flatMap(new Function<List<GuessGoodsItem>, ObservableSource<MemberOverview>>() {
                        @Override
                        public ObservableSource<MemberOverview> apply(List<GuessGoodsItem> goodsItemList) {
                            // Only the goods part is filled and the vip info and records stay
                            // null, which is why the consumer below reads nothing but
                            // getGoodsList.
                            return Observable.just(MemberOverview.of(null, null, goodsItemList));
                        } })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MemberOverview>() {
                        @Override
                        public void accept(MemberOverview memberOverview) {
                            // The old count is the insertion point. With 8 goods shown and 8
                            // appended, items 8 to 15 are reported as inserted, and items 6 and 7,
                            // the two just before them, are re-bound; that re-bind only runs when
                            // more than two goods were already shown.
                            int position=goodsAdapter.getItemCount();
                            goodsAdapter.appendGoods(memberOverview.getGoodsList());
                            goodsAdapter.notifyRangeInserted(position,CollectionUtils.size(memberOverview.getGoodsList()));
                            if (position>2){
                                goodsAdapter.notifyRangeChanged(position-2,2);
                            }
                            listController.onLoadMoreSuccess(goodsAdapter.isFullPage(memberOverview.getGoodsList()));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // Keep the goods already shown and let pull-up be tried again.
                            listController.onLoadStart();
                            ToastUtils.showToastText(getApplicationContext(),error.getMessage());
                        }
                    });
        }

        @Override
        public Disposable pullDownRequest() {
            // Does the same work as pageRequest: all three sources are reloaded from page 1, and
            // the goods list is replaced rather than appended to.
            Observable<VipExpensesEntityV2> vipInfoTask=memberRecordRepository.fetchVipRules();
            Observable<MemberRecordEntity> memberRecordTask=memberRecordRepository.fetchRechargeGift();
            Observable<List<GuessGoodsItem>> goodsListTask=loadGuessGoods(1,8,null);
            return Observable.zip(vipInfoTask,memberRecordTask,goodsListTask,MemberOverview::of)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MemberOverview>() {
                        @Override
                        public void accept(MemberOverview memberOverview) {
                            vipPrice=memberOverview.getVipExpenses().getCost();
                            headerCell.setVipInfo(memberOverview.getVipExpenses());
                            recordCell.setRecords(memberOverview.getMemberRecord().getData());
                            recommendCell.setGoodsList(memberOverview.getVipExpenses().getRepoGoodsList());
                            goodsAdapter.setGoodsList(memberOverview.getGoodsList());
                            listController.onLoadSuccess(goodsAdapter.isFullPage(memberOverview.getGoodsList()));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            listController.showEmptyState();
                            ToastUtils.showToastText(getApplicationContext(),error.getMessage());
                        }
                    });
        }

        @Override
        public boolean canLoadMore() {
            // Load-more is allowed only once some guessed goods are shown; an empty first page
            // leaves it off.
            return goodsAdapter.getItemCount() != 0;
        }
    };


    /**
     * Builds the guessed-goods request for one page; when haveGoodsList is null or empty, no
     * exclusion ids are sent.
     */
    private Observable<List<GuessGoodsItem>> loadGuessGoods(int page,int size,List<GuessGoodsItem> haveGoodsList){
        String existGoodsIds=null;
        // Ids are joined with commas and the trailing comma is cut off: goods 11, 12 and 13 give
        // 11,12,13.
        if (CollectionUtils.size(haveGoodsList)!=0){
            StringBuffer stringBuffer=new StringBuffer();
            for (GuessGoodsItem entity:haveGoodsList) {
                stringBuffer.append(entity.getGoodsId());
                stringBuffer.append(",");
            }
            String nonCopy=stringBuffer.substring(0,stringBuffer.length()-1);
            existGoodsIds=nonCopy;
        }else {
            existGoodsIds=null;
        }
        // no more guessed goods are loaded beyond 96 items
        if (page * size > 96) {
            return Observable.just(new ArrayList<>());
        } else {
            return guessGoodsRepository.fetchGuessGoods(page, size, existGoodsIds)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .flatMap(new Function<GuessGoodsListEntity, ObservableSource<List<GuessGoodsItem>>>() {
                        @Override
                        public ObservableSource<List<GuessGoodsItem>> apply(GuessGoodsListEntity guessGoodsEntityList) {
                            // Each DataBean is converted with GuessGoodsItem.from in response
                            // order; a response with no data yields an empty list rather than an
                            // error.
                            List<GuessGoodsItem> list=new ArrayList<>();
                            List<GuessGoodsListEntity.DataBean> goodsEntityList=guessGoodsEntityList.getData();
                            if (CollectionUtils.size(goodsEntityList)!=0){
                                for (GuessGoodsListEntity.DataBean entity:goodsEntityList) {
                                    list.add(GuessGoodsItem.from(entity));
                                }
                            }
                            return Observable.just(list);
                        }
                    });
        }
    }
}
