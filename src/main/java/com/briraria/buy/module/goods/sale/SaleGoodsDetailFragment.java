/*
 * Shows one sale item, chosen by the "goodsId" argument, and lets the user favourite, share, claim
 * coupons, chat, add to cart or buy at once. The status layout's refresh listener fetches the
 * detail and the cart count. A successful detail is stored in goodsDetailBean, and updateView
 * spreads it over the carousel, price texts, service and coupon windows, the buy window and a
 * three-page tab pager. Click handlers read that stored bean. Each request keeps its Disposable in
 * combineDisposable under a string key, disposed in onDestroyView, and SimpleEventBus delivers
 * login and cart-count changes.
 */
package com.briraria.buy.module.goods.sale;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.helpdesk.easeui.message.GoodsMessageInfo;
import com.obbemex.shop.core.rx.CombineDisposable;
import org.utils.base.collection.CollectionUtils;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.CouponItemBean;
import com.obbemex.shop.repository.data.GoodsDetailBean;
import com.obbemex.shop.repository.data.GoodsStateBean;
import com.obbemex.shop.repository.data.ShopCartDetail;
import com.obbemex.shop.repository.data.ShopCartNumberBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.HttpURL;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteCouponRepository;
import com.obbemex.shop.repository.remote.RemoteGoodsRepository;
import com.obbemex.shop.repository.remote.RemoteShopCartRepository;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.UserCenter;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.module.coupon.CouponHolder;
import com.briraria.buy.module.goods.GoodsDetailEvent;
import com.briraria.buy.module.goods.comment.GoodsCommentListFragment;
import com.briraria.buy.module.goods.commom.GoodsContentDetailFragment;
import com.briraria.buy.module.goods.commom.GoodsImageListAdapter;
import com.briraria.buy.module.goods.coupon.GoodsCouponListWindow;
import com.briraria.buy.module.goods.faq.GoodsFAQListFragment;
import com.briraria.buy.module.goods.service.GoodsServiceListAdapter;
import com.briraria.buy.module.goods.service.GoodsServiceListWindow;
import com.briraria.buy.module.im.IMService;
import com.briraria.buy.module.order.CommitOrderInfoBean;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.util.event.EventHelper;
import com.briraria.buy.util.observer.OnLoginChangedListener;
import com.briraria.buy.util.observer.OnShopcartNumberChangedListener;
import com.briraria.buy.util.observer.SimpleEventBus;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.listener.OnPageRefreshListener;
import com.briraria.buy.view.status.DefaultStatusLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dalmemex.flight.Flight;
import org.dalmemex.view.CircleIndicator;
import org.dalmemex.view.InfiniteViewPager;
import org.dalmemex.view.SimpleFlexboxView;
import org.utils.base.collection.Lists;
import org.utils.base.view.StatusBar;

/**
 * GoodsDetailEvent is served through getGoodsState. The two listener interfaces are served through
 * onShopCartNumberChanged and onLoginChanged, which SimpleEventBus can reach after register(this)
 * in onCreate.
 */
