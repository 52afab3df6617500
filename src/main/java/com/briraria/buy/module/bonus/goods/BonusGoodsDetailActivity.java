/*
 * Shows one bonus-mall item, identified by the "goodsId" intent extra. A refresh on the status
 * layout requests the item details. The result fills the cover carousel, the text fields and the
 * HTML detail, and the share action is revealed only after a successful load. goodsDetailBean
 * holds the last loaded item, and both the share and exchange click handlers read it. Exchanging
 * first checks login, then fetches the user's profile and compares its credit with the item price
 * before routing to the commit screen with the item packed into a CommitBonusGoodsInfo. Request
 * disposables are grouped in combineDisposable under the keys "main" and "readBonus".
 */
package com.briraria.buy.module.bonus.goods;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obbemex.shop.core.rx.CombineDisposable;
import com.obbemex.shop.repository.data.GoodsDetailBean;
import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.HttpURL;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteGoodsRepository;
import com.obbemex.shop.repository.remote.RemoteMineRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.UserCenter;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.module.bonus.commit.CommitBonusGoodsInfo;
import com.briraria.buy.module.goods.commom.GoodsImageListAdapter;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.listener.OnPageRefreshListener;
import com.briraria.buy.view.status.DefaultStatusLayout;
import com.briraria.buy.view.web.WebViewDelegate;
import com.briraria.buy.view.web.WebViewDelegateImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;

import org.dalmemex.flight.Flight;
import org.dalmemex.view.AdaptiveInfiniteViewPager;
import org.dalmemex.view.CircleIndicator;

