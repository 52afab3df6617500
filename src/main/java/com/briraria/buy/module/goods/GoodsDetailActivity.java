/*
 * Hosts one of three goods detail fragments, chosen by a numeric goods type, inside a status
 * layout that shows loading, failure, empty or content states. The type comes from the launching
 * intent; when it is absent (-1) the activity fetches the goods detail from the server first and
 * uses the goods_type of the response. The chosen fragment is also kept as a GoodsDetailEvent so
 * back presses can be offered to it first and, when the caller asked via readFavourite, its
 * favourite state can be returned as the result.
 */
package com.briraria.buy.module.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.GoodsDetailBean;
import com.obbemex.shop.repository.data.GoodsStateBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteGoodsRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.module.goods.newer.NewerGoodsDetailFragment;
import com.briraria.buy.module.goods.rent.RentGoodsDetailFragment;
import com.briraria.buy.module.goods.sale.SaleGoodsDetailFragment;
import com.briraria.buy.view.listener.OnPageRefreshListener;
import com.briraria.buy.view.status.DefaultStatusLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 商品详情页面
 */
public class GoodsDetailActivity extends BaseV2Activity {
    private DefaultStatusLayout mStatusLayout;
    private String goodsId;
    /**
     * -1 means no type was supplied and the type must be loaded from the server.
     */
    private int type = -1;
    /**
     * The hosted fragment seen through its GoodsDetailEvent side; null until a fragment is added
     * or restored.
     */
    private GoodsDetailEvent goodsDetailEvent;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        goodsId = getIntent().getStringExtra("goodsId");
        type = getIntent().getIntExtra("type", -1);
    }

    @Override
    protected void bindView() {
        mStatusLayout = (DefaultStatusLayout) findViewById(R.id.mStatusLayout);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mStatusLayout.setContentView(findViewById(R.id.fl_container));
        // After recreation the fragment manager has already restored the detail fragment into the
        // container; reusing it avoids adding a second fragment and a needless fetch.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (restored instanceof GoodsDetailEvent) {
            goodsDetailEvent = (GoodsDetailEvent) restored;
            mStatusLayout.notifySuccess();
            return;
        }
        if (type == -1) {
            // The fetch is registered as the status layout's refresh action, then notifyRefresh
            // puts the layout into its refresh state.
            mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
                @Override
                public void onPageRefresh() {
                    HttpHandler.create(RemoteGoodsRepository.class)
                            .getGoodsDetailV2(ServerField.getAuthorizationHeader(), goodsId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ServerTaskObserver<GoodsDetailBean>() {
                                @Override
                                public void onSuccess(GoodsDetailBean value) {
                                    // Only the type is taken from the response; the chosen
                                    // fragment receives just the goodsId.
                                    updateGoodsDetailView(value.getGoods_type());
                                }

                                @Override
                                public void onFailure(FailureBean bean) {
                                    mStatusLayout.notifyFailure();
                                }

                                @Override
                                public void onStart(Disposable disposable) {
                                    // Stores the subscription so onDestroy can hand it to
                                    // DisposableUtils; a later refresh overwrites it.
                                    mDisposable = disposable;
                                }
                            });
                }
            });
            mStatusLayout.notifyRefresh();
        } else {
            updateGoodsDetailView(type);
        }
    }

    private void updateGoodsDetailView(int type) {
        // Type mapping: 1 is sale, 2 and 4 are rent, 5 is newer goods, and any other value,
        // including a server type outside these, shows the empty state.
        if (type == 1) {
            GoodsDetailEvent fragment = new SaleGoodsDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("goodsId", goodsId);
            ((Fragment)fragment).setArguments(bundle);
            goodsDetailEvent = fragment;
            // commitNowAllowingStateLoss adds the fragment synchronously and does not throw if
            // state was already saved, which can happen when the server response arrives late.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, (Fragment) fragment)
                    .show((Fragment)fragment)
                    .commitNowAllowingStateLoss();
            mStatusLayout.notifySuccess();
        } else if (type == 2 || type == 4) {
            GoodsDetailEvent fragment = new RentGoodsDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("goodsId", goodsId);
            ((Fragment)fragment).setArguments(bundle);
            goodsDetailEvent = fragment;
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, (Fragment) fragment)
                    .show((Fragment)fragment)
                    .commitNowAllowingStateLoss();
            mStatusLayout.notifySuccess();
        } else if (type == 5) {
            GoodsDetailEvent fragment = new NewerGoodsDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("goodsId", goodsId);
            ((Fragment)fragment).setArguments(bundle);
            goodsDetailEvent = fragment;
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, (Fragment) fragment)
                    .show((Fragment)fragment)
                    .commitNowAllowingStateLoss();
            mStatusLayout.notifySuccess();
        } else {
            mStatusLayout.notifyEmpty();
        }
    }

    @Override
    public void onBackPressed() {
        // A fragment that reports it cannot take the normal back path gets the press instead of
        // the activity.
        if (goodsDetailEvent != null && !goodsDetailEvent.canBackPressed()) {
            goodsDetailEvent.onBackPressed();
        } else if (getIntent().getBooleanExtra("readFavourite", false)) {
            Intent intent = new Intent();
            GoodsStateBean goodsState = goodsDetailEvent != null ? goodsDetailEvent.getGoodsState() : null;
            // The result carries the goods id and favourite flag only when the state has a
            // non-empty id; otherwise the activity finishes without setting a result.
            if (goodsState != null && !TextUtils.isEmpty(goodsState.getGoodsId())) {
                intent.putExtra("id", goodsState.getGoodsId());
                intent.putExtra("isFavourite", goodsState.isFavourite());
                // Result code 200 is used rather than RESULT_OK, so the caller must check for 200.
                setResult(200, intent);
            }
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DisposableUtils.dispose(mDisposable);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_goods_detail;
    }

    /**
     * Written only by the fetch observer's onStart; stays null when the type came from the intent
     * or a fragment was restored.
     */
    private Disposable mDisposable;
}
