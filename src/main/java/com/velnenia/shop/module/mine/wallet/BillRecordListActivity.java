/*
 * Lists wallet transactions page by page, with pull-to-refresh and load-more.
 * RecyclerRefreshController drives the list and calls pagingCallback for the first load, refresh
 * and next page, each asking listTransactions for 10 items. BillAdapter holds the rows and the
 * last loaded page index: replacing resets it to 1 and appending advances it. After each load,
 * whether the page came back full (10 items) is passed to the controller. Tapping a row opens the
 * detail screen with that transaction, and onDestroy cancels the controller's requests.
 */
package com.velnenia.shop.module.mine.wallet;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.velnenia.domain.WalletService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.viewmodel.TransactionsItemVO;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.status.StatusViewFactory;
import com.velnenia.uicore.toolbar.UIToolbar;

import java.util.List;
import java.util.Locale;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

public class BillRecordListActivity extends AbstractControlActivity {
    private UIToolbar toolbar;
    private UniverseRefreshRecyclerView recyclerView;
    /**
     * Calls back into pagingCallback for each kind of load; it is created before the adapter but
     * used only once resetPageStatus runs.
     */
    private RecyclerRefreshController listController;
    private BillAdapter billAdapter;
    private WalletService billService;


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        billService = DomainProvider.getInstance(this).getWalletService();
        setContentView(R.layout.activity_bill_record_list);
        toolbar = findViewById(R.id.mToolbar);
        recyclerView = (UniverseRefreshRecyclerView) findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        listController = new RecyclerRefreshController(recyclerView, pagingCallback);
        billAdapter = new BillAdapter();