//积分商城商品详情页面
public class BonusGoodsDetailActivity extends BaseV2Activity {
    /**
     * Item id read from the launching intent; it is sent with the detail request and put into the
     * commit payload, and getStringExtra leaves it null when the extra is absent.
     */
    private String goodsId;
    /**
     * Keyed holder for request disposables; it is created in onCreateViewBefore so it exists
     * before any listener can start a request.
     */
    private CombineDisposable combineDisposable;
    private DefaultStatusLayout mStatusLayout;
    private View actionShare;
    private AdaptiveInfiniteViewPager viewpagerGoodsCover;
    private CircleIndicator mIndicator;
    private TextView tvGoodsName;
    private TextView tvGoodsPrice;
    private TextView tvGoodsStock;
    private TextView tvFreight;
    private TextView tvExchangeNumber;
    private WebViewDelegate webViewDelegate;
    private TextView actionExchange;
    /**
     * Last successfully loaded item; null until the first detail request succeeds.
     */
    private GoodsDetailBean goodsDetailBean;
    private GoodsImageListAdapter goodsImageListAdapter;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        goodsId = getIntent().getStringExtra("goodsId");
        combineDisposable = new CombineDisposable();

    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_bonus_goods_detail;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // mStatusLayout and the other view fields are only assigned in bindView, so bindView must
        // have run before this method.
        mStatusLayout.setContentView(findViewById(R.id.mContentView));
        goodsImageListAdapter = new GoodsImageListAdapter(this);
        viewpagerGoodsCover.setAdapter(goodsImageListAdapter);
        viewpagerGoodsCover.setAutoScrollEnable(true);
        mIndicator.setViewPager(viewpagerGoodsCover);
        setPageRefreshListener();
        setOnExchangeClickListener();
        setOnShareClickListener();
        // All three listeners are installed before the status layout is asked to refresh, so the
        // refresh listener above is in place for the first detail load.
        mStatusLayout.notifyRefresh();
        
    }



    private void setPageRefreshListener() {
        mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // The detail request runs on the io scheduler and delivers on the main thread,
                // because every callback below touches views directly.
                HttpHandler.create(RemoteGoodsRepository.class)
                        .getGoodsDetailV2(ServerField.getAuthorizationHeader(), goodsId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<GoodsDetailBean>() {
                            @Override
                            public void onSuccess(GoodsDetailBean bean) {
                                // The bean is cached before updateView, so the share and exchange
                                // handlers read the same data the screen shows.
                                goodsDetailBean = bean;
                                updateView(bean);
                                // Sharing reads the cover, name and id from goodsDetailBean, so
                                // the action becomes visible only after a success and is hidden
                                // again on start and on failure.
                                actionShare.setVisibility(View.VISIBLE);
                                mStatusLayout.notifySuccess();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                mStatusLayout.notifyFailure();
                                actionShare.setVisibility(View.GONE);
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                // Hidden at the start of every refresh, so a reload that then
                                // fails does not leave the share action offering the previously
                                // loaded item.
                                actionShare.setVisibility(View.GONE);
                                combineDisposable.addDisposable("main", disposable);
                            }
                        });
            }
        });
    }

    private void setOnShareClickListener() {
        actionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share image, title and target URL all come from the cached bean, and the URL
                // is built from the bean's own id rather than the intent's goodsId.
                new DialogFactory.ShareBuilder(BonusGoodsDetailActivity.this)
                        .setImageUrl(goodsDetailBean.getGoods_cover())
                        .setContent("积分商品-积分换换")
                        .setTitle(goodsDetailBean.getGoods_name())
                        .setTargetUrl(HttpURL.getShareBonusGoodsUrl(goodsDetailBean.getId()))
                        .show();
            }
        });
    }

    private void updateView(GoodsDetailBean bean) {
        // The adapter receives the new cover list first; the pager and indicator are then notified
        // so both redraw from it, and only after that is auto-scroll restarted.
        goodsImageListAdapter.updateSource(bean.getCover_list());
        viewpagerGoodsCover.notifySetChanged();
        mIndicator.notifyDataSetChanged();
        viewpagerGoodsCover.startAutoScroll();
        tvGoodsName.setText(bean.getGoods_name());
        // Freight is formatted as money by StringFormat.chinaMoney, price goes into
        // format_bonus_point as it is, and stock and sales are turned into strings with
        // String.valueOf.
        tvFreight.setText(getString(R.string.format_post_price, StringFormat.chinaMoney(bean.getTrans_fee())));
        tvGoodsPrice.setText(getString(R.string.format_bonus_point, bean.getPrice()));
        tvGoodsStock.setText(getString(R.string.format_stock,String.valueOf(bean.getStock())));
        tvExchangeNumber.setText(getString(R.string.format_exchange_number,String.valueOf(bean.getSales())));
        webViewDelegate.loadData(bean.getDetail());
    }

    private void setOnExchangeClickListener() {
        actionExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are routed to "/passport/login" and no profile request is made.
                if (UserCenter.isLogin()) {
                    // The profile request registers its disposable under "readBonus" in onStart,
                    // and a new request is only sent while combineDisposable reports that key as
                    // disposable.
                    if (combineDisposable.isDisposable("readBonus")) {
                        HttpHandler.create(RemoteMineRepository.class)
                                .getLoginUserProfile(ServerField.getAuthorizationHeader())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<PersonalProfileBean>() {
                                    @Override
                                    public void onSuccess(PersonalProfileBean bean) {
                                        // compareTo returns -1 only when credit is below price, so
                                        // "> -1" lets an equal balance through. For example,
                                        // credit 100 against price 100 gives 0 and opens the
                                        // commit screen, while credit 99 gives -1 and shows the
                                        // not-enough toast. compareTo also ignores scale, so 100
                                        // and 100.00 count as equal.
                                        if(new BigDecimal(bean.getCredit()).compareTo(new BigDecimal(goodsDetailBean.getPrice()))>-1){
                                            // Routes to "/bonus/commit" with the intent's goodsId,
                                            // the cached cover, name and price, and a fixed 1,
                                            // packed as the serializable "goodsInfo" extra.
                                            Flight.with(BonusGoodsDetailActivity.this)
                                                    .path("/bonus/commit")
                                                    .withSerializable("goodsInfo", new CommitBonusGoodsInfo(goodsId,
                                                            goodsDetailBean.getGoods_cover(),
                                                            goodsDetailBean.getGoods_name(),
                                                            goodsDetailBean.getPrice(),
                                                            1))
                                                    .out();
                                        }else {
                                            GlobalToast.show(R.string.tip_bonus_point_not_enough);
                                        }

                                    }

                                    @Override
                                    public void onFailure(FailureBean failureBean) {
                                        GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                    }

                                    @Override
                                    public void onStart(Disposable disposable) {
                                        combineDisposable.addDisposable("readBonus", disposable);
                                    }
                                });
                    }
                } else {
                    Flight.with(BonusGoodsDetailActivity.this)
                            .path("/passport/login")
                            .out();
                }
            }
        });
    }

    @Override
    protected void bindView() {
        actionShare = findViewById(R.id.action_toolbar_share);
        mStatusLayout = findViewById(R.id.mStatusLayout);
        viewpagerGoodsCover = findViewById(R.id.viewpager_goods_cover);
        mIndicator = findViewById(R.id.mIndicator);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvGoodsPrice = findViewById(R.id.tv_goods_price);
        tvGoodsStock = findViewById(R.id.tv_goods_stock);
        tvFreight = findViewById(R.id.tv_freight);
        tvExchangeNumber = findViewById(R.id.tv_exchange_number);
        // The web view is wrapped in WebViewDelegateImpl here, so updateView only deals with the
        // delegate.
        webViewDelegate = new WebViewDelegateImpl(this, (WebView) findViewById(R.id.mWebView));
        actionExchange = findViewById(R.id.action_exchange);
    }
}
