/*
 * Shows the user's babies in a single unpaged list with pull-to-refresh, and lets each row be
 * edited, deleted or made the default. initData ties a RecyclerRefreshController to pageCallback,
 * which fetches the whole list from BabyInfoService for both the first load and refresh; pull-up
 * returns no request, and canLoadMore reports false. Row clicks reach itemListener through the
 * adapter's listener field, and each successful delete, set-default or RESULT_OK edit reloads the
 * list via resetPageStatus. When the default baby may have changed, the local broadcast
 * "baby_default_changed" is sent through LocalBroadcastManager.
 */
package com.velnenia.shop.module.mine.baby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.velnenia.core.RequestTracker;
import com.velnenia.domain.BabyInfoService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.repository.remote.data.BabyInfoListEntity;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.dialog.callback.DialogActionListener;
import com.velnenia.uicore.dialog.callback.Dismissable;
import com.velnenia.uicore.itemDecoration.RecyclerViewLinearItemDecoration;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.status.StatusViewFactory;
import com.velnenia.uicore.toolbar.UIToolbar;

import java.util.List;

import org.dalmemex.flight.Flight;

public class BabyListActivity extends AbstractControlActivity {
    /**
     * Receives the Disposables of delete and set-default requests under the keys "delete" and
     * "setDefault"; onDestroy clears it.
     */
    private RequestTracker requestManager = new RequestTracker();
    private UIToolbar toolbar;
    private UniverseRefreshRecyclerView recyclerView;
    private TextView addButton;
    private BabyAdapter adapter;
    private BabyInfoService babyService;
    private RecyclerRefreshController listController;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        babyService = DomainProvider.getInstance(this).getBabyInfoService();
        setContentView(R.layout.activity_my_baby_list);
        this.toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        this.recyclerView = (UniverseRefreshRecyclerView) findViewById(R.id.mRecyclerView);
        this.addButton = (TextView) findViewById(R.id.addButton);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow finishes directly without setting a result.
                finish();
            }
        });

        // The controller is created before adapter is assigned, but its first load starts only at
        // resetPageStatus at the end of this method, by which time pageCallback can use adapter
        // safely.
        listController = new RecyclerRefreshController(recyclerView, pageCallback);
        listController.showDefaultStatus();
        listController.showNetworkFailure();
        listController.setStatusView(StatusViewFactory.createEmptyView(this, R.drawable.ic_status_page_empty_baby, R.string.status_empty_page_description_baby));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addDecoration(new RecyclerViewLinearItemDecoration.LinearBuilder(this, true)
                .setSpacing(15)
                .setInnerSpacing(15)
                .build());
        // CellContext.from(this) is passed as the ImageLoader, and bind uses it for the avatars.
        adapter = new BabyAdapter(CellContext.from(this));
        adapter.setOnItemActionClickListener(itemListener);
        recyclerView.setAdapter(adapter);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNotifyByUpdate is true only when no baby is listed at the moment of the tap.
                Flight.from(BabyListActivity.this)
                        .path("user/baby/edit")
                        .withBoolean("isNotifyByUpdate", adapter.getItemCount() == 0)
                        .requestCode(1)
                        .navigate();
            }
        });


        listController.resetPageStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1 && resultCode == RESULT_OK){
            // The count is read before resetPageStatus reloads the list, so it reflects the list
            // as it was when the editor opened. Empty means nothing was listed, and in that case
            // the broadcast is sent.
            if(adapter.getItemCount() == 0){
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("baby_default_changed"));
            }
            listController.resetPageStatus();
        } else{
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listController.cancelRequests();
        requestManager.clear();
    }

    /**
     * A plain RecyclerView adapter over the whole list with no page state; setItems notifies a
     * full data change itself.
     */
    private static class BabyAdapter extends RecyclerView.Adapter {
        private OnItemActionListener actionListener;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindBabyHolder((BabyViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createBabyHolder(parent, viewType);
        }

        void setOnItemActionClickListener(OnItemActionListener actionListener) {
            this.actionListener = actionListener;
        }

        private List<BabyInfoListEntity.ItemEntity> items;
        private ImageLoader imageLoader;

        public BabyAdapter(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        public void setItems(List<BabyInfoListEntity.ItemEntity> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @NonNull
        public BabyViewHolder createBabyHolder(@NonNull ViewGroup parent, int viewType) {
            return new BabyViewHolder(this, parent);
        }

        public void bindBabyHolder(@NonNull BabyViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return org.utils.base.collection.CollectionUtils.size(items);
        }
    }

    private static class BabyViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private ImageView avatarView;
        private TextView nicknameView;
        private TextView statusView;
        private ImageView defaultCheckerView;
        private TextView deleteButton;
        private TextView editButton;
        private ImageView statusImageView;
        private BabyAdapter adapter;

        BabyViewHolder(BabyAdapter adapter, ViewGroup parent) {
            // Keeps the parent's Context so bind can format strings, and forwards clicks with
            // getAdapterPosition.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_baby, parent, false));
            this.context = parent.getContext();
            this.adapter = adapter;
            avatarView = (ImageView) itemView.findViewById(R.id.babyIconView);
            nicknameView = (TextView) itemView.findViewById(R.id.babyNicknameTextView);
            statusView = (TextView) itemView.findViewById(R.id.babyStatusTextView);
            defaultCheckerView = (ImageView) itemView.findViewById(R.id.defaultCheckerView);
            deleteButton = (TextView) itemView.findViewById(R.id.deleteButton);
            editButton = (TextView) itemView.findViewById(R.id.editButton);
            statusImageView = (ImageView) itemView.findViewById(R.id.babyStatusImageView);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.actionListener != null) {
                        adapter.actionListener.onDeleteClick(getAdapterPosition());
                    }
                }
            });
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.actionListener != null) {
                        adapter.actionListener.onEditClick(getAdapterPosition());
                    }
                }
            });
            defaultCheckerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A selected checker marks the current default, so tapping it sends no
                    // request.
                    if (!defaultCheckerView.isSelected() && adapter.actionListener != null) {
                        adapter.actionListener.onSetDefaultClick(getAdapterPosition());
                    }
                }
            });
        }

        private void bind(BabyInfoListEntity.ItemEntity item) {
            // The avatar path is turned into a URL by ImageUrls.toImageUrl and cropped to a circle
            // by Glide.
            adapter.imageLoader.request().load(ImageUrls.toImageUrl(item.getAvatar())).apply(new com.bumptech.glide.request.RequestOptions().circleCrop()).into(avatarView);
            nicknameView.setText(item.getNickName());
            int ageDay = item.getAgeDay();
            // A negative ageDay counts days to the expected date and is shown as its absolute
            // value. Zero or more is shown plus one, so birth day reads as day 1. Example: -30
            // shows 30, 0 shows 1, 99 shows 100.
            if(ageDay < 0){
                statusView.setText(context.getString(R.string.format_expected_date_of_confinement_day, Math.abs(ageDay)));
            } else{
                statusView.setText(context.getString(R.string.format_born_day, Math.abs(ageDay) + 1));
            }
            defaultCheckerView.setSelected(item.getIfDefault());
            // Values 0, 1 and 2 each pick one drawable; for any other value this method sets no
            // image.
            int state = item.getInoculationState();
            if (state == 0) {
                statusImageView.setImageResource(R.drawable.ic_baby_boy);
            } else if (state == 1) {
                statusImageView.setImageResource(R.drawable.ic_baby_girl);
            } else if (state == 2) {
                statusImageView.setImageResource(R.drawable.ic_baby_not_born);
            }
        }
    }

    /**
     * Positions are adapter positions from the row's holder, used as indices into
     * BabyAdapter.items.
     */
    private interface OnItemActionListener {
        void onDeleteClick(int position);

        void onEditClick(int position);

        void onSetDefaultClick(int position);
    }


    /**
     * The first load and refresh both fetch the entire list in one call. pullUpRequest returns
     * null, and canLoadMore reports false.
     */
    private RecyclerRefreshController.RefreshDataSource pageCallback = new RecyclerRefreshController.RefreshDataSource() {
        @Override
        public Disposable pageRequest() {
            // The add button is hidden until the first load succeeds; if it fails, the button
            // stays hidden under the empty state.
            addButton.setVisibility(View.GONE);
            return babyService.getBabyInfoList()
                    .subscribe(new Consumer<BabyInfoListEntity>() {
                        @Override
                        public void accept(BabyInfoListEntity result) {
                            addButton.setVisibility(View.VISIBLE);
                            adapter.setItems(result.getData());
                            // Called after setItems, so the list already holds the new data when
                            // the controller leaves its loading state.
                            listController.restoreState();
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            listController.showEmptyState();
                        }
                    });
        }

        @Override
        public Disposable pullUpRequest() {
            return null;
        }

        @Override
        public Disposable pullDownRequest() {
            return babyService.getBabyInfoList()
                    .subscribe(new Consumer<BabyInfoListEntity>() {
                        @Override
                        public void accept(BabyInfoListEntity result) {
                            adapter.setItems(result.getData());
                            // Refresh leaves the add button's visibility as it was.
                            listController.onRefreshFinished();
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            listController.onReload();
                        }
                    });
        }

        @Override
        public boolean canLoadMore() {
            return false;
        }
    };

    private OnItemActionListener itemListener = new OnItemActionListener() {
        @Override
        public void onDeleteClick(final int position) {
            DialogHelper.showAlert(BabyListActivity.this,
                    R.string.msg_delete_baby,
                    new DialogActionListener() {
                        @Override
                        public void onAction(@NonNull Dismissable dialog) {
                            // The entity is captured before the request is sent, so its default
                            // flag can still be checked after success, even though the list is
                            // reloaded.
                            final BabyInfoListEntity.ItemEntity entity = adapter.items.get(position);
                            babyService.deleteBabyInfo(entity.getId())
                                    .subscribe(new ResultCallback<String>() {
                                        @Override
                                        public void onSuccess(String message) {
                                            onDeleteSuccess(message);
                                        }
                                        @Override
                                        public void onSubscribe(Disposable requestCanceler) {
                                            // The loading dialog appears on subscribe and is
                                            // dismissed on both success and failure.
                                            DialogHelper.showLoading(BabyListActivity.this);
                                            requestManager.add("delete", requestCanceler);
                                        }

                                        public void onDeleteSuccess(String message) {
                                            ToastUtils.showToastText(getApplicationContext(), message);
                                            DialogHelper.dismissLoading(BabyListActivity.this);
                                            // Only deleting the baby marked as default sends the
                                            // broadcast; the reload follows either way.
                                            if(entity.getIfDefault()){
                                                LocalBroadcastManager.getInstance(BabyListActivity.this)
                                                        .sendBroadcast(new Intent("baby_default_changed"));
                                            }
                                            listController.resetPageStatus();
                                        }

                                        @Override
                                        public void onFailure(ApiError error) {
                                            DialogHelper.dismissLoading(BabyListActivity.this);
                                            ToastUtils.showToastText(getApplicationContext(), error.getErrorMessage());
                                        }
                                    });
                            // Here the alert is dismissed only after the delete request has been
                            // subscribed.
                            dialog.dismiss();
                        }

                    },
                    null);
        }

        @Override
        public void onEditClick(int position) {
            // Passes the baby's id with request code 1, so a saved edit reloads the list through
            // onActivityResult.
            Flight.from(BabyListActivity.this)
                    .path("user/baby/edit")
                    .withExtra("id", adapter.items.get(position).getId())
                    .requestCode(1)
                    .navigate();
        }

        @Override
        public void onSetDefaultClick(int position) {
            // No confirmation or loading dialog is shown. On success the change is broadcast and
            // the list reloads so the checker moves to the new default; on failure only a toast is
            // shown.
            final BabyInfoListEntity.ItemEntity entity = adapter.items.get(position);
            babyService.setDefaultBaby(entity.getId())
                    .subscribe(new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String message) {
                            onSetDefaultSuccess(message);
                        }

                        @Override
                        public void onSubscribe(Disposable requestCanceler) {
                            requestManager.add("setDefault", requestCanceler);
                        }

                        public void onSetDefaultSuccess(String message) {
                            LocalBroadcastManager.getInstance(BabyListActivity.this)
                                    .sendBroadcast(new Intent("baby_default_changed"));
                            listController.resetPageStatus();
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            ToastUtils.showToastText(getApplicationContext(), error.getErrorMessage());
                        }
                    });
        }
    };

}
