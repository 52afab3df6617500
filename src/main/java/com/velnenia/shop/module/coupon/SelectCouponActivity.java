/*
 * Lets the user pick a coupon for an order and hands the choice back to the caller through
 * setResult. The order key comes from the "orderGoodsSequence" intent extra and is passed to
 * groupCouponsByStatus. Its result is split by key into a clickable usable list and a second list
 * shown under a text header. Loading is driven by the status layout: initData ends by showing the
 * refresh page, whose listener makes the request, and bindCoupons then picks between the empty
 * page and the content. Both exits return "usefulCount", so the caller can tell how many coupons
 * were usable.
 */
package com.velnenia.shop.module.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;

import com.velnenia.core.RequestTracker;
import com.velnenia.domain.CouponService;
import com.velnenia.domain.model.CouponBO;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.itemDecoration.RecyclerViewLinearItemDecoration;
import com.velnenia.uicore.status.NetworkFailureStatusView;
import com.velnenia.uicore.status.PageRefreshListener;
import com.velnenia.uicore.status.StatusViewFactory;
import com.velnenia.uicore.toolbar.UIToolbar;

import java.util.List;

import org.b.a.statusbar.StatusLayout;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

public class SelectCouponActivity extends AbstractControlActivity {
    private UIToolbar toolbar;
    private RecyclerView recyclerView;
    private StatusLayout statusHelper;
    private TextView noUseCouponView;
    private CouponAdapter usableAdapter;
    private UnusableCouponAdapter unusableAdapter;
    private CouponAdapter disabledAdapter;
    private CouponService couponService;
    /**
     * Read once in initView; it is the only argument of every coupon request.
     */
    private String orderGoodsSequence;
    /**
     * Holds the list request's disposable under the "list" key; onDestroy clears it.
     */
    private RequestTracker requestDisposables = new RequestTracker();

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        couponService = DomainProvider.from(this).getCouponService();
        orderGoodsSequence = getIntent().getStringExtra("orderGoodsSequence");
        setContentView(R.layout.activity_select_coupon);
        toolbar = findViewById(R.id.mToolbar);
        recyclerView = findViewById(R.id.mRecyclerView);
        noUseCouponView = findViewById(R.id.noUseCoupon);
        // Wraps the list so status pages can replace it; the status views themselves are added in
        // initData.
        statusHelper = new StatusLayout(recyclerView);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        statusHelper.addStatusView(new NetworkFailureStatusView(this));
        statusHelper.addStatusView(StatusViewFactory.createDefaultRefreshView(this, new PageRefreshListener() {
            @Override
            public void onPageRefresh() {
                couponService.groupCouponsByStatus(orderGoodsSequence)
                        .subscribe(new ResultCallback<SparseArray<List<CouponBO>>>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                requestDisposables.add("list", disposable);
                                // The no-coupon button is hidden while a load runs, so it cannot
                                // be tapped before the list outcome is known.
                                noUseCouponView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess(SparseArray<List<CouponBO>> data) {
                                bindCoupons(data);
                            }

                            public void bindCoupons(SparseArray<List<CouponBO>> data) {
                                // Key 0 fills the usable, clickable list; key 1 fills the list
                                // placed after the header.
                                usableAdapter.setCoupons(data.get(0));
                                disabledAdapter.setCoupons(data.get(1));
                                // The header row appears only when the second list has at least
                                // one coupon.
                                unusableAdapter.setUnusableVisible(disabledAdapter.getItemCount() != 0);
                                // Example: 0 usable coupons and 2 in the second list still shows
                                // the content, the header and the button. Only when both lists are
                                // empty is the empty page shown and the button left hidden.
                                if(usableAdapter.getItemCount() == 0 && disabledAdapter.getItemCount() == 0) {
                                    // empty page
                                    statusHelper.showStatus(0);
                                    noUseCouponView.setVisibility(View.GONE);
                                } else {
                                    statusHelper.showContent();
                                    noUseCouponView.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(ApiError apiError) {
                                // A failed request shows status 3 and a toast with the server
                                // message; the button stays hidden from onSubscribe.
                                statusHelper.showStatus(3);
                                ToastUtils.showToastText(getApplicationContext(), apiError.getErrorMessage());
                            }
                        });

            }
        }));
        statusHelper.addStatusView(StatusViewFactory.createEmptyView(this, R.drawable.ic_status_page_empty_coupon, R.string.status_empty_page_coupon));
        recyclerView.addItemDecoration(new RecyclerViewLinearItemDecoration.LinearBuilder(this, true)
                .setOffsets(15,15,15,15)
                .setInnerSpacing(15)
                .build());
        // Cells stack in the order they are added: usable coupons, the header row, then the second
        // list, so the header sits between them.
        ViewCellAdapter adapter = new ViewCellAdapter(this);
        usableAdapter = new CouponAdapter(CellContext.from(this));
        usableAdapter.setOnItemClickListener(new CouponAdapter.OnCouponClickListener() {
            @Override
            public void onCouponClick(CouponBO couponBO) {
                // The picked coupon goes back together with the number of usable coupons at that
                // moment.
                Intent intent = new Intent();
                intent.putExtra("coupon", couponBO);
                intent.putExtra("usefulCount", usableAdapter.getItemCount());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        adapter.addCell(usableAdapter, "coupon1");
        unusableAdapter = new UnusableCouponAdapter();
        adapter.addCell(unusableAdapter);
        disabledAdapter = new CouponAdapter(CellContext.from(this));
        adapter.addCell(disabledAdapter, "coupon2");
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noUseCouponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While any status page is up, for example the empty or failure page, the caller
                // receives -1 instead of a count.
                Intent intent = new Intent();
                // -1 means the content is shown
                if(statusHelper.getCurrentStatus() == -1) {
                    intent.putExtra("usefulCount", usableAdapter.getItemCount());
                } else {
                    intent.putExtra("usefulCount", -1);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        // shows the refresh page, which loads the coupons
        statusHelper.showStatus(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the tracker after the base teardown; it holds the disposable from the latest list
        // request.
        requestDisposables.clear();
    }

    /**
     * Keeps the TextView typed, so the header adapter can style it without casting.
     */
    static class CouponTextHolder extends CellHolder {
        private TextView textView;

        public CouponTextHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    /**
     * Header cell with zero or one row. bindHolder is empty, because createHolder sets the fixed
     * text and style once when the row is made.
     */
    private static class UnusableCouponAdapter extends CellAdapter{
        private boolean unusableVisible;
        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CouponTextHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return createHolder(inflater, parent, viewType);
        }

        public void setUnusableVisible(boolean unusableVisible) {
            this.unusableVisible = unusableVisible;
            // notifyChanged makes the enclosing cell adapter pick up the new row count.
            notifyChanged();
        }

        public void bindHolder(CouponTextHolder holder, int position) {

        }

        public CouponTextHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            // Builds the row in code: full width, wrapped height, size 17, centred, a fixed label
            // and a dark grey colour.
            CouponTextHolder holder = new CouponTextHolder(new TextView(inflater.getContext()));
            holder.textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.textView.setTextSize(17);
            holder.textView.setGravity(Gravity.CENTER);
            holder.textView.setText("不可使用优惠券");
            holder.textView.setTextColor(0xFF333333);
            return holder;
        }

        @Override
        public int getItemCount() {
            // The flag is read only here, so toggling it changes the row count between 0 and 1.
            return unusableVisible ? 1 : 0;
        }
    }
}
