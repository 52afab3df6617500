/*
 * Lists the goods in one package that can be reviewed, using the "packageId" intent extra, and
 * opens a review screen for the chosen item. Loading runs through a StatusLayout wrapped around
 * the list. The refresh status view added first holds the listener that requests the package's
 * goods; its callback fills the adapter and then shows either the content or a failure status. The
 * same status value is set at the end of initData and again when the review screen returns
 * RESULT_OK for request code 1. Each request's Disposable goes into a RequestTracker that
 * onDestroy clears.
 */
package com.velnenia.shop.module.service.evaluate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;

import com.velnenia.core.RequestTracker;
import com.velnenia.domain.OrderEvaluateService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.selection.SeparatorUtils;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.remote.data.OrderEvaluateEntity;
import com.velnenia.repository.remote.data.OrderEvaluateListEntity;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.itemDecoration.RecyclerViewLinearItemDecoration;
import com.velnenia.uicore.status.PageRefreshListener;
import com.velnenia.uicore.status.StatusViewFactory;
import com.velnenia.uicore.toolbar.UIToolbar;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.StatusLayout;
import org.dalmemex.flight.Flight;

import java.util.List;

public class EvaluateOrderActivity extends AbstractControlActivity {
    private UIToolbar toolbar;

    private RecyclerView recyclerView;

    private EditableEvaluateAdapter adapter;

    private StatusLayout statusHelper;

    /**
     * Collects the Disposable of each package request under a single key, so onDestroy has one
     * place to clear them.
     */
    private RequestTracker requestManager = new RequestTracker();

    private String packageId;

    private OrderEvaluateService evaluateService;

    @Override protected void initView(@Nullable Bundle savedInstanceState) {
        // Passed unchanged both to the list request and to the review screen opened from a row.
        packageId = getIntent().getStringExtra("packageId");
        evaluateService = DomainProvider.of(this).getOrderEvaluateService();
        setContentView(R.layout.activity_evaluate_order);
        toolbar = findViewById(R.id.mToolbar);
        recyclerView = findViewById(R.id.mRecyclerView);
        statusHelper = new StatusLayout(recyclerView);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        // The listener on this refresh view is the only place the package's goods are requested,
        // and it asks again each time the view invokes it.
        statusHelper.addStatusView(StatusViewFactory.createDefaultRefreshView(this, new PageRefreshListener() {
            @Override public void onPageRefresh() {
                evaluateService.listPackageEvaluates(packageId).subscribe(new ResultCallback<OrderEvaluateListEntity>() {
                    @Override public void onSuccess(OrderEvaluateListEntity orderEvaluateListEntity) {
                        onEvaluateLoaded(orderEvaluateListEntity);
                    }

                    @Override public void onSubscribe(Disposable disposable) {
                        requestManager.add("getPackageEvaluateList", disposable);
                    }

                    void onEvaluateLoaded(OrderEvaluateListEntity orderEvaluateList) {
                        // Replaces the adapter's list outright rather than appending, so after
                        // each load the rows match the latest response only.
                        adapter.entities = orderEvaluateList.getCommentGoodsList();
                        adapter.notifyDataSetChanged();
                        statusHelper.showContent();
                    }

                    @Override public void onFailure(ApiError error) {
                        // On failure the list keeps whatever rows it already held; the status
                        // changes and the error message appears as a toast.
                        statusHelper.showStatus(3);
                        ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                    }
                });
            }
        }));
        statusHelper.addStatusView(StatusViewFactory.createNetworkFailureView(this));
        statusHelper.addStatusView(StatusViewFactory.createEmptyView(this, R.mipmap.ic_launcher, R.string.status_page_description_delivery_address_empty));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each commit opens the review screen with the package id and the chosen entity, using
        // request code 1 so onActivityResult can recognise the result.
        adapter = new EditableEvaluateAdapter(CellContext.forActivity(this), new EvaluateCommitListener() {
            @Override public void commit(OrderEvaluateEntity evaluate) {
                Flight.from(EvaluateOrderActivity.this).to("service/evaluate/commit")
                        .withExtra("packageId", packageId)
                        .withExtra("info", evaluate)
                        .requestCode(1)
                        .navigate();
            }
        });
        recyclerView.addItemDecoration(new RecyclerViewLinearItemDecoration.LinearBuilder(this)
                .setOffsets(0, 0, 10, 10)
                .setInnerSpacing(10)
                .build());
        recyclerView.setAdapter(adapter);
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        // Set last, once the adapter, item decoration and toolbar are in place.
        statusHelper.showStatus(2);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        requestManager.clear();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return from the review screen (code 1, RESULT_OK) sets the same status as
        // the end of initData; any other result goes to the default handling.
        if(requestCode == 1 && resultCode == RESULT_OK) {
            statusHelper.showStatus(2);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    interface EvaluateCommitListener {
        void commit(OrderEvaluateEntity evaluate);
    }

    /**
     * Binds each OrderEvaluateEntity to a row showing the image, the name and the SKU names joined
     * with commas. The activity's load callback sets entities directly.
     */
    static class EditableEvaluateAdapter extends RecyclerView.Adapter<EditableEvaluateViewHolder> {
        private List<OrderEvaluateEntity> entities;
        private ImageLoader imageLoader;
        private EvaluateCommitListener commitListener;

        EditableEvaluateAdapter(ImageLoader imageLoader,
                                EvaluateCommitListener commitListener) {
            this.imageLoader = imageLoader;
            this.commitListener = commitListener;
        }

        @Override public @NonNull EditableEvaluateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            EditableEvaluateViewHolder holder = new EditableEvaluateViewHolder(parent);
            // The listener is attached once per holder and reads the position at click time, so it
            // follows the row when items shift. A click while the holder has no adapter position
            // is ignored.
            holder.evaluateButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if(commitListener != null && position != RecyclerView.NO_POSITION) {
                        commitListener.commit(entities.get(position));
                    }
                }
            });
            return holder;
        }

        @Override public void onBindViewHolder(@NonNull EditableEvaluateViewHolder holder, int position) {
            OrderEvaluateEntity entity = entities.get(position);
            imageLoader.request()
                    .load(ImageUrls.toImageUrl(entity.getGoodsImg()))
                    .into(holder.goodsIcon);
            holder.goodsName.setText(entity.getGoodsName());
            holder.goodsSku.setText(SeparatorUtils.toCommaSeparated(entity.getSkuInfoName()));
        }

        @Override public int getItemCount() {
            // Counted through CollectionUtils because entities stays unset until the first load
            // succeeds.
            return CollectionUtils.size(entities);
        }
    }

    /**
     * Inflates one review row and looks up its views once, so binding reuses them.
     */
    static class EditableEvaluateViewHolder extends RecyclerView.ViewHolder {

        private ImageView goodsIcon;
        private TextView goodsName;
        private TextView goodsSku;
        private TextView evaluateButton;

        EditableEvaluateViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_editable_evaluate, parent, false));
            goodsIcon = itemView.findViewById(R.id.goodsIconView);
            goodsName = itemView.findViewById(R.id.goodsNameTextView);
            goodsSku = itemView.findViewById(R.id.goodsSkuTextView);
            evaluateButton = itemView.findViewById(R.id.evaluateButton);
            evaluateButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Flight.from(EditableEvaluateViewHolder.this.itemView.getContext())
                            .to("service/evaluate/commit")
                            .navigate();
                }
            });
        }
    }
}
