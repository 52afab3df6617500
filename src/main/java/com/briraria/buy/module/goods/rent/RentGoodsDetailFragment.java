/*
 * Shows the detail page for one rental item whose id comes from the fragment arguments. The status
 * layout's refresh loads the item with a single network call. On success, updateView fills the
 * header, prices, services, coupons, the rent button, the bottom tabs and the rent window from
 * that GoodsDetailBean. Every click handler reads the same stored bean. Network subscriptions are
 * kept by key in a CombineDisposable, and the limit-time countdown in mTimer; both are torn down
 * in onDestroyView. A login change triggers the same refresh again.
 */
package com.briraria.buy.module.goods.rent;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.helpdesk.easeui.message.GoodsMessageInfo;
import com.obbemex.shop.core.rx.CombineDisposable;
import org.utils.base.collection.CollectionUtils;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.CouponItemBean;
import com.obbemex.shop.repository.data.GoodsDetailBean;
import com.obbemex.shop.repository.data.GoodsStateBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.HttpURL;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteCouponRepository;
import com.obbemex.shop.repository.remote.RemoteGoodsRepository;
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
import com.briraria.buy.util.CompatCountDownTimer;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.util.observer.OnLoginChangedListener;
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
import java.util.List;

import org.dalmemex.flight.Flight;
import org.dalmemex.view.CircleIndicator;
import org.dalmemex.view.InfiniteViewPager;
import org.dalmemex.view.SimpleFlexboxView;
import org.utils.base.view.StatusBar;

public class RentGoodsDetailFragment extends BaseV2Fragment implements GoodsDetailEvent, OnLoginChangedListener {
    private View actionFavourite;
    private View actionShare;
    private View actionGoSaleGoods;

    private DefaultStatusLayout mStatusLayout;
    private ViewPager mViewPager;
    private CompatCountDownTimer mTimer;
    private CircleIndicator mCircleIndicator;
    private FreeToolbar mToolbar;
    private InfiniteViewPager coverViewPager;
    private SimpleFlexboxView flxService;
    private View actionServiceList;
    private View actionCoupon;
    private TextView tvCouponDescription;
    private TextView actionRent;
    private SmartTabLayout mTabLayout;
    private TextView tvRentPrice;
    private TextView tvGoodsOriginalPrice;
    private TextView tvDeposit;
    private TextView tvPostPrice;
    private TextView tvMinRentDays;
    private TextView tvGoodsName;
    private TextView tvLimitPrice;
    private TextView tvLimitTime;
    private TextView tvBeforePrice;
    private View containerLimitBanner;

    /**
     * Popup windows are built once per view in onViewCreated and refilled by updateView on every
     * successful load; the back-press methods below query and dismiss them.
     */
    private RentGoodsWindow rentGoodsWindow;
    private GoodsServiceListWindow goodsServiceListWindow;
    private GoodsCouponListWindow couponListWindow;

    private GoodsImageListAdapter goodsImageListAdapter;
    private GoodsServiceListAdapter goodsServiceListAdapter;

    /**
     * Null until the first successful detail load; the click handlers that read it (share,
     * customer service, favourite, resale) are only useful after that load.
     */
    private GoodsDetailBean goodsDetailBean;
    /**
     * Holds live subscriptions under the keys "main", "coupon" and "favourite"; all of them are
     * disposed together in onDestroyView.
     */
    private CombineDisposable combineDisposable;

    private String goodsId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required argument; it is used for every detail request and is also passed to the comment
        // tab.
        goodsId = getArguments().getString("goodsId");
        // Registration is what lets onLoginChanged be delivered; the matching unregister happens
        // in onDestroyView.
        SimpleEventBus.getInstance().register(this);
        combineDisposable = new CombineDisposable();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All view fields used from here on are assigned in bindView, which must already have run
        // at this point.
        mStatusLayout.setContentView(findViewById(R.id.mContentView));

        // The toolbar starts fully transparent over the cover images; DefaultAppBarScroll raises
        // its alpha as the page scrolls.
        mToolbar.getBackground().mutate().setAlpha(0);
        /**
         * 收藏、分享、转售项默认不显示
         * 只有当商品信息加载成功之后，才显示
         */
        actionFavourite.setVisibility(View.GONE);
        actionShare.setVisibility(View.GONE);
        actionGoSaleGoods.setVisibility(View.GONE);


