/*
 * Shows the user's delivery addresses in a paged, pull-to-refresh list and, when launched with the
 * "isSelectMode" extra, hands the tapped address's id back to the caller. initView reads the extra
 * and finds the views. initData wraps AddressAdapter in a ViewCellAdapter and hands the list to a
 * RecyclerRefreshController, whose data source pageCallback loads page 1 of 20 on first show and
 * on pull-down, and the next page on pull-up. AddressAdapter holds the item list and the number of
 * the last loaded page, which those load paths update. Row clicks reach itemListener through the
 * adapter's listener field; a confirmed delete, or a RESULT_OK from the edit screen opened with
 * request code 1, reloads from page 1 via resetPageStatus.
 */
package com.velnenia.shop.module.mine.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.velnenia.core.RequestTracker;
import com.velnenia.domain.ProductService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.model.DeliveryAddress;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.dialog.callback.DialogActionListener;
import com.velnenia.uicore.dialog.callback.Dismissable;
import com.velnenia.uicore.itemDecoration.RecyclerViewLinearItemDecoration;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.status.StatusViewFactory;
import com.velnenia.uicore.toolbar.UIToolbar;

import java.util.List;

import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

public class DeliveryAddressListActivity extends AbstractControlActivity {
    /**
     * Receives the Disposable of each delete request under the key "delete"; every delete adds
     * under that same key.
     */
    private RequestTracker requestManager = new RequestTracker();
    private UIToolbar toolbar;
    private UniverseRefreshRecyclerView recyclerView;
    private TextView addButton;
    private AddressAdapter adapter;
    private ProductService addressService;
    private RecyclerRefreshController listController;
    /**
     * Set once from the launching Intent. When true, tapping a row returns its id, and pressing
     * back returns RESULT_OK with an empty Intent.
     */
    private boolean isSelectMode;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Defaults to false, so a plain launch only lets the user browse and edit.
        isSelectMode = getIntent().getBooleanExtra("isSelectMode", false);
        addressService = DomainProvider.getInstance(getApplicationContext()).getProductService();
        setContentView(R.layout.activity_delivery_address_list);
        this.toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        this.recyclerView = (UniverseRefreshRecyclerView) findViewById(R.id.mRecyclerView);
        this.addButton = (TextView) findViewById(R.id.addButton);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstance) {
        this.recyclerView.addDecoration(new RecyclerViewLinearItemDecoration.LinearBuilder(this, false)
                .setOffsets(0, 0, 0, 10)
                .setInnerSpacing(10)
                .build());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadMoreEnable(true);
        adapter = new AddressAdapter();
        adapter.setOnItemActionClickListener(itemListener);
        // AddressAdapter is a CellAdapter, so it is added as a cell to a ViewCellAdapter, and that
        // is what the RecyclerView receives. Row actions pass getCellPosition straight to
        // items.get, so positions must be relative to this cell.
        ViewCellAdapter cellAdapter = new ViewCellAdapter(this);
        cellAdapter.addCell(adapter);
        recyclerView.setAdapter(cellAdapter);
        recyclerView.setLoadMoreEnable(true);
        // pageCallback dereferences adapter, addButton and listController. All three are assigned
        // in this method before the first load, which resetPageStatus starts at the end.
        listController = new RecyclerRefreshController(recyclerView, pageCallback);
        listController.setStatusView(StatusViewFactory.createEmptyView(this,R.drawable.ic_status_page_empty_delivery_address, R.string.status_empty_page_description_delivery_address));
        listController.showNetworkFailure();
        listController.showDefaultStatus();
        listController.setupLoadMore();
        // Opens the same route and request code 1 as row edit, but with no "id" extra;
        // onActivityResult handles both results the same way.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.from(DeliveryAddressListActivity.this)
                        .path("user/deliveryAddress/edit")
                        .requestCode(1)
                        .navigate();
            }
        });

        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The first load starts only after the status view, load-more and button listeners are set
        // up, because pageRequest immediately changes addButton's visibility.
        listController.resetPageStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from either add or edit reloads from page 1, so the saved address appears;
        // any other request code or result goes to the superclass.
        if(requestCode == 1 && resultCode == RESULT_OK){
            listController.resetPageStatus();
        } else{
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the list requests that the controller started through pageCallback.
        this.listController.cancelRequests();
    }

    @Override
    public void onBackPressed() {
        // In select mode, leaving without tapping a row still reports RESULT_OK, but the Intent
        // carries no "addressId", so the caller has to check for the extra.
        if(isSelectMode){
            setResult(RESULT_OK, new Intent());
        }
        super.onBackPressed();
    }

    /**
     * Holds the loaded addresses and the paging counter. setItems resets the counter to firstPage,
     * appendItems advances it, and getNextPage supplies the page number for pull-up requests.
     */
    private static class AddressAdapter extends CellAdapter {
        private OnItemActionListener actionListener;

        @Override
        public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindAddressHolder((AddressViewHolder) holder,position);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return createAddressHolder(inflater, parent, viewType);
        }

        private void setOnItemActionClickListener(OnItemActionListener actionListener) {
            this.actionListener = actionListener;
        }


        private List<DeliveryAddress> items;

        private void setItems(List<DeliveryAddress> items) {
            this.items = items;
            // Replacing the list means only page 1 is loaded, so the counter restarts at firstPage
            // whatever it was before.
            this.page = firstPage;
        }
        // Number of the last page loaded into items
        private int page = 0;
        /**
         * Must match the size literal passed to listAddresses. isPageFull compares against this
         * value to decide whether more pages may exist.
         */
        private final int pageSize = 20;
        private final int firstPage = 1;

        private int getNextPage(){
            // Example: after setItems, page is 1, so the next pull-up asks for page 2; once that
            // result is appended, page becomes 2 and the following request asks for 3.
            return page + 1;
        }

        /**
         * Advances page even when appendItems is empty. It adds into the same list object that
         * setItems stored, so that list must be modifiable.
         */
        private void appendItems(List<DeliveryAddress> appendItems){
            page++;
            items.addAll(appendItems);
        }

        /**
         * Exactly 20 results is taken to mean more may follow; 19 or fewer ends load-more. When
         * the last page holds exactly 20, one more request is made, and it returns fewer.
         */
        private boolean isPageFull(List<DeliveryAddress> items){
            return org.utils.base.collection.CollectionUtils.size(items) == pageSize;
        }


        public AddressViewHolder createAddressHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            // viewType is ignored because every row is an address row.
            return new AddressViewHolder(this, parent);
        }

        public void bindAddressHolder(@NonNull AddressViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return org.utils.base.collection.CollectionUtils.size(items);
        }
    }

    /**
     * Inflates one address row and forwards its delete, edit and whole-row clicks to the adapter's
     * listener, with the row's cell position.
     */
    private static class AddressViewHolder extends CellHolder {
        private TextView receiverView;
        private TextView mobileView;
        private TextView fullAddressView;
        private TextView defaultTagView;
        private TextView deleteButton;
        private TextView editButton;
        private AddressAdapter adapter;

        AddressViewHolder(AddressAdapter adapter, ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_delivery_address, parent, false));
            this.adapter = adapter;
            receiverView = (TextView) itemView.findViewById(R.id.receiverTextView);
            mobileView = (TextView) itemView.findViewById(R.id.mobilePhoneTextView);
            fullAddressView = (TextView) itemView.findViewById(R.id.fullAddressTextView);
            defaultTagView = (TextView) itemView.findViewById(R.id.defaultAddressTagView);
            deleteButton = (TextView) itemView.findViewById(R.id.deleteButton);
            editButton = (TextView) itemView.findViewById(R.id.editButton);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time rather than captured at construction, so
                    // a listener set later still receives clicks; while it is null, clicks do
                    // nothing.
                    if (adapter.actionListener != null ) {
                        adapter.actionListener.onDeleteClick(getCellPosition());
                    }
                }
            });
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.actionListener != null ) {
                        adapter.actionListener.onEditClick(getCellPosition());
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.actionListener != null ) {
                        adapter.actionListener.onSelectClick(getCellPosition());
                    }
                }
            });
        }

        private void bind(DeliveryAddress item) {
            receiverView.setText(item.getLinkMan());
            mobileView.setText(item.getLinkPhone());
            fullAddressView.setText(item.getFullAddress());
            // GONE rather than INVISIBLE, so the tag takes no space on rows that are not the
            // default.
            defaultTagView.setVisibility(item.isDefault() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each position is an index into AddressAdapter.items as they were when the row was clicked.
     */
    private interface OnItemActionListener {
        void onDeleteClick(int position);
        void onEditClick(int position);
        void onSelectClick(int position);
    }


    /**
     * The controller calls pageRequest for the first load, pullDownRequest for a refresh and
     * pullUpRequest for the next page. Each returns its subscription's Disposable.
     */
    private RecyclerRefreshController.RefreshDataSource pageCallback = new RecyclerRefreshController.RefreshDataSource() {
        @Override
        public Disposable pageRequest() {
            // The add button stays hidden while the first page loads and is shown only when that
            // load succeeds.
            addButton.setVisibility(View.GONE);
            // Always requests page 1, so setItems discards any pages loaded earlier.
            return addressService.listAddresses(1,20)
                    .subscribe(new Consumer<List<DeliveryAddress>>() {
                       @Override
                       public void accept(List<DeliveryAddress> result) {
                           addButton.setVisibility(View.VISIBLE);
                           adapter.setItems(result);
                           listController.onLoadSuccess(adapter.isPageFull(result));
                       }
                   }, new ErrorCallback() {
                       @Override
                       public void onError(ApiError error) {
                           // On failure the empty status is shown, and the add button stays hidden
                           // from the start of this request.
                           listController.showEmptyState();
                           ToastUtils.showToastText(getApplicationContext(), error.getErrorMessage());
                       }
                   });
        }

        @Override
        public Disposable pullUpRequest() {
            return addressService.listAddresses(adapter.getNextPage(), 20).subscribe(new Consumer<List<DeliveryAddress>>() {
                        @Override
                        public void accept(List<DeliveryAddress> result) {
                            // Example: 20 rows are shown and 7 arrive, so rows 20 to 26 are
                            // announced as inserted, and load-more ends because 7 is not 20.
                            int preCount = adapter.getItemCount();
                            adapter.appendItems(result);
                            adapter.notifyRangeInserted(preCount, org.utils.base.collection.CollectionUtils.size(result));
                            listController.onLoadMoreSuccess(adapter.isPageFull(result));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            listController.onLoadStart();
                            ToastUtils.showToastText(getApplicationContext(), error.getErrorMessage());
                        }
                    });
        }

        @Override
        public Disposable pullDownRequest() {
            return addressService.listAddresses(1,20)
                    .subscribe(new Consumer<List<DeliveryAddress>>() {
                        @Override
                        public void accept(List<DeliveryAddress> result) {
                            addButton.setVisibility(View.VISIBLE);
                            adapter.setItems(result);
                            listController.onRefreshSuccess(adapter.isPageFull(result));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // After a failed refresh, the add button is shown or hidden according
                            // to whether any rows are still listed.
                            if(adapter.getItemCount() == 0){
                                addButton.setVisibility(View.GONE);
                            } else{
                                addButton.setVisibility(View.VISIBLE);
                            }
                            listController.onReload();
                            ToastUtils.showToastText(getApplicationContext(), error.getErrorMessage());
                        }
                    });

        }

        @Override
        public boolean canLoadMore() {
            // Load-more is offered only once at least one row is loaded, so an empty list does not
            // start pull-up requests.
            return adapter.getItemCount() != 0;
        }
    };

    private OnItemActionListener itemListener = new OnItemActionListener() {
        @Override
        public void onDeleteClick(final int position) {
            DialogHelper.showAlert(DeliveryAddressListActivity.this,
                    R.string.msg_delete_delivery_address,
                    new DialogActionListener() {
                        @Override
                        public void onAction(@NonNull Dismissable dialog) {
                            dialog.dismiss();
                            // The position captured when the button was tapped is used after the
                            // dialog closes, so this assumes the list did not change while the
                            // alert was open.
                            addressService.deleteAddress(adapter.items.get(position).getId())
                                    .subscribe(new ResultCallback<String>() {
                                        @Override
                                        public void onSuccess(String message) {
                                            onDeleteSuccess(message);
                                        }

                                        @Override
                                        public void onSubscribe(Disposable requestCanceler) {
                                            // The loading dialog appears on subscribe; both
                                            // onDeleteSuccess and onFailure dismiss it.
                                            requestManager.add("delete",requestCanceler);
                                            DialogHelper.showLoading(DeliveryAddressListActivity.this);
                                        }

                                        public void onDeleteSuccess(String message) {
                                            listController.resetPageStatus();
                                            ToastUtils.showToastText(getApplicationContext(),message);
                                            DialogHelper.dismissLoading(DeliveryAddressListActivity.this);
                                        }
                                        @Override
                                        public void onFailure(ApiError error) {
                                            ToastUtils.showToastText(getApplicationContext(),error.getErrorMessage());
                                            DialogHelper.dismissLoading(DeliveryAddressListActivity.this);
                                        }
                                    });
                        }

                    },
                    null);
        }

        @Override
        public void onEditClick(int position) {
            // Passes the address id with request code 1, so a saved edit comes back through
            // onActivityResult and reloads the list.
            Flight.from(DeliveryAddressListActivity.this)
                    .path("user/deliveryAddress/edit")
                    .withExtra("id",adapter.items.get(position).getId())
                    .requestCode(1)
                    .navigate();
        }

        @Override
        public void onSelectClick(int position) {
            // Outside select mode, tapping a row does nothing.
            if(isSelectMode){
                Intent intent = new Intent();
                // The chosen id goes back under "addressId", and finish returns control to the
                // caller's result handler.
                intent.putExtra("addressId", adapter.items.get(position).getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

}
