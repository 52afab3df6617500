/*
 * Shows a paged list of banana records. A RecyclerRefreshController drives three kinds of request
 * through pagingCallback: the first load, pull-down refresh and pull-up load-more, each asking
 * contentService for PAGE_SIZE records with ALL_RECORDS. RecordAdapter owns the records and the
 * page counter: a first-load or refresh result replaces the records and resets the page to 1, and
 * each load-more result is appended and moves the page on. A result shorter than PAGE_SIZE tells
 * the controller that nothing more follows.
 */
package com.velnenia.shop.module.banana;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.domain.ContentService;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.viewmodel.BananaBalanceVO;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.status.StatusViewFactory;
import com.velnenia.uicore.toolbar.UIToolbar;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;
import org.utils.base.collection.CollectionUtils;

/**
 * 香蕉收支明细 (route banana/balanceDetail): the banana records, newest first, 10 a page.
 */
public class BananaBalanceDetailActivity extends AbstractControlActivity {
    /**
     * incomeType 0 asks for all records, income and expense.
     */
    private static final int ALL_RECORDS = 0;

    private UIToolbar toolbar;
    private UniverseRefreshRecyclerView recyclerView;
    /**
     * Owns both the shown records and the page counter; pagingCallback reads and changes them only
     * through it.
     */
    private RecordAdapter recordAdapter;
    private RecyclerRefreshController listController;
    private ContentService contentService;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_banana_balance_detail);
        // Set here, before initData creates the controller, because pagingCallback reads this
        // field whenever its requests run.
        contentService = DomainProvider.getInstance(this).getContentService();
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        recyclerView = (UniverseRefreshRecyclerView) findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recordAdapter = new RecordAdapter();
        // RecordAdapter is added as a cell inside a ViewCellAdapter, and that wrapper is what the
        // RecyclerView receives.
        ViewCellAdapter adapter = new ViewCellAdapter(this);
        adapter.addCell(recordAdapter);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // pagingCallback is a field initialized when the activity is constructed, so it is already
        // non-null when initData runs.
        listController = new RecyclerRefreshController(recyclerView, pagingCallback);
        listController.setStatusView(StatusViewFactory.createEmptyView(this,
                R.drawable.ic_status_page_empty_default, R.string.status_empty_page_banana_detail));
        listController.showNetworkFailure();
        listController.showDefaultStatus();
        listController.setupLoadMore();
        listController.resetPageStatus();
    }

    @Override
    protected void onDestroy() {
        // listController is set only in initData, so this line relies on initData having run
        // before the activity is destroyed.
        listController.cancelRequests();
        super.onDestroy();
    }

    private final RecyclerRefreshController.RefreshDataSource pagingCallback = new RecyclerRefreshController.RefreshDataSource() {
        @Override
        public Disposable pageRequest() {
            // The first load always asks for page 1; on success the records replace any already
            // shown and the page counter goes back to 1.
            return contentService.listBananaDetails(1, RecordAdapter.PAGE_SIZE, ALL_RECORDS)
                    .subscribe(new Consumer<List<BananaBalanceVO>>() {
                        @Override
                        public void accept(List<BananaBalanceVO> records) {
                            recordAdapter.replaceRecords(records);
                            // isFullPage tells the controller whether another page may exist; for
                            // example 10 records gives true and 7 gives false.
                            listController.onLoadSuccess(recordAdapter.isFullPage(records));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // A failed first load shows the empty state and toasts the error's
                            // display message.
                            listController.showEmptyState();
                            ToastUtils.showToastText(getApplicationContext(), error.getDisplayMessage());
                        }
                    });
        }

        @Override
        public Disposable pullUpRequest() {
            // Asks for nextPage(), one past the counter, which is 2 after the first page. The
            // counter moves only when appendRecords runs, so after a failed pull-up the next
            // pull-up asks for the same page again.
            return contentService.listBananaDetails(recordAdapter.nextPage(), RecordAdapter.PAGE_SIZE, ALL_RECORDS)
                    .subscribe(new Consumer<List<BananaBalanceVO>>() {
                        @Override
                        public void accept(List<BananaBalanceVO> records) {
                            // The count is read before appending so the insert notice covers only
                            // the new rows; with 10 shown and 7 received it covers positions 10 to
                            // 16.
                            int start = recordAdapter.getItemCount();
                            recordAdapter.appendRecords(records);
                            recordAdapter.notifyRangeInserted(start, CollectionUtils.size(records));
                            listController.onLoadMoreSuccess(recordAdapter.isFullPage(records));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // Passes true, the value a full page would give; the page counter has
                            // not moved, so the next pull-up asks for the same page.
                            listController.onLoadMoreSuccess(true);
                            ToastUtils.showToastText(getApplicationContext(), error.getDisplayMessage());
                        }
                    });
        }

        @Override
        public Disposable pullDownRequest() {
            // Refresh repeats the page-1 request and likewise replaces the records and resets the
            // counter.
            return contentService.listBananaDetails(1, RecordAdapter.PAGE_SIZE, ALL_RECORDS)
                    .subscribe(new Consumer<List<BananaBalanceVO>>() {
                        @Override
                        public void accept(List<BananaBalanceVO> records) {
                            recordAdapter.replaceRecords(records);
                            listController.onRefreshSuccess(recordAdapter.isFullPage(records));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // A failed refresh calls onReload and toasts the message;
                            // replaceRecords is not called, so the shown records stay as they
                            // were.
                            listController.onReload();
                            ToastUtils.showToastText(getApplicationContext(), error.getDisplayMessage());
                        }
                    });
        }

        @Override
        public boolean canLoadMore() {
            // Load-more is allowed only while at least one record is shown.
            return recordAdapter.getItemCount() != 0;
        }
    };

    /**
     * Keeps records in the order received together with the last page loaded. page is 1 after any
     * replace and rises by one on every append, even when the appended list is empty or null.
     */
    static class RecordAdapter extends CellAdapter<RecordHolder> {
        /**
         * Serves as both the request size and the full-page threshold, so changing it changes both
         * together.
         */
        static final int PAGE_SIZE = 10;
        private final List<BananaBalanceVO> records = new ArrayList<>();
        private int page = 1;

        void replaceRecords(List<BananaBalanceVO> list) {
            records.clear();
            // A null list leaves the records empty instead of failing, and the page is reset
            // either way.
            if (list != null) {
                records.addAll(list);
            }
            page = 1;
        }

        void appendRecords(List<BananaBalanceVO> list) {
            if (list != null) {
                records.addAll(list);
            }
            page++;
        }

        /**
         * Leaves page unchanged; only appendRecords advances it, once a result has arrived.
         */
        int nextPage() {
            return page + 1;
        }

        boolean isFullPage(List<BananaBalanceVO> list) {
            // A page of exactly PAGE_SIZE counts as full, so 10 records lead to one more request,
            // which may come back empty.
            return CollectionUtils.size(list) >= PAGE_SIZE;
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        @Override
        public RecordHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int itemId) {
            // Reuses the list_distribute_withdraw_record layout, so that layout must contain the
            // three ids RecordHolder looks up.
            return new RecordHolder(inflater.inflate(R.layout.list_distribute_withdraw_record, parent, false));
        }

        @Override
        public void bindViewHolder(RecordHolder holder, int position) {
            BananaBalanceVO record = records.get(position);
            holder.descriptionText.setText(record.getDescription());
            holder.dateText.setText(record.getCreateDate());
            // incomeType 0 is income, anything else an expense.
            if (record.getIncomeType() == 0) {
                holder.quantityText.setText("+" + record.getBananaNum());
                holder.quantityText.setTextColor(0xFFFF475F);
            } else {
                holder.quantityText.setText("-" + record.getBananaNum());
                holder.quantityText.setTextColor(0xFF6C7BB6);
            }
        }
    }

    /**
     * Looks up its three views once, when created, so binding only sets text and color.
     */
    static class RecordHolder extends CellHolder {
        final TextView descriptionText;
        final TextView dateText;
        final TextView quantityText;

        RecordHolder(View itemView) {
            super(itemView);
            descriptionText = (TextView) itemView.findViewById(R.id.incomeDescTv);
            dateText = (TextView) itemView.findViewById(R.id.createDateTv);
            quantityText = (TextView) itemView.findViewById(R.id.incomeAmountTv);
        }
    }
}
