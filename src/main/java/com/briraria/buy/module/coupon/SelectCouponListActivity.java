/*
 * A screen for choosing a coupon for a goods item and quantity, both read from the launch intent.
 * A refresh asks the coupon repository for its list with state argument 0. It marks the coupon
 * chosen earlier as selected and feeds the list to SelectCouponAdapter, whose callbacks this
 * activity implements. Tapping the header returns result 200 with no coupon, and tapping a coupon
 * returns 200 carrying that bean. The footer opens the "/coupon/unused" route with the same goods
 * id and quantity. The pending request is disposed in onDestroy.
 */
package com.briraria.buy.module.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import org.utils.base.collection.CollectionUtils;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.CouponItemBean;
import com.obbemex.shop.repository.data.CouponListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteCouponRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.dalmemex.flight.Flight;

public class SelectCouponListActivity extends BaseV2Activity implements SelectCouponAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private Disposable mDisposable;
    private SelectCouponAdapter mAdapter;
    private String goodsItemId;// 商品ID
    private int number;// 商品数量
    private String selectedCouponId;// 已选中的优惠券ID

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        goodsItemId = getIntent().getStringExtra("goodsItemId");
        // A missing quantity extra becomes 0, and that value is sent to the server unchanged.
        number = getIntent().getIntExtra("number", 0);
        selectedCouponId = getIntent().getStringExtra("couponId");
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_select_coupon_list;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mAdapter = new SelectCouponAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // The refresh listener is registered before notifyRefresh, so the refresh started here
        // finds its handler in place.
        setOnRefreshListener();
        mRefreshLayout.notifyRefresh();
    }

    @Override
    protected void bindView() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HttpHandler.create(RemoteCouponRepository.class)
                        .getStateCouponList(ServerField.getAuthorizationHeader(), goodsItemId, number, 0)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<CouponListBean>() {
                            @Override
                            public void onSuccess(CouponListBean couponListBean) {
                                List<CouponItemBean> couponItemBeanList = couponListBean.getList();
                                // Marking is skipped when no coupon id was passed in or the list
                                // is empty. Only the first bean whose id matches is flagged,
                                // because the loop breaks, and the others keep what the server
                                // sent.
                                if (!TextUtils.isEmpty(selectedCouponId) && CollectionUtils.listSize(couponItemBeanList) != 0) {
                                    for (CouponItemBean couponItemBean : couponItemBeanList) {
                                        if (selectedCouponId.equals(couponItemBean.getId())) {
                                            // Changing the bean itself is what makes CouponHolder
                                            // in mode 2 show the tick for this coupon.
                                            couponItemBean.setSelected(true);
                                            break;
                                        }
                                    }
                                }

                                mAdapter.updateSource(couponItemBeanList);
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                // On failure the adapter is told, and the refresh indicator is
                                // stopped just as on success, so the spinner never stays up.
                                mAdapter.notifyFailure();
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onStart(Disposable d) {
                                mDisposable = d;
                            }
                        });
            }
        });
    }

    @Override
    public void onNotUseCouponClick() {
        // The intent carries no "coupon" extra, which is what separates choosing no coupon from
        // picking one; both use the same result code.
        setResult(200, new Intent());
        finish();
    }

    @Override
    public void onSeeUnusedCouponClick() {
        Flight.with(this)
                .path("/coupon/unused")
                .withString("goodsItemId", goodsItemId)
                .withInt("number", number)
                .out();
    }

    @Override
    public void onCouponItemClick(int position) {
        Intent intent = new Intent();
        // The putExtra overload for a bean compiles only if CouponItemBean is Serializable or
        // Parcelable. The position comes from the clicked holder and indexes the coupon list.
        intent.putExtra("coupon", mAdapter.getCouponItem(position));
        setResult(200, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the stored subscription stops a late response from touching this destroyed
        // screen.
        DisposableUtils.dispose(mDisposable);
    }
}