        // BillAdapter is one cell inside a ViewCellAdapter, so the RecyclerView's item count is
        // the outer adapter's count, which the divider logic below relies on.
        ViewCellAdapter adapter = new ViewCellAdapter(this);
        adapter.addCell(billAdapter);
        recyclerView.setAdapter(adapter);


        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            private Paint paint = new Paint();

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only adapter position 0 gets a top offset of block_space_primary, leaving a gap
                // above the first row.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = getResources().getDimensionPixelOffset(R.dimen.block_space_primary);
                }
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                // onDrawOver runs after the children are drawn, so each divider sits on top: inset
                // 15dp from the left, as tall as divider_primary, along the row's bottom edge.
                int count = parent.getChildCount();
                paint.setColor(ContextCompat.getColor(parent.getContext(), R.color.divider_primary));
                for (int i = 0; i < count; i++) {
                    View view = parent.getChildAt(i);
                    int childPosition = parent.getChildAdapterPosition(view);
                    // Rows in the last two adapter positions get no divider; with an outer count
                    // of 5, dividers appear under positions 0, 1 and 2.
                    if (childPosition < parent.getAdapter().getItemCount() - 2) {
                        c.drawRect(
                                view.getLeft() + DensityUtils.dpToPx(parent.getContext(), 15f),
                                view.getBottom(),
                                view.getRight(),
                                view.getBottom() + getResources().getDimensionPixelOffset(R.dimen.divider_primary),
                                paint
                        );
                    }
                }
            }

        });

        // The empty-state view, network-failure and default status and load-more are configured
        // before resetPageStatus starts the list at the end of initData.
        listController.setStatusView(StatusViewFactory.createEmptyView(this,
                R.drawable.ic_status_page_empty_default,
                R.string.page_status_empty_default));
        listController.showNetworkFailure();
        listController.showDefaultStatus();
        listController.setupLoadMore();


        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listController.resetPageStatus();
    }

    private RecyclerRefreshController.RefreshDataSource pagingCallback = new RecyclerRefreshController.RefreshDataSource() {
        @Override
        public Disposable pageRequest() {
            // The first load always asks for page 1 with 10 items.
            return billService.listTransactions(1, 10)
                    .subscribe(new Consumer<List<TransactionsItemVO>>() {
                        @Override
                        public void accept(List<TransactionsItemVO> list) {
                            // replaceBills keeps the returned list and resets the page index to 1;
                            // a full page of 10 lets the controller expect more.
                            billAdapter.replaceBills(list);
                            listController.onLoadSuccess(billAdapter.isFullPage(list));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError apiError) {
                            // If the first load fails, the empty state is shown along with the
                            // error toast.
                            listController.showEmptyState();
                            ToastUtils.showToastText(getApplicationContext(), apiError.getMessage());
                        }
                    });
        }


        @Override
        public Disposable pullUpRequest() {
            // nextPageIndex is one past the last loaded page: after page 1 and one append,
            // pageIndex is 2 and this asks for page 3.
            return billService.listTransactions(billAdapter.nextPageIndex(), 10)
                    .subscribe(new Consumer<List<TransactionsItemVO>>() {
                        @Override
                        public void accept(List<TransactionsItemVO> list) {
                            // The size is read before appending so the inserted range starts at
                            // the old end; 10 rows plus 7 new ones inserts positions 10 to 16.
                            int currentSize = billAdapter.getItemCount();
                            billAdapter.appendBills(list);
                            billAdapter.notifyRangeInserted(currentSize, CollectionUtils.size(list));
                            // A short page such as 7 items gives isFullPage false.
                            listController.onLoadMoreSuccess(billAdapter.isFullPage(list));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError apiError) {
                            // A load-more failure keeps the loaded rows, puts the footer back to
                            // idle so the same page can be requested again, and shows the error as
                            // a toast.
                            listController.onLoadStart();
                            ToastUtils.showToastText(getApplicationContext(), apiError.getMessage());
                        }
                    });
        }

        @Override
        public Disposable pullDownRequest() {
            return billService.listTransactions(1, 10)
                    .subscribe(new Consumer<List<TransactionsItemVO>>() {
                        @Override
                        public void accept(List<TransactionsItemVO> list) {
                            billAdapter.replaceBills(list);
                            listController.onRefreshSuccess(billAdapter.isFullPage(list));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError apiError) {
                            // If the refresh fails, the rows already loaded stay because
                            // replaceBills is not called; the controller is told to reload and the
                            // error is toasted.
                            listController.onReload();
                            ToastUtils.showToastText(getApplicationContext(), apiError.getMessage());
                        }
                    });
        }

        @Override
        public boolean canLoadMore() {
            // Load-more is offered only once at least one row is loaded, so an empty first page
            // never asks for page 2.
            return billAdapter.getItemCount() != 0;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the controller's requests when the screen is destroyed.
        listController.cancelRequests();
    }

    /**
     * Holds the four text views of list_item_bill_record. As a static nested class it has no
     * implicit reference to the activity.
     */
    static class BillViewHolder extends CellHolder {
        private TextView billNameView;
        private TextView billPriceView;
        private TextView billTimeView;
        private TextView billStatusView;

        public BillViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bill_record, parent, false));
            billNameView = itemView.findViewById(R.id.billNameTextView);
            billPriceView = itemView.findViewById(R.id.billPriceTextView);
            billTimeView = itemView.findViewById(R.id.timeTextView);
            billStatusView = itemView.findViewById(R.id.statusTextView);

        }

    }


    private static class BillAdapter extends CellAdapter {
        /**
         * Stays null until the first successful first-page load or refresh. The list object from
         * the service is kept and later appended to, not copied.
         */
        private List<TransactionsItemVO> bills;
        /**
         * Must match the 10 passed to listTransactions, or isFullPage will misjudge whether more
         * pages exist.
         */
        private final int pageSize = 10;
        /**
         * 0 before any load. replaceBills sets it to firstPage (1), and each appendBills adds one.
         */
        private int pageIndex = 0;
        private final int firstPage = 1;


        @Override
        public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return createHolder(inflater, parent, viewType);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindBill((BillRecordListActivity.BillViewHolder) holder, position);
        }

        /**
         * The click handler reads the holder's cell position when clicked, not when the holder was
         * created, so a recycled holder opens its current transaction.
         */
        public BillRecordListActivity.BillViewHolder createHolder(final LayoutInflater inflater, ViewGroup parent, int viewType) {
            final BillRecordListActivity.BillViewHolder holder = new BillRecordListActivity.BillViewHolder(parent);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Flight.from(inflater.getContext())
                            .to("user/wallet/billDetail")
                            .put("info", (Parcelable) bills.get(holder.getCellPosition()))
                            .start();
                }
            });
            return holder;
        }

        private void replaceBills(List<TransactionsItemVO> bills) {
            this.bills = bills;
            this.pageIndex = firstPage;
        }

        private int nextPageIndex() {
            return pageIndex + 1;
        }

        private boolean isFullPage(List<TransactionsItemVO> list) {
            return CollectionUtils.size(list) == pageSize;
        }

        private void appendBills(List<TransactionsItemVO> bills) {
            // The index advances only when a page actually arrives, so a failed load-more requests
            // the same page again.
            this.pageIndex++;
            this.bills.addAll(bills);
        }

        /**
         * The status column uses getWithdrawLabel, while the detail screen shows getStatusText.
         */
        public void bindBill(BillRecordListActivity.BillViewHolder holder, int position) {
            TransactionsItemVO item = bills.get(position);
            holder.billNameView.setText(item.getIncomeDesc());
            holder.billTimeView.setText(item.getCreateDate());
            holder.billStatusView.setText(item.getWithdrawLabel());
            // Same colour and sign rule as the detail screen: dark grey "+" for income, red "-"
            // otherwise.
            if (item.isIncome()) {
                holder.billPriceView.setTextColor(0xFF333333);
                holder.billPriceView.setText(String.format(Locale.getDefault(), "+%s", item.getAmount()));
            } else {
                holder.billPriceView.setTextColor(0xFFFF4B3E);
                holder.billPriceView.setText(String.format(Locale.getDefault(), "-%s", item.getAmount()));
            }
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(bills);
        }
    }
}
