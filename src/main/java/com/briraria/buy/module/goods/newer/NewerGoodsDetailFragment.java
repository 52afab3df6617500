/*
 * Shows a product detail page for the goods id passed in the fragment arguments. A single detail
 * request fills the cover carousel, price and profile text, service strip, coupon summary, buy and
 * cart buttons, and three tabbed child pages. Loading is driven by the status layout's refresh
 * listener. The favourite, share, coupon and customer-service handlers read the goodsDetailBean
 * that the last successful load stored. Popups for services, coupons and the sale form are built
 * once in onViewCreated and reused; requests register their Disposable in one keyed
 * CombineDisposable that is disposed with the view, and login and cart-count events from
 * SimpleEventBus update the badge and trigger reloads.
 */
package com.briraria.buy.module.goods.newer;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.briraria.buy.module.goods.sale.SaleGoodsWindow;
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
 * Implements GoodsDetailEvent so a host can ask for getGoodsState, and the two listener interfaces
 * so that, once onCreate registers it with SimpleEventBus, it can receive cart-count and login
 * changes.
 */
public class NewerGoodsDetailFragment extends BaseV2Fragment implements GoodsDetailEvent,
        OnShopcartNumberChangedListener, OnLoginChangedListener {
    private DefaultStatusLayout mStatusLayout;
    private FreeToolbar mToolbar;
    private CircleIndicator mCircleIndicator;
    private InfiniteViewPager coverViewPager;

    private TextView tvLabelGoods;
    private TextView tvGoodsName;
    private TextView tvSalePrice;
    private TextView tvPostPrice;

    private SimpleFlexboxView flxService;
    private View actionServiceList;

    private View actionCoupon;
    private TextView tvCouponDescription;

    private SmartTabLayout mTabLayout;
    private ViewPager mViewPager;


    private View actionBuy;
    private View actionJoinShopCart;

    private TextView tvGoodsPutOff;

    private TextView tvShopCartQuantity;
    private View actionFavourite;
    private View actionShare;

    /**
     * Keyed holder of in-flight requests; the keys used in this class are main, coupon, shopcart,
     * favourite and shopcartNumber, and each request's onStart stores its Disposable under one of
     * them.
     */
    private CombineDisposable combineDisposable;

    private String goodsId;
    /**
     * Result of the last successful detail load; null until then and replaced on each later
     * success.
     */
    private GoodsDetailBean goodsDetailBean;
    private GoodsServiceListWindow goodsServiceListWindow;
    private GoodsServiceListAdapter goodsServiceListAdapter;
    private GoodsCouponListWindow couponListWindow;
    /**
     * Sale form popup shared by two buttons: join-cart opens it with 0 and buy opens it with 1,
     * matching the two type branches in setOnCommitBuyClickListener.
     */
    private SaleGoodsWindow saleGoodsWindow;
    private GoodsImageListAdapter goodsImageListAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // goodsId is sent with the detail request and the cart join, and handed to the comment
        // tab, so the arguments bundle must be set before this fragment is created.
        goodsId = getArguments().getString("goodsId");
        // This registration pairs with the unregister in onDestroyView; while registered, this
        // fragment is the listener for onLoginChanged and onShopCartNumberChanged.
        SimpleEventBus.getInstance().register(this);
        combineDisposable = new CombineDisposable();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields are dereferenced straight away, so bindView must already have assigned them.
        mStatusLayout.setContentView(findViewById(R.id.mContentView));
        // mutate gives this toolbar its own drawable state so the alpha does not spread to other
        // views sharing the background resource; the toolbar starts transparent and
        // DefaultAppBarScroll fades it in.
        mToolbar.getBackground().mutate().setAlpha(0);

        // Favourite and share stay hidden until a detail load succeeds, because their click
        // handlers read goodsDetailBean.
        actionFavourite.setVisibility(View.GONE);
        actionShare.setVisibility(View.GONE);

        goodsImageListAdapter = new GoodsImageListAdapter(getContext());
        coverViewPager.setAdapter(goodsImageListAdapter);
        coverViewPager.setAutoScrollEnable(true);
        mCircleIndicator.setViewPager(coverViewPager);

        goodsServiceListWindow = new GoodsServiceListWindow(getContext());
        goodsServiceListAdapter = new GoodsServiceListAdapter();
        flxService.setAdapter(goodsServiceListAdapter);

        couponListWindow = new GoodsCouponListWindow(getContext());
        saleGoodsWindow = new SaleGoodsWindow(getContext());
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.mAppBarLayout);
        // Ties toolbar opacity to how far the tab strip is from its stop position under the
        // toolbar.
        appBarLayout.addOnOffsetChangedListener(new DefaultAppBarScroll(getContext()));
        mToolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The listeners must be set after the popups above exist, since some of these methods call
        // into saleGoodsWindow and couponListWindow.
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

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onViewCreated runs before this callback, so the refresh listener is already in place
        // when the first refresh is requested.
        mStatusLayout.notifyRefresh();
    }

    private void setPageRefreshListener() {
        mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // Results are delivered on the main thread so the callbacks can touch views
                // directly; the request's Disposable is kept under the main key.
                HttpHandler.create(RemoteGoodsRepository.class)
                        .getNewerGoodsDetail(ServerField.getAuthorizationHeader(), goodsId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<GoodsDetailBean>() {
                            @Override
                            public void onSuccess(GoodsDetailBean bean) {
                                goodsDetailBean = bean;
                                // updateView runs before the status layout switches to success, so
                                // the content is filled in by the time it shows.
                                updateView(bean);

                                actionFavourite.setVisibility(View.VISIBLE);
                                actionShare.setVisibility(View.VISIBLE);

                                mStatusLayout.notifySuccess();

                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                // A refresh after an earlier success can land here too, so
                                // favourite and share are hidden again.
                                mStatusLayout.notifyFailure();
                                actionFavourite.setVisibility(View.GONE);
                                actionShare.setVisibility(View.GONE);
                                GlobalToast.show(bean.failureMessage(getContext()));
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                combineDisposable.addDisposable("main", disposable);
                            }
                        });

                // The cart count is fetched alongside the detail request, not after it, and only
                // for a logged-in user.
                observerShopCartNumber();

            }
        });
    }

    private void setOnServiceListClickListener() {
        actionServiceList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsServiceListWindow.show(actionServiceList);
            }
        });
    }

    private void setOnCouponClickListener() {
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
                // Guests are sent to the login page instead of drawing a coupon.
                if (UserCenter.isLogin()) {
                    // The guard checks the same coupon key that onStart below stores this request
                    // under, so whether a new request goes out depends on the previous one kept
                    // there.
                    if (combineDisposable.isDisposable("coupon")) {
                        // position indexes both goodsDetailBean's coupon list and the window's
                        // items, which updateView fills from that list, so the two must stay in
                        // the same order.
                        HttpHandler.create(RemoteCouponRepository.class)
                                .drawCoupon(ServerField.getAuthorizationHeader(),
                                        goodsDetailBean.getCoupon_list().get(position).getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                        GlobalToast.show(R.string.msg_success_receive);

                                        // On success the drawn coupon is marked as existing in
                                        // place and only its row is redrawn, without reloading the
                                        // detail.
                                        CouponItemBean temp = couponListWindow.getCouponItem(position);
                                        temp.setIs_exist(ServerField.booleanValue(true));
                                        couponListWindow.notifyItemChange(position);
                                    }

                                    @Override
                                    public void onFailure(FailureBean bean) {
                                        GlobalToast.show(bean.failureMessage(getContext()));
                                    }

                                    @Override
                                    public void onStart(Disposable disposable) {
                                        combineDisposable.addDisposable("coupon", disposable);

                                    }
                                });
                    }

                } else {
                    Flight.with(NewerGoodsDetailFragment.this)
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
                // Type 0 sends the form's commit to the add-to-cart branch of onCommitClick.
                saleGoodsWindow.show(actionJoinShopCart, 0);
            }
        });
    }


    private void setOnCustomerServiceClickListener() {
        findViewById(R.id.action_customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens chat with a goods message built from the loaded detail, so this handler
                // needs goodsDetailBean set by a successful load.
                Flight.with(NewerGoodsDetailFragment.this)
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
                                .goodsType(goodsDetailBean.getGoods_type()))
                        .out();
            }
        });
    }


    private void setOnBuyClickListener() {

        actionBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 selects the direct-purchase branch; the popup is anchored to the
                // join-cart view, the same as for the other button.
                saleGoodsWindow.show(actionJoinShopCart, 1);
            }
        });
    }


    private void setOnGoShopCartListener() {
        findViewById(R.id.action_go_shop_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.with(NewerGoodsDetailFragment.this)
                        .path("/app/shopcart")
                        .out();
            }
        });
    }

    private void setOnCommitBuyClickListener() {
        saleGoodsWindow.setCommitClickListener(new SaleGoodsWindow.OnCommitClickListener() {
            @Override
            public void onCommitClick(final CommitOrderInfoBean data, int type) {
                // Both branches need a logged-in user; otherwise the login page opens and the form
                // is left open.
                if (UserCenter.isLogin()) {
                    if (type == 0) {
                        // Quantity arrives as a string and is parsed; a value Integer.parseInt
                        // cannot read throws before any request is made.
                        HttpHandler.create(RemoteShopCartRepository.class)
                                .joinShopCart(ServerField.getAuthorizationHeader(),
                                        goodsId,
                                        Integer.parseInt(data.getNumber()),
                                        data.getGoodsAttrId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                        saleGoodsWindow.dismiss(true);
                                        GlobalToast.show(R.string.msg_join_shop_cart_success);
                                        // After joining, the count is re-queried for this page and
                                        // shop_cart_number_changed is also posted through
                                        // EventHelper.
                                        observerShopCartNumber();
                                        EventHelper.simplePost("shop_cart_number_changed");
                                    }

                                    @Override
                                    public void onFailure(FailureBean bean) {
                                        GlobalToast.show(bean.failureMessage(getContext()));
                                    }

                                    @Override
                                    public void onStart(Disposable disposable) {
                                        combineDisposable.addDisposable("shopcart", disposable);
                                    }
                                });
                    } else if (type == 1) {
                        // Buying now skips the cart: the form's choice becomes a one-item
                        // ShopCartDetail list for the order commit page, with number and selected
                        // count both set from the same parsed quantity, e.g. "2" gives number 2
                        // and selectedGoodNum 2.
                        saleGoodsWindow.dismiss(true);
                        ShopCartDetail shopCartDetail = new ShopCartDetail();
                        shopCartDetail.setIs_buy_back(data.getIs_buy_back());
                        shopCartDetail.setGoods_images(data.getGoodsImgUrl());
                        shopCartDetail.setNumber(Integer.parseInt(data.getNumber()));
                        // Price also travels as a string; Double.valueOf throws on text it cannot
                        // parse.
                        shopCartDetail.setPrice(Double.valueOf(data.getPrice()));
                        shopCartDetail.setGoods_item_id(data.getGoodsAttrId());
                        shopCartDetail.setGoods_name(data.getGoodsName());
                        shopCartDetail.setGoods_id(data.getGoodsId());

                        shopCartDetail.setGoods_attr(data.getSpec());
                        shopCartDetail.setSelectedGoodNum(Integer.parseInt(data.getNumber()));
                        ArrayList<ShopCartDetail> temps = new ArrayList<>();
                        temps.add(shopCartDetail);
                        // Type 0 and the goodsList extra are passed to the order commit page;
                        // ArrayList itself is Serializable, so the list can travel as a
                        // Serializable extra.
                        Flight.with(NewerGoodsDetailFragment.this)
                                .path("/order/sale/commit")
                                .withInt("type", 0)
                                .withSerializable("goodsList", temps)
                                .out();
                    }

                } else {
                    Flight.with(NewerGoodsDetailFragment.this)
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
                    // Adding and cancelling share the favourite key, so this one guard covers both
                    // directions.
                    if (combineDisposable.isDisposable("favourite")) {

                        // The selected state decides the direction: updateView sets it from
                        // isFavorite and each success flips it, so an unselected button adds and a
                        // selected one cancels.
                        if (!actionFavourite.isSelected()) {
                            HttpHandler.create(RemoteGoodsRepository.class)
                                    .favouriteGoods(ServerField.getAuthorizationHeader(),
                                            "sale_goods",
                                            goodsDetailBean.getId())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ServerTaskObserver<String>() {
                                        @Override
                                        public void onSuccess(String s) {
                                            // The bean's flag is kept in step with the button so
                                            // getGoodsState reports the new value.
                                            goodsDetailBean.setFavorite(true);
                                            actionFavourite.setSelected(true);
                                            GlobalToast.show(R.string.msg_success_favourite);
                                        }

                                        @Override
                                        public void onFailure(FailureBean bean) {
                                            GlobalToast.show(bean.failureMessage(getContext()));
                                        }

                                        @Override
                                        public void onStart(Disposable disposable) {
                                            combineDisposable.addDisposable("favourite", disposable);
                                        }
                                    });
                        } else {
                            HttpHandler.create(RemoteGoodsRepository.class)
                                    .cancelFavouriteGoods(ServerField.getAuthorizationHeader(),
                                            "sale_goods",
                                            goodsDetailBean.getId())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ServerTaskObserver<String>() {
                                        @Override
                                        public void onSuccess(String s) {
                                            goodsDetailBean.setFavorite(false);
                                            actionFavourite.setSelected(false);
                                            GlobalToast.show(R.string.msg_success_favourite_cancel);
                                        }

                                        @Override
                                        public void onFailure(FailureBean bean) {
                                            GlobalToast.show(bean.failureMessage(getContext()));
                                        }

                                        @Override
                                        public void onStart(Disposable disposable) {
                                            combineDisposable.addDisposable("favourite", disposable);
                                        }
                                    });
                        }

                    }

                } else {
                    Flight.with(NewerGoodsDetailFragment.this)
                            .path("/passport/login")
                            .out();
                }
            }
        });
    }


    private void setOnShareClickListener() {
        actionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content is the remark ellipsized by StringFormat at 30, and the link is
                // built from the goods id and its type number turned into text.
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


    private void updateView(GoodsDetailBean goodsDetailBean) {
        // Applies one detail result to the page in a fixed order; a later refresh sets the
        // sections again from the new bean.
        actionFavourite.setSelected(goodsDetailBean.isFavorite());

        // The carousel adapter gets the new cover list, then the pager and indicator are told to
        // redraw before auto scroll starts.
        goodsImageListAdapter.updateSource(goodsDetailBean.getCover_list());
        coverViewPager.notifySetChanged();
        mCircleIndicator.notifyDataSetChanged();
        coverViewPager.startAutoScroll();

        updateGoodsProfileView(goodsDetailBean);


        // The service row is hidden when the service list has size zero; the adapter and popup
        // still receive the list either way.
        if (CollectionUtils.listSize(goodsDetailBean.getServer_list()) == 0) {
            actionServiceList.setVisibility(View.GONE);
        } else {
            actionServiceList.setVisibility(View.VISIBLE);
        }
        goodsServiceListAdapter.updateSource(goodsDetailBean.getServer_list());
        goodsServiceListWindow.updateSource(goodsDetailBean.getServer_list());

        List<CouponItemBean> couponItemBeans = goodsDetailBean.getCoupon_list();
        couponListWindow.updateSource(couponItemBeans);

        //是否有优惠券可领取
        if (CollectionUtils.listSize(couponItemBeans) == 0) {
            // With no coupons the row is hidden and disabled and only a hint is set; a hint shows
            // only while the text view is empty.
            actionCoupon.setEnabled(false);
            actionCoupon.setVisibility(View.GONE);
            tvCouponDescription.setHint(R.string.tip_no_useful_coupon);
        } else {
            actionCoupon.setEnabled(true);
            actionCoupon.setVisibility(View.VISIBLE);
            // Coupon names are joined with a space after each, e.g. names A and B give "A B ", and
            // the result is ellipsized by StringFormat at 15.
            StringBuilder stringBuilder = new StringBuilder();
            for (com.obbemex.shop.repository.data.CouponItemBean couponItem : couponItemBeans) {
                stringBuilder.append(couponItem.getName());
                stringBuilder.append(" ");
            }
            tvCouponDescription.setText(StringFormat.ellipsize(stringBuilder.toString(), 15));
        }

        //商品是否下架或者售罄
        if (!ServerField.booleanValue(goodsDetailBean.getState())) {
            actionBuy.setVisibility(View.GONE);
            actionJoinShopCart.setVisibility(View.GONE);
            tvGoodsPutOff.setVisibility(View.VISIBLE);
            tvGoodsPutOff.setText(R.string.pull_off_shelves);
        } else {
            List<GoodsDetailBean.GoodsItemBean> goodsItemBeans = goodsDetailBean.getGoods_item_list();
            // On-shelf goods with no items at all are shown as sold out.
            if (Lists.size(goodsItemBeans) == 0) {
                actionBuy.setVisibility(View.GONE);
                actionJoinShopCart.setVisibility(View.GONE);
                tvGoodsPutOff.setVisibility(View.VISIBLE);
                tvGoodsPutOff.setText(R.string.sell_out);
            } else {
                // Sold out only when every item's stock is exactly 0; e.g. stocks 0, 0, 3 break
                // out at the third and keep the buttons, and any nonzero value, negative included,
                // counts as in stock.
                boolean sellOut = true;
                for (GoodsDetailBean.GoodsItemBean goodsItemBean : goodsItemBeans) {
                    if (goodsItemBean.getStock() != 0) {
                        sellOut = false;
                        break;
                    }
                }

                if (sellOut) {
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
        }


        // Carries just the three values the tab pages need into the adapter.
        PageDataBean pageDataBean = new PageDataBean();
        pageDataBean.detail = goodsDetailBean.getDetail();
        pageDataBean.goodsId = goodsId;
        pageDataBean.list = goodsDetailBean.getConsult_list();

        // With three pages, a limit of 3 keeps all of them alive while switching tabs.
        mViewPager.setOffscreenPageLimit(3);
        // A new adapter is built on each load; FragmentPagerAdapter can reattach fragments the
        // child manager already holds instead of calling getItem, so pages made earlier may keep
        // their first arguments.
        GoodsPagerAdapter pagerAdapter = new
                GoodsPagerAdapter(getChildFragmentManager(), pageDataBean);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(mViewPager);


        saleGoodsWindow.updateSource(goodsDetailBean);

        // Must stay after setViewPager, because the tab views that onUpdateCommentTab reads are
        // created by it.
        onUpdateCommentTab(goodsDetailBean.getEvaluates());
    }

    @Override
    public GoodsStateBean getGoodsState() {
        GoodsStateBean goodsStateBean = new GoodsStateBean();
        // Before the first successful load an empty state bean is returned rather than null.
        if (goodsDetailBean == null)
            return goodsStateBean;
        goodsStateBean.setGoodsId(goodsDetailBean.getId());
        goodsStateBean.setFavourite(goodsDetailBean.isFavorite());
        goodsStateBean.setType(goodsDetailBean.getGoods_type());
        return goodsStateBean;
    }

    private void updateGoodsProfileView(GoodsDetailBean goodsDetailBean) {
        tvLabelGoods.setText(goodsDetailBean.getRemark());
        tvGoodsName.setText(goodsDetailBean.getGoods_name());
        tvPostPrice.setText(StringFormat.chinaMoney(goodsDetailBean.getTrans_fee()));
        // Goods flagged is_newer show newer_price and others the regular price; both, like the
        // transport fee, are formatted by StringFormat.chinaMoney.
        if (goodsDetailBean.isIs_newer()) {
            tvSalePrice.setText(StringFormat.chinaMoney(goodsDetailBean.getNewer_price()));
        } else {
            tvSalePrice.setText(StringFormat.chinaMoney(goodsDetailBean.getPrice()));
        }

    }

    private void observerShopCartNumber() {
        // Guests get no request and the badge is left as it is; onLoginChanged is what hides it on
        // logout.
        if (UserCenter.isLogin()) {
            HttpHandler.create(RemoteShopCartRepository.class)
                    .getShopCartNumber(ServerField.getAuthorizationHeader())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ServerTaskObserver<ShopCartNumberBean>() {
                        @Override
                        public void onSuccess(ShopCartNumberBean bean) {
                            // The count goes out through SimpleEventBus rather than straight to
                            // the badge; the badge itself is updated in onShopCartNumberChanged.
                            SimpleEventBus.getInstance().notifyShopCartNumberChanged(bean.getTotalCount());
                        }

                        @Override
                        public void onFailure(FailureBean bean) {
                            GlobalToast.show(bean.failureMessage(getContext()));
                        }

                        @Override
                        public void onStart(Disposable disposable) {
                            combineDisposable.addDisposable("shopcartNumber", disposable);
                        }
                    });
        }

    }


    public void onUpdateCommentTab(int commentNumber) {
        // Tab index 1 is the comment page; its tab view is cast to TextView and given the count
        // through the format_comment string.
        TextView tvTab = ((TextView) mTabLayout.getTabAt(1));
        tvTab.setText(getString(R.string.format_comment, commentNumber));
    }

    @Override
    public boolean canBackPressed() {
        // True only when none of the three popups is showing.
        return !goodsServiceListWindow.isShowing()
                && !saleGoodsWindow.isShowing()
                && !couponListWindow.isShowing()
                ;
    }

    @Override
    public void onBackPressed() {
        goodsServiceListWindow.dismiss();
        // The sale form gets false here, where the commit paths pass true.
        saleGoodsWindow.dismiss(false);
        couponListWindow.dismiss();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_newer_goods_detail;
    }

    /**
     * Assigns all the view fields from the inflated layout; onViewCreated reads them, so this must
     * run before it.
     */
    @Override
    protected void bindView() {
        mStatusLayout = (DefaultStatusLayout) findViewById(R.id.mStatusLayout);
        mToolbar = (FreeToolbar) findViewById(R.id.mToolbar);

        actionFavourite = findViewById(R.id.action_toolbar_favourite);
        actionShare = findViewById(R.id.action_toolbar_share);

        mCircleIndicator = (CircleIndicator) findViewById(R.id.mIndicator);
        coverViewPager = (InfiniteViewPager) findViewById(R.id.viewpager_goods_cover);

        tvLabelGoods = (TextView) findViewById(R.id.label_sale_goods);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvSalePrice = (TextView) findViewById(R.id.tv_sale_price);
        tvPostPrice = (TextView) findViewById(R.id.tv_post_price);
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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests still registered in combineDisposable are disposed with the view, pairing with
        // the onStart registrations above.
        DisposableUtils.dispose(combineDisposable);
        SimpleEventBus.getInstance().unregister(this);
    }

    @Override
    public void onLoginChanged() {
        // Logging in re-queries the cart count, while logging out hides the badge directly; either
        // way the page reloads with a freshly read authorization header.
        if (UserCenter.isLogin()) {
            observerShopCartNumber();
        } else {
            tvShopCartQuantity.setVisibility(View.GONE);
        }
        mStatusLayout.notifyRefresh();
    }

    @Override
    public void onShopCartNumberChanged(int shopCartNumber) {
        // -1 asks for a re-query rather than giving a count; positive counts show the badge
        // through StringFormat.quantity with 99 as its second argument, and zero or other
        // negatives hide it.
        if (shopCartNumber == -1) {
            //通知全局购物车的数量
            observerShopCartNumber();
        } else if (shopCartNumber > 0) {
            tvShopCartQuantity.setVisibility(View.VISIBLE);
            tvShopCartQuantity.setText(StringFormat.quantity(shopCartNumber, 99));
        } else {
            tvShopCartQuantity.setVisibility(View.GONE);
        }
    }


    /**
     * Three fixed pages, content detail, comments and consultation list, each built with its own
     * arguments bundle from PageDataBean.
     */
    private static class GoodsPagerAdapter extends FragmentPagerAdapter {
        private PageDataBean pageDataBean;

        public GoodsPagerAdapter(FragmentManager fm, PageDataBean pageDataBean) {
            super(fm);
            this.pageDataBean = pageDataBean;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                GoodsContentDetailFragment f = new GoodsContentDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("detail", pageDataBean.detail);
                f.setArguments(bundle);
                return f;
            } else if (position == 1) {
                GoodsCommentListFragment f = new GoodsCommentListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("goodsId", pageDataBean.goodsId);
                f.setArguments(bundle);
                return f;
            } else if (position == 2) {
                GoodsFAQListFragment f = new GoodsFAQListFragment();
                Bundle bundle = new Bundle();
                // The consult list is cast to Serializable, so the List the bean returns must be a
                // Serializable implementation.
                bundle.putSerializable("FAGList", ((Serializable) pageDataBean.list));
                f.setArguments(bundle);
                return f;
            }


            // Only positions 0 to 2 are requested, because getCount returns 3.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same order as getItem.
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

    private static class PageDataBean {
        String detail;
        String goodsId;
        List<GoodsDetailBean.ConsultBean> list;
    }


    /**
     * Fades the toolbar background in as the tab strip scrolls up toward the toolbar and out as it
     * moves back down.
     */
    private class DefaultAppBarScroll implements AppBarLayout.OnOffsetChangedListener {
        private int[] tabLayoutLocation = new int[2];
        private float diffMax = 0;
        private int stopTabLayoutPosition;

        public DefaultAppBarScroll(Context context) {
            // The stop position is status bar height plus the fixed toolbar height, e.g. 24 + 56
            // gives 80 px on screen.
            stopTabLayoutPosition = StatusBar.getStatusBarHeight(context)
                    + context.getResources().getDimensionPixelSize(R.dimen.toolbar_fixed_height);
        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // The tab strip's screen y is read on every offset change; a distance under 10 px from
            // the stop position counts as 0.
            mTabLayout.getLocationOnScreen(tabLayoutLocation);
            float diff = tabLayoutLocation[1] - stopTabLayoutPosition < 10 ? 0 :
                    tabLayoutLocation[1] - stopTabLayoutPosition;
            // diffMax keeps the largest distance seen so far and serves as the fully transparent
            // end of the range.
            diffMax = Math.max(diff, diffMax);

            // percent is distance over that maximum; e.g. with stop 80, a tab at y 400 gives diff
            // 320 and diffMax 320, so percent 1 and alpha 0; at 240, 160/320 = 0.5 and alpha 127;
            // at 85, diff 0 and alpha 255. While diffMax is still 0 the toolbar stays opaque.
            float percent = diffMax != 0 && !(diff > diffMax)
                    ? diff / diffMax : 0;
            mToolbar.getBackground().mutate().setAlpha((int) ((1 - percent) * 255));
        }

    }


}