public class SaleGoodsDetailFragment extends BaseV2Fragment implements GoodsDetailEvent, OnShopcartNumberChangedListener,
        OnLoginChangedListener {

    private DefaultStatusLayout mStatusLayout;
    private FreeToolbar mToolbar;
    private View actionFavourite;
    private View actionShare;
    //  租赁商品入口
    private View actionGoRentGoods;
    private CircleIndicator mCircleIndicator;
    private InfiniteViewPager coverViewPager;
    private TextView tvLabelGoods;
    private TextView tvGoodsName;
    private TextView tvSalePrice;
    private TextView tvPostPrice;
    private TextView tvStock;
    private TextView tvSaleQuantity;
    private SimpleFlexboxView flxService;
    private View actionServiceList;
    private View actionCoupon;
    private TextView tvCouponDescription;
    private SmartTabLayout mTabLayout;

    private ViewPager mViewPager;
    private View actionBuy;
    private View actionJoinShopCart;
    private TextView tvGoodsPutOff;

    /**
     * Read from the arguments in onCreate. It is sent with the detail request, the cart join and
     * the comment page, so it must be set before the first refresh.
     */
    private String goodsId;
    /**
     * Null until the first detail request succeeds, then replaced on each successful refresh. The
     * favourite, share, chat, rent-link, buy-back and coupon handlers all read it. Favourite
     * toggling also changes it in place, so getGoodsState reports the new flag.
     */
    private GoodsDetailBean goodsDetailBean;
    private GoodsImageListAdapter goodsImageListAdapter;
    private GoodsServiceListAdapter goodsServiceListAdapter;
    private GoodsServiceListWindow goodsServiceListWindow;
    private GoodsCouponListWindow couponListWindow;
    /**
     * Shared by the buy and join-cart buttons. Its commit callback, set in
     * setOnCommitBuyClickListener, chooses between the cart and the order path by the type it
     * receives.
     */
    private SaleGoodsWindow saleGoodsWindow;
    private TextView tvShopCartQuantity;
    private TextView tvMaxBuyBackPrice;
    private TextView tvMaxBuyBackPriceLabel;
    private TextView tvMaxBuyBackPriceViewRule;
    private View buyBackPriceContainer;

    /**
     * Holds requests by key: "main", "coupon", "favourite", "shopcart" and "shopcartNumber". The
     * coupon and favourite handlers check their key with isDisposable before starting a new
     * request.
     */
    private CombineDisposable combineDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle
        // that holds "goodsId".
        this.goodsId = getArguments().getString("goodsId");
        // This registration is undone in onDestroyView, so bus events reach this fragment between
        // those two calls.
        SimpleEventBus.getInstance().register(this);
        combineDisposable = new CombineDisposable();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mStatusLayout.setContentView(findViewById(R.id.mContentView));
        // mutate() gives this toolbar background its own drawable state, so alpha 0 (fully
        // transparent) does not spread to other views that share the drawable. DefaultAppBarScroll
        // raises the alpha again as the page scrolls.
        mToolbar.getBackground().mutate().setAlpha(0);
        // The favourite, share and rent entries stay hidden until data arrives. The refresh
        // success path shows the first two, and updateView decides the rent entry.
        actionFavourite.setVisibility(View.GONE);
        actionShare.setVisibility(View.GONE);
        actionGoRentGoods.setVisibility(View.GONE);
        goodsImageListAdapter = new GoodsImageListAdapter(getContext());
        coverViewPager.setAdapter(goodsImageListAdapter);
        // Auto-scroll is only enabled here. It is started in updateView once the cover list has
        // been loaded.
        coverViewPager.setAutoScrollEnable(true);
        mCircleIndicator.setViewPager(coverViewPager);

        goodsServiceListWindow = new GoodsServiceListWindow(getContext());
        goodsServiceListAdapter = new GoodsServiceListAdapter();
        flxService.setAdapter(goodsServiceListAdapter);

        couponListWindow = new GoodsCouponListWindow(getContext());

        // These windows are built before the listener setters below, because those setters attach
        // callbacks to couponListWindow and saleGoodsWindow.
        saleGoodsWindow = new SaleGoodsWindow(getContext());

        AppBarLayout appBarLayout =(AppBarLayout) findViewById(R.id.mAppBarLayout);
        // Passes each app-bar offset change to DefaultAppBarScroll, which turns the tab bar's
        // screen position into the toolbar's background alpha.
        appBarLayout.addOnOffsetChangedListener(new DefaultAppBarScroll(getContext()));
        mToolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Order matters only for the setters that reach into the windows created above; the others
        // just attach click handlers to bound views.
        setOnShareClickListener();
        setOnServiceListClickListener();
        setOnBuyClickListener();
        setOnCommitBuyClickListener();
        setPageRefreshListener();
        setOnFavouriteClickListener();
        setOnJoinShopCartListener();
        setOnGoShopCartListener();
        setOnCouponClickListener();
        setOnCouponReceiverItemClickListener();
        setOnCustomerServiceClickListener();
        setOnGoRentGoodsListener();
        // Tapping the buy-back row opens the "/web" route with a rule URL built from the loaded
        // item. Before the first load goodsDetailBean is null and the tap does nothing.
        buyBackPriceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsDetailBean != null){
                    Flight.with(SaleGoodsDetailFragment.this)
                            .path("/web")
                            .withString("url", HttpURL.getBackRuleUrl(goodsDetailBean.getBuy_back_rule()))
                            .out();
                }
            }
        });
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load through the status layout. The page-refresh listener it depends on
        // was attached in onViewCreated, which runs before onActivityCreated.
        this.mStatusLayout.notifyRefresh();
    }

    /**
     * Each refresh sends two independent requests. One is the item detail, tracked under the
     * "main" key; the other is the cart count through observerShopCartNumber, which only runs for
     * logged-in users.
     */
    private void setPageRefreshListener() {
        mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // A fresh request is built on each refresh. It runs on the io scheduler and
                // delivers its callbacks on the main thread, so the callbacks can touch views
                // directly.
                HttpHandler.create(RemoteGoodsRepository.class)
                        .getGoodsDetailV2(ServerField.getAuthorizationHeader(), goodsId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<GoodsDetailBean>() {
                            @Override
                            public void onSuccess(GoodsDetailBean goodsDetailBean) {
                                // The field is set before updateView because updateView ends by
                                // reading this.goodsDetailBean for the comment count.
                                SaleGoodsDetailFragment.this.goodsDetailBean = goodsDetailBean;
                                updateView(goodsDetailBean);
                                actionFavourite.setVisibility(View.VISIBLE);
                                actionShare.setVisibility(View.VISIBLE);
                                mStatusLayout.notifySuccess();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // On failure the toolbar actions are hidden again, so their
                                // handlers, which read goodsDetailBean, can't be tapped from a
                                // failed page.
                                mStatusLayout.notifyFailure();
                                actionFavourite.setVisibility(View.GONE);
                                actionShare.setVisibility(View.GONE);
                                actionGoRentGoods.setVisibility(View.GONE);
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                combineDisposable.addDisposable("main", disposable);
                            }
                        });
                // Started right after subscribing to the detail request, so both requests run side
                // by side rather than one after the other.
                observerShopCartNumber();
            }
        });
    }

    private void setOnServiceListClickListener() {
        actionServiceList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service window was filled in updateView with the same list that drives the
                // flex row, and it is anchored on the row it opens from.
                goodsServiceListWindow.show(actionServiceList);
            }
        });
    }

    private void setOnCouponClickListener() {
        // R.id.action_coupon is the same view that bindView stores as actionCoupon, which also
        // serves as the anchor for the window.
        findViewById(R.id.action_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponListWindow.show(actionCoupon);
            }
        });
    }

    private void setOnCouponReceiverItemClickListener() {
        couponListWindow.setOnCouponReceiverItemClickListener(new CouponHolder.OnCouponItemClickListener() {
            @Override
            public void onCouponItemClick(final int position) {
                // Guests are sent to the login route instead of claiming. The position indexes
                // goodsDetailBean.getCoupon_list(), which is the same list handed to
                // couponListWindow in updateView, so window rows and list items line up.
                if (UserCenter.isLogin()) {
                    // A claim starts only when isDisposable reports true for the "coupon" key, the
                    // key each claim registers under in onStart.
                    if (combineDisposable.isDisposable("coupon")) {
                        HttpHandler.create(RemoteCouponRepository.class)
                                .drawCoupon(ServerField.getAuthorizationHeader(), goodsDetailBean.getCoupon_list().get(position).getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                        GlobalToast.show(R.string.msg_success_receive);
                                        // Marks the local coupon item as already held and redraws
                                        // only that row, rather than reloading the whole page.
                                        couponListWindow.getCouponItem(position)
                                                .setIs_exist(ServerField.booleanValue(true));
                                        couponListWindow.notifyItemChange(position);
                                    }

                                    @Override
                                    public void onFailure(FailureBean failureBean) {
                                        GlobalToast.show(failureBean.failureMessage(getContext()));
                                    }

                                    @Override
                                    public void onStart(Disposable disposable) {
                                        combineDisposable.addDisposable("coupon", disposable);
                                    }
                                });
                    }
                } else {
                    Flight.with(SaleGoodsDetailFragment.this)
                            .path("/passport/login")
                            .out();
                }
            }
        });
    }

    private void setOnJoinShopCartListener() {
        actionJoinShopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the spec window in mode 0, which the commit listener handles as joining
                // the cart.
                saleGoodsWindow.show(actionJoinShopCart, 0);
            }
        });
    }

    //  客服
    private void setOnCustomerServiceClickListener() {
        findViewById(R.id.action_customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat request carries a goods card built from the loaded goodsDetailBean,
                // with its cover, id, name, price, remark and type.
                Flight.with(SaleGoodsDetailFragment.this)
                        .path("/im/chat")
                        .withParcelable("extra_agent_info", IMService.createAgentIdentity(""))
                        .withParcelable("extra_visitor_info", IMService.createVisitorInfo())
                        .withBoolean("extra_show_nick", true)
                        .withParcelable("extra_local_message", new GoodsMessageInfo()
                                        .goodsCover(goodsDetailBean.getGoods_cover())
                                        .goodsId(goodsDetailBean.getId())
                                        .goodsName(goodsDetailBean.getGoods_name())
                                        .goodsPrice(goodsDetailBean.getPrice())
                                        .goodsRemark(goodsDetailBean.getRemark())
                                        .goodsType(goodsDetailBean.getGoods_type())
                        )
                        .out();
            }
        });
    }

    private void setOnBuyClickListener() {
        actionBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1, which the commit listener handles as buy-now. Like mode 0, the window is
                // anchored on the join-cart button.
                saleGoodsWindow.show(actionJoinShopCart, 1);
            }
        });
    }

    private void setOnGoShopCartListener() {
        findViewById(R.id.action_go_shop_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.with(SaleGoodsDetailFragment.this).path("/app/shopcart").out();
            }
        });
    }

    private void setOnGoRentGoodsListener() {
        actionGoRentGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the linked rental item by its refer id. This button is only made visible
                // in updateView when ServerField.isValidateId accepts that id.
                Flight.with(SaleGoodsDetailFragment.this)
                        .path("/goods/home")
                        .withString("goodsId", goodsDetailBean.getRefer_goods_id())
                        .out();
            }
        });
    }

    private void setOnCommitBuyClickListener() {
        saleGoodsWindow.setCommitClickListener(new SaleGoodsWindow.OnCommitClickListener() {
            @Override
            public void onCommitClick(final CommitOrderInfoBean commitOrderInfoBean, int type) {
                // Both commit paths require login. For a guest the window stays open and the login
                // route is opened instead.
                if (UserCenter.isLogin()) {
                    switch (type) {
                        // join shop cart
                        case 0:
                            // commitOrderInfoBean.getNumber() is text, so it must parse as an int.
                            // For example, "2" adds two units of the chosen spec id to the cart.
                            HttpHandler.create(RemoteShopCartRepository.class)
                                    .joinShopCart(ServerField.getAuthorizationHeader()
                                            , goodsId
                                            , Integer.parseInt(commitOrderInfoBean.getNumber())
                                            , commitOrderInfoBean.getGoodsAttrId())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ServerTaskObserver<String>() {
                                        @Override
                                        public void onSuccess(String s) {
                                            // On success the window closes and the count is
                                            // reloaded here. "shop_cart_number_changed" is also
                                            // posted for other listeners.
                                            saleGoodsWindow.dismiss(true);
                                            GlobalToast.show(R.string.msg_join_shop_cart_success);
                                            observerShopCartNumber();
                                            EventHelper.simplePost("shop_cart_number_changed");
                                        }

                                        @Override
                                        public void onFailure(FailureBean failureBean) {
                                            GlobalToast.show(failureBean.failureMessage(getContext()));
                                        }

                                        @Override
                                        public void onStart(Disposable disposable) {
                                            combineDisposable.addDisposable("shopcart", disposable);
                                        }
                                    });
                            break;
                        // buy now
                        case 1:
                            // Buy-now sends no request. It packs the chosen spec into a single
                            // ShopCartDetail and opens the order commit route with type 0 and that
                            // one-item list.
                            saleGoodsWindow.dismiss(true);
                            ShopCartDetail shopCartDetail = new ShopCartDetail();
                            shopCartDetail.setIs_buy_back(commitOrderInfoBean.getIs_buy_back());
                            shopCartDetail.setGoods_images(commitOrderInfoBean.getGoodsImgUrl());
                            shopCartDetail.setNumber(Integer.parseInt(commitOrderInfoBean.getNumber()));
                            // The price text goes through Double.valueOf, and the number text is
                            // parsed twice, once as the number and once as the selected count. For
                            // example, number "3" and price "19.9" give number 3, selected 3 and
                            // price 19.9.
                            shopCartDetail.setPrice(Double.valueOf(commitOrderInfoBean.getPrice()));
                            shopCartDetail.setGoods_item_id(commitOrderInfoBean.getGoodsAttrId());
                            shopCartDetail.setGoods_name(commitOrderInfoBean.getGoodsName());
                            shopCartDetail.setGoods_id(commitOrderInfoBean.getGoodsId());
                            shopCartDetail.setGoods_attr(commitOrderInfoBean.getSpec());
                            shopCartDetail.setSelectedGoodNum(Integer.parseInt(commitOrderInfoBean.getNumber()));
                            List<ShopCartDetail> shopCartDetailList = new ArrayList<>();
                            shopCartDetailList.add(shopCartDetail);
                            // The list is an ArrayList, which is Serializable, so the cast for
                            // withSerializable holds.
                            Flight.with(SaleGoodsDetailFragment.this)
                                    .path("/order/sale/commit")
                                    .withInt("type", 0)
                                    .withSerializable("goodsList", (Serializable) shopCartDetailList)
                                    .out();
                            break;
                    }
                } else {
                    Flight.with(SaleGoodsDetailFragment.this)
                            .path("/passport/login")
                            .out();
                }
            }
        });
    }


    private void setOnFavouriteClickListener() {
        actionFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserCenter.isLogin()) {
                    // Favouriting and cancelling both register under the "favourite" key, so a
                    // single guard covers both directions of the toggle.
                    if (combineDisposable.isDisposable("favourite")) {
                        // The button's selected state decides the direction. Unselected sends
                        // favourite, selected sends cancel, and both requests send the type
                        // "sale_goods".
                        if (!actionFavourite.isSelected()) {
                            HttpHandler.create(RemoteGoodsRepository.class)
                                    .favouriteGoods(ServerField.getAuthorizationHeader(), "sale_goods"
                                            , goodsDetailBean.getId())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ServerTaskObserver<String>() {
                                        @Override
                                        public void onSuccess(String object) {
                                            // The bean and the button are updated together, so
                                            // getGoodsState and the next tap agree with the server
                                            // result.
                                            goodsDetailBean.setFavorite(true);
                                            actionFavourite.setSelected(true);
                                            GlobalToast.show(R.string.msg_success_favourite);
                                        }

                                        @Override
                                        public void onFailure(FailureBean failureBean) {
                                            GlobalToast.show(failureBean.failureMessage(getContext()));
                                        }

                                        @Override
                                        public void onStart(Disposable disposable) {
                                            combineDisposable.addDisposable("favourite", disposable);
                                        }
                                    });
                        } else {
                            HttpHandler.create(RemoteGoodsRepository.class)
                                    .cancelFavouriteGoods(ServerField.getAuthorizationHeader()
                                            , "sale_goods"
                                            , goodsDetailBean.getId())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ServerTaskObserver<String>() {
                                        @Override
                                        public void onSuccess(String object) {
                                            // Mirror of the favourite path: the bean flag and the
                                            // button are cleared together after the server
                                            // confirms the cancel.
                                            goodsDetailBean.setFavorite(false);
                                            actionFavourite.setSelected(false);
                                            GlobalToast.show(R.string.msg_success_favourite_cancel);
                                        }

                                        @Override
                                        public void onFailure(FailureBean failureBean) {
                                            GlobalToast.show(failureBean.failureMessage(getContext()));
                                        }

                                        @Override
                                        public void onStart(Disposable disposable) {
                                            combineDisposable.addDisposable("favourite", disposable);
                                        }
                                    });
                        }
                    }
                } else {
                    Flight.with(SaleGoodsDetailFragment.this)
                            .path("/passport/login")
                            .out();
                }
            }
        });
    }

    private void setOnShareClickListener() {
        actionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share card uses the cover image, the remark passed through
                // StringFormat.ellipsize with limit 30, the name, and a share URL built from the
                // id and the goods type.
                new DialogFactory.ShareBuilder(getContext())
                        .setImageUrl(goodsDetailBean.getGoods_cover())
                        .setContent(StringFormat.ellipsize(goodsDetailBean.getRemark(), 30))
                        .setTitle(goodsDetailBean.getGoods_name())
                        .setTargetUrl(HttpURL.getShareGoodsUrl(goodsDetailBean.getId(),
                                String.valueOf(goodsDetailBean.getGoods_type())))
                        .show();
            }
        });
    }

    /**
     * Only called from the refresh success path, with the bean that was just stored in the field.
     */
    private void updateView(GoodsDetailBean goodsDetailBean) {

        actionFavourite.setSelected(goodsDetailBean.isFavorite());

        // The adapter gets its new source before the pager and indicator are notified, and
        // auto-scroll starts only after that.
        goodsImageListAdapter.updateSource(goodsDetailBean.getCover_list());
        coverViewPager.notifySetChanged();
        mCircleIndicator.notifyDataSetChanged();
        coverViewPager.startAutoScroll();

        updateGoodsProfileView(goodsDetailBean);

        // The service row is hidden when listSize gives 0, yet both the adapter and the window
        // still receive the list.
        if (CollectionUtils.listSize(goodsDetailBean.getServer_list()) == 0) {
            actionServiceList.setVisibility(View.GONE);
        } else {
            actionServiceList.setVisibility(View.VISIBLE);
        }
        goodsServiceListAdapter.updateSource(goodsDetailBean.getServer_list());
        goodsServiceListWindow.updateSource(goodsDetailBean.getServer_list());

        List<CouponItemBean> couponItemBeanList = goodsDetailBean.getCoupon_list();
        couponListWindow.updateSource(couponItemBeanList);

        // With no coupons the row is disabled and hidden and a hint is set. Otherwise each name is
        // followed by a space, so names "A" and "B" give "A B ", which is ellipsized to 15.
        if (CollectionUtils.listSize(couponItemBeanList) == 0) {
            actionCoupon.setEnabled(false);
            actionCoupon.setVisibility(View.GONE);
            tvCouponDescription.setHint(R.string.tip_no_useful_coupon);
        } else {
            actionCoupon.setEnabled(true);
            actionCoupon.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            for (CouponItemBean item : couponItemBeanList) {
                builder.append(item.getName());
                builder.append(" ");
            }
            tvCouponDescription.setText(StringFormat.ellipsize(builder.toString(), 15));
        }

        //  租赁商品Id
        if (ServerField.isValidateId(goodsDetailBean.getRefer_goods_id())) {
            actionGoRentGoods.setVisibility(View.VISIBLE);
        } else {
            actionGoRentGoods.setVisibility(View.GONE);
        }

        //商品是否已经下架
        if (!ServerField.booleanValue(goodsDetailBean.getState())) {
            actionBuy.setVisibility(View.GONE);
            actionJoinShopCart.setVisibility(View.GONE);
            tvGoodsPutOff.setVisibility(View.VISIBLE);
            tvGoodsPutOff.setText(R.string.pull_off_shelves);
        } else {
            //判断是否售罄
            List<GoodsDetailBean.GoodsItemBean> goodsItemBeanList = goodsDetailBean.getGoods_item_list();
            // Sold out means no spec item has a stock other than 0, and an empty item list also
            // counts as sold out. For example, stocks [0, 0] mean sold out, while [0, 5] stop the
            // loop at 5 and show both buttons.
            boolean isSellOut = true;
            if (Lists.size(goodsItemBeanList) == 0) {
                isSellOut = true;
            } else {
                for (GoodsDetailBean.GoodsItemBean item : goodsItemBeanList) {
                    if (item.getStock() != 0) {
                        isSellOut = false;
                        break;
                    }
                }
            }

            if (isSellOut) {
                actionBuy.setVisibility(View.GONE);
                actionJoinShopCart.setVisibility(View.GONE);
                tvGoodsPutOff.setVisibility(View.VISIBLE);
                tvGoodsPutOff.setText(R.string.sell_out);
            } else {
                actionBuy.setVisibility(View.VISIBLE);
                actionJoinShopCart.setVisibility(View.VISIBLE);
                tvGoodsPutOff.setVisibility(View.GONE);
            }
        }

        // A new holder, adapter and set of child pages are built on every refresh from the detail
        // text, the goods id and the consult list.
        PageDataBean pageDataBean = new PageDataBean();
        pageDataBean.detail = goodsDetailBean.getDetail();
        pageDataBean.goodsId = goodsId;
        pageDataBean.list = goodsDetailBean.getConsult_list();
        // A limit of 3 covers every page (getCount is 3), so once the pages are created they stay
        // alive while the user swipes.
        mViewPager.setOffscreenPageLimit(3);
        GoodsPagerAdapter goodsPagerAdapter = new GoodsPagerAdapter(getChildFragmentManager(), pageDataBean);
        mViewPager.setAdapter(goodsPagerAdapter);
        mTabLayout.setViewPager(mViewPager);

        // The buy window receives the whole bean, including spec items, before any purchase tap
        // can open it.
        saleGoodsWindow.updateSource(goodsDetailBean);

        // Reads the field rather than the parameter; in the refresh path both refer to the same
        // object.
        onUpdateCommentTab(this.goodsDetailBean.getEvaluates());
    }

    /**
     * Before the first load this returns an empty GoodsStateBean with nothing set.
     */
    @Override
    public GoodsStateBean getGoodsState() {
        GoodsStateBean goodsStateBean = new GoodsStateBean();
        if (this.goodsDetailBean == null) {
            return goodsStateBean;
        }
        goodsStateBean.setGoodsId(this.goodsDetailBean.getId());
        goodsStateBean.setFavourite(this.goodsDetailBean.isFavorite());
        goodsStateBean.setType(this.goodsDetailBean.getGoods_type());
        return goodsStateBean;
    }

    private void updateGoodsProfileView(GoodsDetailBean goodsDetailBean) {
        tvLabelGoods.setText(goodsDetailBean.getRemark());
        tvGoodsName.setText(goodsDetailBean.getGoods_name());
        tvPostPrice.setText(StringFormat.chinaMoney(goodsDetailBean.getTrans_fee()));
        tvSalePrice.setText(StringFormat.chinaMoney(goodsDetailBean.getPrice()));
        tvStock.setText(getString(R.string.format_stock, String.valueOf(goodsDetailBean.getStock())));
        tvSaleQuantity.setText(getString(R.string.format_sale_quantity, String.valueOf(goodsDetailBean.getSales())));

        // Any non-empty flag other than "0" enables buy-back. "1" shows the container with the
        // maximum buy-back price, while "" or "0" hides it.
        boolean isCanBuyBack = !TextUtils.isEmpty(goodsDetailBean.getIs_buy_back())
                && !"0".equals(goodsDetailBean.getIs_buy_back());

        if (isCanBuyBack) {
            buyBackPriceContainer.setVisibility(View.VISIBLE);
            tvMaxBuyBackPrice.setText(StringFormat.chinaMoney(goodsDetailBean.getMax_buy_back_price()));
        } else {
            buyBackPriceContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing for guests. For a logged-in user the count is sent through SimpleEventBus, and
     * this fragment's onShopCartNumberChanged updates the badge.
     */
    private void observerShopCartNumber() {
        if (UserCenter.isLogin()) {
            HttpHandler.create(RemoteShopCartRepository.class)
                    .getShopCartNumber(ServerField.getAuthorizationHeader())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ServerTaskObserver<ShopCartNumberBean>() {
                        @Override
                        public void onSuccess(ShopCartNumberBean shopCartNumberBean) {
                            SimpleEventBus.getInstance().notifyShopCartNumberChanged(shopCartNumberBean.getTotalCount());
                        }

                        @Override
                        public void onFailure(FailureBean failureBean) {
                            GlobalToast.show(failureBean.failureMessage(getContext()));
                        }

                        @Override
                        public void onStart(Disposable disposable) {
                            combineDisposable.addDisposable("shopcartNumber", disposable);
                        }
                    });
        }
    }

    /**
     * Tab 1 is the comment page in GoodsPagerAdapter. Its tab view is cast to TextView and
     * retitled with the count, for example 12 filled into format_comment.
     */
    public void onUpdateCommentTab(int commentCount) {
        TextView tvTab = (TextView) mTabLayout.getTabAt(1);
        tvTab.setText(getString(R.string.format_comment, commentCount));
    }

    /**
     * Carries the data the three child pages need from a single refresh into GoodsPagerAdapter.
     */
    private static class PageDataBean {
        private String detail;
        private String goodsId;
        private List<GoodsDetailBean.ConsultBean> list;
    }

    private static class GoodsPagerAdapter extends FragmentPagerAdapter {
        private PageDataBean pageDataBean;

        public GoodsPagerAdapter(FragmentManager fm, PageDataBean pageDataBean) {
            super(fm);
            this.pageDataBean = pageDataBean;
        }

        /**
         * Each position builds a new fragment with its own arguments. Positions above 2 return
         * null, but getCount only exposes 0 to 2.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                Fragment fragment = new GoodsContentDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("detail", pageDataBean.detail);
                fragment.setArguments(bundle);
                return fragment;
            } else if (position == 1) {
                Fragment fragment = new GoodsCommentListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("goodsId", pageDataBean.goodsId);
                fragment.setArguments(bundle);
                return fragment;
            } else if (position == 2) {
                Fragment fragment = new GoodsFAQListFragment();
                Bundle bundle = new Bundle();
                // The consult list is cast to Serializable for the Bundle and stored under the key
                // "FAGList".
                bundle.putSerializable("FAGList", (Serializable) pageDataBean.list);
                fragment.setArguments(bundle);
                return fragment;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles run product detail, comments and consult, in the same order as the pages
            // in getItem.
            if (position == 0) {
                return "商品详情";
            } else if (position == 1) {
                return "评论";
            } else if (position == 2) {
                return "咨询";
            }
            return super.getPageTitle(position);
        }

        @Override
        public int getCount() {
            return 3;
        }

    }

    /**
     * Returns false while any of the three windows is showing, and true only when all are closed.
     */
    @Override
    public boolean canBackPressed() {
        return !goodsServiceListWindow.isShowing() && !saleGoodsWindow.isShowing()
                && !couponListWindow.isShowing();
    }

    @Override
    public void onBackPressed() {
        goodsServiceListWindow.dismiss();
        saleGoodsWindow.dismiss(false);
        couponListWindow.dismiss();
    }

    /**
     * Maps how far the tab bar still is from its pinned position to the toolbar background alpha.
     */
    private class DefaultAppBarScroll implements AppBarLayout.OnOffsetChangedListener {
        /**
         * Reused on every call to getLocationOnScreen, so scroll events allocate no new array.
         */
        private int[] tabLayoutLocation = new int[2];
        /**
         * The largest distance seen so far, used as the scale for the fade.
         */
        private float diffMax = 0;
        private int stopTabLayoutPosition;

        public DefaultAppBarScroll(Context context) {
            // The pinned y position of the tab bar is the status bar height plus the toolbar
            // height, for example 24 + 56 = 80 pixels.
            this.stopTabLayoutPosition =
                    StatusBar.getStatusBarHeight(context)
                            + context.getResources().getDimensionPixelSize(R.dimen.toolbar_fixed_height);
        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            mTabLayout.getLocationOnScreen(tabLayoutLocation);
            int diff = tabLayoutLocation[1] - stopTabLayoutPosition;
            //  当TabLayout与父布局吸顶位置比较时，如果小于10，那么就是固定在那里。
            float currentValue = diff < 10 ? 0 : tabLayoutLocation[1] - stopTabLayoutPosition;
            diffMax = Math.max(currentValue, diffMax);
            // t is the current distance divided by the largest seen. With a stop of 80, the tab
            // first at 480 gives diffMax 400, t 1 and alpha 0; at 280, 200/400 gives t 0.5 and
            // alpha 127; at 85 the distance is under 10, so t is 0 and alpha is 255. While diffMax
            // is 0, the toolbar stays opaque.
            float t = diffMax == 0 ? 0 : currentValue > diffMax ? 0 : currentValue / diffMax;
            mToolbar.getBackground().mutate().setAlpha((int) ((1.0f - t) * 255));
        }
    }


    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_sale_goods_detail;
    }

    @Override
    protected void bindView() {
        // Every view field used by the other methods is looked up here from the layout returned by
        // getFragmentLayout.
        mStatusLayout = (DefaultStatusLayout) findViewById(R.id.mStatusLayout);
        mToolbar = (FreeToolbar) findViewById(R.id.mToolbar);
        actionFavourite = findViewById(R.id.action_toolbar_favourite);
        actionShare = findViewById(R.id.action_toolbar_share);
        actionGoRentGoods = findViewById(R.id.action_go_rent_goods);
        mCircleIndicator = (CircleIndicator) findViewById(R.id.mIndicator);
        coverViewPager = (InfiniteViewPager) findViewById(R.id.viewpager_goods_cover);
        tvLabelGoods = (TextView) findViewById(R.id.label_sale_goods);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvSalePrice = (TextView) findViewById(R.id.tv_sale_price);
        tvPostPrice = (TextView) findViewById(R.id.tv_post_price);
        tvStock = (TextView) findViewById(R.id.tv_goods_stock);
        tvSaleQuantity = (TextView) findViewById(R.id.tv_sale_quantity);
        flxService = (SimpleFlexboxView) findViewById(R.id.flx_service);
        actionServiceList = findViewById(R.id.action_service_list);
        actionCoupon = findViewById(R.id.action_coupon);
        tvCouponDescription = (TextView) findViewById(R.id.tv_coupon_description);
        mTabLayout = (SmartTabLayout) findViewById(R.id.mTabLayout);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        actionBuy = findViewById(R.id.action_buy);
        actionJoinShopCart = findViewById(R.id.action_join_shop_cart);
        tvGoodsPutOff = (TextView) findViewById(R.id.tv_goods_put_off);
        tvShopCartQuantity = (TextView) findViewById(R.id.tv_shop_cart_quantity);
        tvMaxBuyBackPrice = (TextView) findViewById(R.id.tv_max_buy_back_price);
        tvMaxBuyBackPriceLabel = (TextView) findViewById(R.id.tv_max_buy_back_price_label);
        tvMaxBuyBackPriceViewRule = (TextView) findViewById(R.id.tv_max_buy_back_price_view_rule);
        buyBackPriceContainer = findViewById(R.id.container_buy_back);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes every keyed request so late responses no longer reach this view, then stops bus
        // delivery.
        DisposableUtils.dispose(combineDisposable);
        SimpleEventBus.getInstance().unregister(this);
    }

    @Override
    public void onLoginChanged() {
        // On login the cart count is fetched, and on logout the badge is hidden. In both cases the
        // detail is reloaded through the status layout.
        if (UserCenter.isLogin()) {
            observerShopCartNumber();
        } else {
            tvShopCartQuantity.setVisibility(View.GONE);
        }
        mStatusLayout.notifyRefresh();
    }

    @Override
    public void onShopCartNumberChanged(int number) {
        // -1 requests a fresh count from the server. Positive counts show the badge through
        // StringFormat.quantity with a cap of 99, while 0 and other negative values hide it.
        if (number == -1) {
            observerShopCartNumber();
        } else {
            if (number > 0) {
                tvShopCartQuantity.setVisibility(View.VISIBLE);
                tvShopCartQuantity.setText(StringFormat.quantity(number, 99));
            } else {
                tvShopCartQuantity.setVisibility(View.GONE);
            }
        }
    }
}