        // The cover pager, adapter and indicator are wired once here; updateView later swaps the
        // image list and notifies both the pager and the indicator.
        goodsImageListAdapter = new GoodsImageListAdapter(getContext());
        coverViewPager.setAutoScrollEnable(true);
        coverViewPager.setAdapter(goodsImageListAdapter);
        mCircleIndicator.setViewPager(coverViewPager);

        rentGoodsWindow = new RentGoodsWindow(getContext());
        goodsServiceListWindow = new GoodsServiceListWindow(getContext());
        couponListWindow = new GoodsCouponListWindow(getContext());

        goodsServiceListAdapter = new GoodsServiceListAdapter();
        flxService.setAdapter(goodsServiceListAdapter);

        AppBarLayout mAppBarLayout = (AppBarLayout) findViewById(R.id.mAppBarLayout);
        // The listener measures the tab layout's on-screen position on each app-bar offset change,
        // so the toolbar fade follows the tabs rather than the raw offset.
        mAppBarLayout.addOnOffsetChangedListener(new DefaultAppBarScroll(getContext()));
        mToolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        // The popup windows created above must exist before these calls, because several of them
        // attach listeners to those windows.
        setOnServiceListClickListener();
        setOnRentClickListener();
        setOnCommitRentClickListener();
        setPageRefreshListener();
        setOnFavouriteClickListener();
        setOnCouponClickListener();
        setOnCouponReceiverItemClickListener();
        setOnCustomerServiceClickListener();
        setOnShareClickListener();
        setOnGoSaleGoodsListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated has installed the refresh listener, so this starts the first
        // detail request.
        mStatusLayout.notifyRefresh();
    }

    private void setPageRefreshListener() {
        mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // Loads the item on the io scheduler and delivers the result on the main thread,
                // because the callbacks touch views directly.
                HttpHandler.create(RemoteGoodsRepository.class)
                        .getGoodsDetailV2(ServerField.getAuthorizationHeader(), goodsId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<GoodsDetailBean>() {

                            @Override
                            public void onSuccess(GoodsDetailBean goodsDetailBean) {
                                // The field is set before updateView runs, because updateView and
                                // the click handlers read this.goodsDetailBean; here it is the
                                // same object as the parameter.
                                RentGoodsDetailFragment.this.goodsDetailBean = goodsDetailBean;
                                updateView(goodsDetailBean);

                                // Favourite and share appear only after a load; resale visibility
                                // is decided separately inside updateView.
                                actionFavourite.setVisibility(View.VISIBLE);
                                actionShare.setVisibility(View.VISIBLE);
                                mStatusLayout.notifySuccess();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // A failed load hides all three toolbar actions again, so an
                                // earlier successful load leaves none of them showing.
                                mStatusLayout.notifyFailure();
                                actionFavourite.setVisibility(View.GONE);
                                actionShare.setVisibility(View.GONE);
                                actionGoSaleGoods.setVisibility(View.GONE);
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                            }

                            @Override
                            public void onStart(Disposable d) {
                                // Kept under "main" so that onDestroyView disposes the pending
                                // request.
                                combineDisposable.addDisposable("main", d);
                            }
                        });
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
                // Taps from a logged-out user go to the login route instead of requesting the
                // coupon.
                if (UserCenter.isLogin()) {
                    // The request is sent only when isDisposable("coupon") is true; onStart stores
                    // the new subscription under that same key, so the check and the stored
                    // request share one slot.
                    if (combineDisposable.isDisposable("coupon")) {
                        HttpHandler.create(RemoteCouponRepository.class)
                                .drawCoupon(ServerField.getAuthorizationHeader(),
                                        couponListWindow.getCouponItem(position).getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                        GlobalToast.show(R.string.msg_success_receive);
                                        // On success only the tapped item is marked and redrawn.
                                        // The position captured at tap time must still index the
                                        // same coupon in the window's list.
                                        couponListWindow.
                                                getCouponItem(position).
                                                setIs_exist(ServerField.booleanValue(true));
                                        couponListWindow.notifyItemChange(position);
                                    }

                                    @Override
                                    public void onFailure(FailureBean failureBean) {
                                        GlobalToast.show(failureBean.failureMessage(getContext()));
                                    }

                                    @Override
                                    public void onStart(Disposable d) {
                                        combineDisposable.addDisposable("coupon", d);
                                    }
                                });
                    }
                } else {
                    // Login routing is shared with the favourite handler; after login,
                    // onLoginChanged reloads the page.
                    Flight.with(RentGoodsDetailFragment.this)
                            .path("/passport/login")
                            .out();
                }
            }
        });
    }

    private void setOnCustomerServiceClickListener() {
        findViewById(R.id.action_customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat route with agent, visitor and an attached goods card. For goods
                // type 4 (the limit-time kind that shows the banner) the card price is the market
                // price; every other type uses the regular price.
                Flight.with(RentGoodsDetailFragment.this)
                        .path("/im/chat")
                        .withParcelable("extra_agent_info", IMService.createAgentIdentity(""))
                        .withParcelable("extra_visitor_info", IMService.createVisitorInfo())
                        .withBoolean("extra_show_nick", true)
                        .withParcelable("extra_local_message", new GoodsMessageInfo()
                                .goodsCover(goodsDetailBean.getGoods_cover())
                                .goodsId(goodsDetailBean.getId())
                                .goodsName(goodsDetailBean.getGoods_name())
                                .goodsPrice(goodsDetailBean.getGoods_type() == 4 ?
                                        goodsDetailBean.getMarket_price() : goodsDetailBean.getPrice())
                                .goodsRemark(goodsDetailBean.getRemark())
                                .goodsType(goodsDetailBean.getGoods_type()))
                        .out();
            }
        });
    }

    private void setOnRentClickListener() {
        actionRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rentGoodsWindow.show(actionRent);
            }
        });
    }

    private void setOnCommitRentClickListener() {
        rentGoodsWindow.setCommitClickListener(new RentGoodsWindow.OnCommitClickListener() {
            @Override
            public void onCommitClick(@Nullable CommitOrderInfoBean infoBean) {
                // The window is dismissed with true here but with false in onBackPressed. The bean
                // it supplies may be null according to the annotation and is forwarded unchanged.
                rentGoodsWindow.dismiss(true);
                Flight.with(RentGoodsDetailFragment.this)
                        .path("/order/rent/commit")
                        .withSerializable("CommitRentInfo",
                                infoBean)
                        .out();
            }
        });
    }

    private void setOnGoSaleGoodsListener() {
        actionGoSaleGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the regular goods page for refer_goods_id; updateView only shows this
                // button when that id passes ServerField.isValidateId.
                Flight.with(RentGoodsDetailFragment.this)
                        .path("/goods/home")
                        .withString("goodsId", goodsDetailBean.getRefer_goods_id())
                        .out();
            }
        });
    }

    private void setOnFavouriteClickListener() {
        actionFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state, first set from isFavorite in updateView, decides
                // whether a tap adds or removes the favourite. Both calls pass "rent_goods" as the
                // kind of item.
                if (UserCenter.isLogin()) {
                    // Both the add and remove requests share the "favourite" key, so one check
                    // here governs either direction.
                    if (combineDisposable.isDisposable("favourite")) {
                        if (!actionFavourite.isSelected()) {
                            HttpHandler.create(RemoteGoodsRepository.class)
                                    .favouriteGoods(ServerField.getAuthorizationHeader(),
                                            "rent_goods",
                                            goodsDetailBean.getId())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ServerTaskObserver<String>() {
                                        @Override
                                        public void onSuccess(String s) {
                                            // Bean and button are updated only after the server
                                            // succeeds, which keeps getGoodsState and the selected
                                            // state in step.
                                            goodsDetailBean.setFavorite(true);
                                            actionFavourite.setSelected(true);
                                            GlobalToast.show(R.string.msg_success_favourite);
                                        }

                                        @Override
                                        public void onFailure(FailureBean failureBean) {
                                            GlobalToast.show(failureBean.failureMessage(getContext()));
                                        }

                                        @Override
                                        public void onStart(Disposable d) {
                                            combineDisposable.addDisposable("favourite", d);
                                        }
                                    });
                        } else {
                            // The removal path mirrors the add path, with state set to false and a
                            // different toast.
                            HttpHandler.create(RemoteGoodsRepository.class)
                                    .cancelFavouriteGoods(ServerField.getAuthorizationHeader(),
                                            "rent_goods",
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
                                        public void onFailure(FailureBean failureBean) {
                                            GlobalToast.show(failureBean.failureMessage(getContext()));
                                        }

                                        @Override
                                        public void onStart(Disposable d) {
                                            combineDisposable.addDisposable("favourite", d);
                                        }
                                    });
                        }
                    }
                } else {
                    Flight.with(RentGoodsDetailFragment.this)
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
                // The share content is the remark shortened by StringFormat.ellipsize to 30, and
                // the target URL is built from the goods id and the numeric goods type as a
                // string.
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
        // Applies one loaded bean to the whole page. The order matters in a few places: banner and
        // timer first, then the pager refresh, then the tab adapter before the comment-tab title
        // that needs its tabs.
        actionFavourite.setSelected(goodsDetailBean.isFavorite());
        goodsImageListAdapter.updateSource(goodsDetailBean.getCover_list());

        // 限时租商品显示限时横幅
        if (goodsDetailBean.getGoods_type() == 4) {
            // Only goods type 4 gets the banner and countdown; for other types the banner is
            // hidden but an earlier timer is left as it is.
            containerLimitBanner.setVisibility(View.VISIBLE);
            updatePreferentialView(goodsDetailBean);
        } else {
            containerLimitBanner.setVisibility(View.GONE);
        }

        // The pager and indicator are notified after the new image list is set, then auto-scroll
        // is restarted.
        coverViewPager.notifySetChanged();
        mCircleIndicator.notifyDataSetChanged();
        coverViewPager.startAutoScroll();

        updateGoodsProfileView(goodsDetailBean);
        // Both the inline flexbox and the popup get the same service list; the entry row is hidden
        // when the list has no elements.
        goodsServiceListAdapter.updateSource(goodsDetailBean.getServer_list());
        goodsServiceListWindow.updateSource(goodsDetailBean.getServer_list());
        if (CollectionUtils.listSize(goodsDetailBean.getServer_list()) == 0) {
            actionServiceList.setVisibility(View.GONE);
        } else {
            actionServiceList.setVisibility(View.VISIBLE);
        }

        List<CouponItemBean> couponItemBeans = goodsDetailBean.getCoupon_list();
        // The coupon window is refilled even when the list is empty, so it never keeps coupons
        // from an earlier load.
        couponListWindow.updateSource(couponItemBeans);

        // With no coupons the entry is hidden and disabled and only a hint is set; any text left
        // from an earlier load is not cleared here.
        if (CollectionUtils.listSize(couponItemBeans) == 0) {
            actionCoupon.setVisibility(View.GONE);
            actionCoupon.setEnabled(false);
            tvCouponDescription.setHint(R.string.tip_no_useful_coupon);
        } else {
            actionCoupon.setVisibility(View.VISIBLE);
            actionCoupon.setEnabled(true);
            // Names are joined with a trailing space each, for example "Save5 Save10 ", and then
            // cut by StringFormat.ellipsize at 15.
            StringBuilder stringBuilder = new StringBuilder();
            for (CouponItemBean couponItemBean : couponItemBeans) {
                stringBuilder.append(couponItemBean.getName()).append(" ");
            }
            tvCouponDescription.setText(StringFormat.ellipsize(stringBuilder.toString(), 15));
        }

        // 如果有 refer_goods_id ， 就可以转售，商品详情里就要显示出来
        if (ServerField.isValidateId(goodsDetailBean.getRefer_goods_id())) {
            actionGoSaleGoods.setVisibility(View.VISIBLE);
        } else {
            actionGoSaleGoods.setVisibility(View.GONE);
        }

        //根据上下架状态，以及库存，来设置显示为立即租还是售罄/已下架
        if (!ServerField.booleanValue(this.goodsDetailBean.getState())) {
            // This case is tested before stock, so an item that is off the shelf and also has zero
            // stock shows the off-shelf text, not sold-out.
            actionRent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.button_background_disable_primary));
            actionRent.setText(R.string.pull_off_shelves);
            actionRent.setEnabled(false);
        } else if (this.goodsDetailBean.getStock() == 0) {
            actionRent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.button_background_disable_primary));
            actionRent.setText(R.string.sell_out);
            actionRent.setEnabled(false);
        } else {
            actionRent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.v2_app_primary));
            actionRent.setText(R.string.rent_right_now);
            actionRent.setEnabled(true);
        }

        // The tab pages get the detail text, the goods id and the consult list through this
        // holder.
        PageDataBean pageDataBean = new PageDataBean();
        pageDataBean.detail = goodsDetailBean.getDetail();
        pageDataBean.goodsId = this.goodsId;
        pageDataBean.list = goodsDetailBean.getConsult_list();
        // With three pages, an offscreen limit of 3 keeps all of them alive while the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        // A new adapter is built on every successful load, and the tab layout is rebound to the
        // pager right after it.
        GoodsPagerAdapter adapter = new GoodsPagerAdapter(getChildFragmentManager(), pageDataBean);
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager);

        rentGoodsWindow.updateSource(goodsDetailBean);
        // Must follow setViewPager, because the comment title is written into tab 1, which only
        // exists once the tabs are built.
        onUpdateCommentTab(this.goodsDetailBean.getEvaluates());
    }

    private void updatePreferentialView(final GoodsDetailBean value) {
        // A refresh cancels any existing timer and creates a new one from the newly loaded
        // diff_time. onTick writes the remaining time back into the bean captured here.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimer == null) {
            // The countdown starts from the bean's diff_time and ticks once per 1000 ms.
            mTimer = new CompatCountDownTimer(value.getDiff_time(), 1000);
            mTimer.setOnTimeCountListener(new CompatCountDownTimer.OnTimeCountListener() {
                // The parser lives with the listener and is reused on every tick to split the
                // remaining milliseconds into day, hour, minute and second.
                private StringFormat.TimerParser timerParser = new StringFormat.TimerParser();

                @Override
                public void onTick(long millisUntilFinished) {
                    value.setDiff_time(millisUntilFinished);
                    timerParser.parse(millisUntilFinished);
                    tvLimitTime.setText(getString(R.string.format_full_time,
                            timerParser.getDay(),
                            timerParser.getHour(),
                            timerParser.getMinute(),
                            timerParser.getSecond()));
                }

                @Override
                public void onFinish() {

                }
            });
        } else {
            mTimer.cancel();
        }
        // In the banner the market price is shown as the per-day price, and the regular price is
        // shown struck through as the earlier price.
        tvLimitPrice.setText(getString(R.string.format_price_per_day,
                StringFormat.chinaMoney(value.getMarket_price())));
        SpannableString s = new SpannableString(getString(R.string.format_original_price,
                getString(R.string.format_price_per_day, StringFormat.chinaMoney(value.getPrice()))));
        // The strike runs from character 3 to the end of the formatted string, so the first three
        // characters of format_original_price stay unstruck.
        s.setSpan(new StrikethroughSpan(), 3, s.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvBeforePrice.setText(s);
        // The timer starts only after the banner text is set; it runs until canceled on the next
        // load or in onDestroyView.
        mTimer.start();
    }

    /**
     * Fills the name and fee rows; price rows depend on the goods type, while deposit, minimum
     * days and shipping fee are always set.
     */
    private void updateGoodsProfileView(GoodsDetailBean goodsDetailBean) {
        tvGoodsName.setText(goodsDetailBean.getGoods_name());
        //限时商品不显示租价
        if (goodsDetailBean.getGoods_type() == 4) {
            // Type 4 shows its price in the limit banner instead, so both price rows are hidden.
            tvRentPrice.setVisibility(View.GONE);
            tvGoodsOriginalPrice.setVisibility(View.GONE);
        } else {
            tvRentPrice.setVisibility(View.VISIBLE);
            // The tag-price row stays GONE in this branch too, although its text is filled just
            // below.
            tvGoodsOriginalPrice.setVisibility(View.GONE);
            tvRentPrice.setText(String.format(getString(R.string.format_rent_price),
                    getString(R.string.format_price_per_day, StringFormat.chinaMoney(goodsDetailBean.getPrice()))));
            tvGoodsOriginalPrice.setText(String.format(getString(R.string.format_tag_price),
                    StringFormat.chinaMoney(goodsDetailBean.getTag_price())));
        }
        tvDeposit.setText(String.format(getString(R.string.format_deposit),
                StringFormat.chinaMoney(goodsDetailBean.getDeposit())));
        tvMinRentDays.setText(String.format(getString(R.string.format_min_rent_days),
                goodsDetailBean.getMin_rent_day()));
        tvPostPrice.setText(String.format(getString(R.string.format_post_price),
                StringFormat.chinaMoney(goodsDetailBean.getTrans_fee())));
    }

    @Override
    public GoodsStateBean getGoodsState() {
        // Returns an empty GoodsStateBean before the first successful load, otherwise the id,
        // favourite flag and type from the stored bean.
        GoodsStateBean goodsStateBean = new GoodsStateBean();
        if (goodsDetailBean == null) {
            return goodsStateBean;
        }
        goodsStateBean.setGoodsId(goodsDetailBean.getId());
        goodsStateBean.setFavourite(goodsDetailBean.isFavorite());
        goodsStateBean.setType(goodsDetailBean.getGoods_type());
        return goodsStateBean;
    }

    public void onUpdateCommentTab(int total) {
        // Index 1 is the comment tab, matching GoodsPagerAdapter; the cast assumes the tab view is
        // a TextView.
        TextView textView = (TextView) mTabLayout.getTabAt(1);
        textView.setText(getString(R.string.format_comment, total));
    }

    @Override
    public void onBackPressed() {
        // Closes whichever popups are open; canBackPressed tells the host whether back may leave
        // the page.
        goodsServiceListWindow.dismiss();
        rentGoodsWindow.dismiss(false);
        couponListWindow.dismiss();
    }

    @Override
    public boolean canBackPressed() {
        // Back may leave the page only when none of the three popups is showing.
        return !goodsServiceListWindow.isShowing() &&
                !rentGoodsWindow.isShowing() &&
                !couponListWindow.isShowing();
    }

    @Override
    protected void bindView() {
        // Looks up every view field used in this class; onViewCreated relies on them being set.
        mStatusLayout = (DefaultStatusLayout) findViewById(R.id.mStatusLayout);
        mToolbar = (FreeToolbar) findViewById(R.id.mToolbar);
        actionFavourite = findViewById(R.id.action_toolbar_favourite);
        actionShare = findViewById(R.id.action_toolbar_share);
        actionGoSaleGoods = findViewById(R.id.action_go_sale_goods);
        mCircleIndicator = (CircleIndicator) findViewById(R.id.mIndicator);
        coverViewPager = (InfiniteViewPager) findViewById(R.id.viewpager_goods_cover);

        containerLimitBanner = findViewById(R.id.container_limit_banner);
        tvLimitPrice = (TextView) findViewById(R.id.tv_limit_price);
        tvLimitTime = (TextView) findViewById(R.id.tv_limit_time);
        tvBeforePrice = (TextView) findViewById(R.id.tv_before_price);

        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvRentPrice = (TextView) findViewById(R.id.tv_rent_price);
        tvGoodsOriginalPrice = (TextView) findViewById(R.id.tv_goods_original_price);
        tvDeposit = (TextView) findViewById(R.id.tv_deposit);
        tvPostPrice = (TextView) findViewById(R.id.tv_post_price);
        tvMinRentDays = (TextView) findViewById(R.id.tv_min_rent_days);
        flxService = (SimpleFlexboxView) findViewById(R.id.flx_service);
        actionServiceList = findViewById(R.id.action_service_list);
        actionCoupon = findViewById(R.id.action_coupon);
        tvCouponDescription = (TextView) findViewById(R.id.tv_coupon_description);
        mTabLayout = (SmartTabLayout) findViewById(R.id.mTabLayout);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        actionRent = (TextView) findViewById(R.id.action_rent);
    }

    @Override
    public void onLoginChanged() {
        // Reloads the detail so the favourite state and coupon data follow the new login.
        mStatusLayout.notifyRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SimpleEventBus.getInstance().unregister(this);
        // Disposes every keyed request, so no callback touches views after they are gone; the
        // countdown is canceled as well.
        DisposableUtils.dispose(combineDisposable);
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_rent_goods_detail;
    }

    /**
     * Fades the toolbar background in as the tab layout scrolls up toward the bottom of the
     * toolbar.
     */
    private class DefaultAppBarScroll implements AppBarLayout.OnOffsetChangedListener {

        /**
         * Reused buffer for getLocationOnScreen; index 1 holds the tab layout's screen y.
         */
        private int[] tabLayoutLocation = new int[2];
        /**
         * The largest distance seen so far between the tabs and the stop line; it only grows and
         * is the base for the fade ratio.
         */
        private float diffMax = 0;
        private int stopTabLayoutPosition;

        public DefaultAppBarScroll(Context context) {
            // The stop line is the status bar height plus the fixed toolbar height, which is where
            // the tabs meet the bottom of the toolbar.
            stopTabLayoutPosition = StatusBar.getStatusBarHeight(context) +
                    context.getResources().getDimensionPixelSize(R.dimen.toolbar_fixed_height);
        }


        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            mTabLayout.getLocationOnScreen(tabLayoutLocation);
            // Distances under 10 px count as 0. With the stop line at 200 and the tabs at 205, the
            // distance is 5, which becomes 0, so the toolbar is fully opaque.
            float offsetDiff = tabLayoutLocation[1] - stopTabLayoutPosition < 10 ?
                    0 :
                    tabLayoutLocation[1] - stopTabLayoutPosition;
            diffMax = Math.max(offsetDiff, diffMax);
            // The ratio is the current distance divided by the largest one seen. If the tabs start
            // at y 800 with the stop line at 200, then diffMax is 600, the ratio is 1 and alpha is
            // 0; at y 500 the ratio is 0.5 and alpha is 127.
            float alpha = diffMax != 0 && !(offsetDiff > diffMax) ? offsetDiff / diffMax : 0;
            // mutate is called before setAlpha so the change stays on this toolbar's drawable
            // instead of its shared state.
            mToolbar.getBackground().mutate().setAlpha((int) ((1 - alpha) * 255));
        }
    }

    /**
     * Plain holder handed to the pager adapter; it is filled in updateView just before the adapter
     * is built.
     */
    private static class PageDataBean {
        String detail;
        String goodsId;
        List<GoodsDetailBean.ConsultBean> list;
    }

    private static class GoodsPagerAdapter extends FragmentPagerAdapter {
        private PageDataBean pageDataBean;

        public GoodsPagerAdapter(FragmentManager fm, PageDataBean pageDataBean) {
            super(fm);
            this.pageDataBean = pageDataBean;
        }

        /**
         * Page 0 shows the detail text, page 1 the comment list for the goods id, and page 2 the
         * FAQ list built from the consult entries.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                GoodsContentDetailFragment fragment = new GoodsContentDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("detail", pageDataBean.detail);
                fragment.setArguments(bundle);
                return fragment;
            } else if (position == 1) {
                GoodsCommentListFragment fragment = new GoodsCommentListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("goodsId", pageDataBean.goodsId);
                fragment.setArguments(bundle);
                return fragment;
            } else if (position == 2) {
                GoodsFAQListFragment fragment = new GoodsFAQListFragment();
                Bundle bundle = new Bundle();
                // The cast needs the consult list's runtime class to implement Serializable;
                // otherwise it throws ClassCastException.
                bundle.putSerializable("FAGList", (Serializable) pageDataBean.list);
                fragment.setArguments(bundle);
                return fragment;
            }

            // Unreachable for the pager, because getCount is 3 and only positions 0 to 2 are asked
            // for.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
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
}
