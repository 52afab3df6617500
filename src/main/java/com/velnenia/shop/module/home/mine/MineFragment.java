/*
 * Drives the account tab. It shows one of three header layouts (signed out, signed in without VIP,
 * VIP), badges and counters on the order and service items, a VIP price offer and a
 * promotion-centre entry. Member data comes from MemberService.getMineData through loadMineInfo,
 * and the price comes from AppConfigService.getVipExpenses through loadVipExpenses; both requests
 * are recorded in requestTracker and cancelled in onDestroyView. loadMineInfo runs on resume, when
 * the tab becomes visible while resumed, from refreshUserState and after several app broadcasts,
 * and it only acts while DomainProvider reports a session. One shared click listener maps view ids
 * to Flight routes, and distributionStatus, taken from the last member data, decides where the
 * promotion entry leads.
 */
package com.velnenia.shop.module.home.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velnenia.core.BroadcastHelper;
import com.velnenia.core.RequestTracker;
import com.velnenia.domain.AppConfigService;
import com.velnenia.domain.MemberService;
import com.velnenia.domain.UserService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.model.VipExpenses;
import com.velnenia.domain.viewmodel.MineData;
import com.velnenia.integration.AbstractControlFragment;
import com.velnenia.repository.local2.entity.LocalUserInfoEntity;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.shop.R;
import com.velnenia.shop.router.RouterUtils;
import com.velnenia.uicore.widget.StatusBarSupport;

import java.util.Locale;

import org.b.a.statusbar.DensityUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.ConfigurableViewGroup;
import org.dalmemex.widget.SpanGridLayout;

public class MineFragment extends AbstractControlFragment {

    private MineFunctionItemView waitPayItemView;
    private MineFunctionItemView waitDeliverItemView;
    private MineFunctionItemView waitReceiveItemView;
    private MineFunctionItemView waitCompletedItemView;

    private MineFunctionItemView backBuyItemView;
    private MineFunctionItemView returnGoodsItemView;
    private MineFunctionItemView couponItemView;
    private MineFunctionItemView collectItemView;

    private TextView superMemberTextView;
    private TextView superMemberPrivilegeView;

    private TextView reviewStatusTextView;
    private RelativeLayout promotionCenterLayout;

    private View superMemberContainer;
    private ConfigurableViewGroup orderFunctionContainer;
    private ConfigurableViewGroup serviceFunctionContainer;
    private ImageView vipBadgeImageView;
    private ImageView vipHeadImageView;

    private LinearLayoutCompat noLoginLayout;
    private LinearLayoutCompat loginNoVipLayout;
    private ConstraintLayout loginVipLayout;
    private TextView loginTextView;
    private ImageView headNoVipImageView;
    private TextView nickNoVipTextView;
    private TextView vipNickTextView;
    private TextView memberCenterTextView;

    /**
     * Review status copied from the last bound MineData. It stays 0 until member data arrives, so
     * a tap on the promotion entry before then routes as status 0.
     */
    private int distributionStatus;
    private UserService userRepository;
    private AppConfigService vipExpenseService;
    private MemberService mineService;
    /**
     * Keeps the disposables of in-flight member and VIP-price requests under named keys, so
     * onDestroyView can cancel them while the views they update still exist.
     */
    private RequestTracker requestTracker = new RequestTracker();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar is made transparent and the three services are fetched once, before any
        // view is bound, because the receivers and the first refresh in initView call them.
        super.onCreate(savedInstanceState);
        StatusBarSupport.setStatusBarStyle(getActivity(), Color.TRANSPARENT);
        mineService = DomainProvider.from(getContext()).getMemberService();
        vipExpenseService = DomainProvider.from(getContext()).getAppConfigService();
        userRepository = DomainProvider.from(getContext()).getUserService();

    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_mine, container, false);
    }


    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        orderFunctionContainer = view.findViewById(R.id.myOrderFunctionContainer);
        serviceFunctionContainer = view.findViewById(R.id.myServiceFunctionContainer);

        waitPayItemView = view.findViewById(R.id.waitPayTabView);
        waitDeliverItemView = view.findViewById(R.id.waitDeliverTabView);
        waitReceiveItemView = view.findViewById(R.id.waitReceiveTabView);
        waitCompletedItemView = view.findViewById(R.id.waitCompletedTabView);
        backBuyItemView = view.findViewById(R.id.backBuyTabView);
        returnGoodsItemView = view.findViewById(R.id.returnGoodsTabView);
        couponItemView = view.findViewById(R.id.couponTabView);
        collectItemView = view.findViewById(R.id.myCollectTabView);


        superMemberContainer = view.findViewById(R.id.superMemberContainer);
        superMemberTextView = view.findViewById(R.id.superMemberTextView);
        superMemberPrivilegeView = view.findViewById(R.id.superMemberUsePrivilegeView);
        reviewStatusTextView = view.findViewById(R.id.mReviewStatusTv);
        promotionCenterLayout = view.findViewById(R.id.mPromotionCenterRl);


        noLoginLayout = view.findViewById(R.id.mNoLoginLl);
        loginNoVipLayout = view.findViewById(R.id.mLoginNoVipLl);
        loginVipLayout = view.findViewById(R.id.mLoginVipCl);
        loginTextView = view.findViewById(R.id.mLoginTv);
        headNoVipImageView = view.findViewById(R.id.mHeadNoVipIv);
        nickNoVipTextView = view.findViewById(R.id.mNickNoVipTv);
        vipHeadImageView = view.findViewById(R.id.mHeadVipIv);
        vipBadgeImageView = view.findViewById(R.id.mIfVipIv);
        vipBadgeImageView = view.findViewById(R.id.mIfVipIv);
        vipNickTextView = view.findViewById(R.id.mNickVipTv);
        memberCenterTextView = view.findViewById(R.id.mMemberCenterTv);

        // Both function containers lay out their items in 4 columns.
        orderFunctionContainer.setLayoutManager(new SpanGridLayout(4));
        serviceFunctionContainer.setLayoutManager(new SpanGridLayout(4));
        serviceFunctionContainer.setItemDecoration(new ConfigurableViewGroup.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, ConfigurableViewGroup parent) {
                super.getItemOffsets(outRect, position, parent);
                // Integer division gives the row index. Position 5 gives 5/4 = 1, the second row,
                // and gets a 13 dp top gap; positions 0 to 3 give 0 and stay flush with the top.
                if (position / 4 > 0) {
                    outRect.set(0, DensityUtils.dpToPx(parent.getContext(), 13), 0, 0);
                }
            }
        });

        // Every tappable item shares functionClickListener, which switches on the view id. A new
        // item needs both a listener here and a case in that switch.
        waitPayItemView.setOnClickListener(this.functionClickListener);
        waitDeliverItemView.setOnClickListener(this.functionClickListener);
        waitReceiveItemView.setOnClickListener(this.functionClickListener);
        waitCompletedItemView.setOnClickListener(this.functionClickListener);
        backBuyItemView.setOnClickListener(this.functionClickListener);
        returnGoodsItemView.setOnClickListener(this.functionClickListener);
        couponItemView.setOnClickListener(this.functionClickListener);
        collectItemView.setOnClickListener(this.functionClickListener);

        view.findViewById(R.id.addressManageTabView).setOnClickListener(this.functionClickListener);
        view.findViewById(R.id.settingsTabView).setOnClickListener(this.functionClickListener);
        view.findViewById(R.id.viewAllOrderTextView).setOnClickListener(this.functionClickListener);

        view.findViewById(R.id.customerServiceTabView).setOnClickListener(this.functionClickListener);
        view.findViewById(R.id.evaluateCenterTabView).setOnClickListener(this.functionClickListener);
        view.findViewById(R.id.exchangedOrderTabView).setOnClickListener(this.functionClickListener);
        view.findViewById(R.id.myAssistanceTabView).setOnClickListener(this.functionClickListener);
        view.findViewById(R.id.superMemberContainer).setOnClickListener(this.functionClickListener);


        promotionCenterLayout.setOnClickListener(this.functionClickListener);
        loginTextView.setOnClickListener(this.functionClickListener);
        headNoVipImageView.setOnClickListener(this.functionClickListener);
        vipHeadImageView.setOnClickListener(this.functionClickListener);
        memberCenterTextView.setOnClickListener(this.functionClickListener);


        // Login and logout both rebuild the header from the session, but only logout also
        // refetches the VIP price. On login, refreshUserState calls loadMineInfo, whose MineData
        // carries its own VIP expenses.
        BroadcastHelper.register(getContext(), this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MineFragment.this.refreshUserState();
                if("logout".equals(intent.getAction())){
                    loadVipExpenses();
                }
            }
        }, "logout", "login");

        // Profile edits, favourite changes and a completed membership purchase each reload member
        // data, so the name, avatar, counters and VIP layout stay current.
        BroadcastHelper.register(getContext(), this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadMineInfo();
            }
        }, "update_user_profile");


        BroadcastHelper.register(getContext(), this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadMineInfo();
            }
        }, "CollectGoods","cancelCollectGoods");

        BroadcastHelper.register(getContext(), this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadMineInfo();
            }
        }, "open_member_success");


        // Sets the first state: the header from the local session, then the VIP price. The price
        // is requested even when signed out, because the offer container is shown in that state.
        refreshUserState();
        loadVipExpenses();
    }

    /**
     * Every route that takes an int type extra opens order/sale: 0 for the all-orders link and 1
     * to 4 for the four order-status tabs.
     */
    private View.OnClickListener functionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.waitPayTabView:

                    Flight.from(MineFragment.this)
                            .open("order/sale")
                            .put("type", 1)
                            .start();
                    break;
                case R.id.waitDeliverTabView:
                    Flight.from(MineFragment.this)
                            .open("order/sale")
                            .put("type", 2)
                            .start();
                    break;
                case R.id.waitReceiveTabView:
                    Flight.from(MineFragment.this)
                            .open("order/sale")
                            .put("type", 3)
                            .start();
                    break;
                case R.id.waitCompletedTabView:
                    Flight.from(MineFragment.this)
                            .open("order/sale")
                            .put("type", 4)
                            .start();
                    break;

                case R.id.backBuyTabView:
                    Flight.from(MineFragment.this)
                            .open("backBuy/home")
                            .start();
                    break;

                case R.id.returnGoodsTabView:
                    Flight.from(MineFragment.this)
                            .open("returnGoods/apply")
                            .start();
                    break;
                case R.id.couponTabView:
                    Flight.from(MineFragment.this)
                            .open("coupon/home")
                            .start();
                    break;
                case R.id.myCollectTabView:
                    Flight.from(MineFragment.this)
                            .open("user/collect")
                            .start();
                    break;
                case R.id.viewAllOrderTextView:
                    Flight.from(MineFragment.this)
                            .open("order/sale")
                            .put("type", 0)
                            .start();
                    break;
                case R.id.addressManageTabView:
                    Flight.from(MineFragment.this)
                            .open("user/deliveryAddress")
                            .start();
                    break;
                case R.id.settingsTabView:
                    Flight.from(MineFragment.this)
                            .open("settings")
                            .start();
                    break;
                case R.id.customerServiceTabView:
                    Flight.from(MineFragment.this)
                            .open("helpCustomerService")
                            .start();
                    break;
                case R.id.evaluateCenterTabView:
                    Flight.from(MineFragment.this)
                            .open("service/evaluate/home")
                            .start();
                    break;
                case R.id.exchangedOrderTabView:
                    Flight.from(MineFragment.this)
                            .open("order/exchanged")
                            .start();
                    break;
                case R.id.myAssistanceTabView:
                    Flight.from(MineFragment.this)
                            .open("user/myAssistant")
                            .start();
                    break;
                case R.id.superMemberContainer:
                    Flight.from(MineFragment.this)
                            .open("member/OpenMember")
                            .start();
                    break;
                // The promotion entry needs a session; without one, the login screen opens and
                // nothing else happens. Status 0 opens the application form, 1 and 3 open the
                // result page with that status, 2 opens the promotion centre, and any other value
                // does nothing.
                case R.id.mPromotionCenterRl:
                    if (!DomainProvider.isLoggedIn(getContext())) {
                        RouterUtils.openLogin(getContext());
                        return;
                    }
                    if (distributionStatus == 0) {
                        Flight.from(MineFragment.this)
                                .open("distribution/SubmitApplications")
                                .start();
                    } else if (distributionStatus == 1) {
                        Flight.from(MineFragment.this)
                                .open("distribution/SubmitApplicationResult")
                                .put("status", 1)
                                .start();
                    } else if (distributionStatus == 2) {
                        Flight.from(MineFragment.this)
                                .open("distribution/PromotionCenter")
                                .start();
                    } else if (distributionStatus == 3) {
                        Flight.from(MineFragment.this)
                                .open("distribution/SubmitApplicationResult")
                                .put("status", 3)
                                .start();
                    }
                    break;
                case R.id.mLoginTv:
                    Flight.from(MineFragment.this)
                            .open("login")
                            .start();
                    break;
                // Both avatar images, VIP and non-VIP, open the same user-centre route.
                case R.id.mHeadNoVipIv:
                    Flight.from(MineFragment.this)
                            .open("user/center")
                            .start();
                    break;
                case R.id.mHeadVipIv:
                    Flight.from(MineFragment.this)
                            .open("user/center")
                            .start();
                    break;
                case R.id.mMemberCenterTv:
                    Flight.from(MineFragment.this)
                            .open("member/center")
                            .start();
                    break;
            }
        }
    };


    /**
     * When signed in, binds the cached LocalUserInfoEntity at once, picks the header layout from
     * that entity's isLoggedIn flag, and requests fresh MineData; bindMineInfo later rebinds the
     * avatar and layout from its isVip flag. When signed out, clears every counter text and order
     * badge and resets the review label to its default text.
     */
    private void refreshUserState() {
        if (DomainProvider.isLoggedIn(getContext())) {
            LocalUserInfoEntity userInfo = userRepository.getUserInfo();
            bindUserInfo(userInfo);
            updateVipView(userInfo.isLoggedIn(), null);
            loadMineInfo();
        } else {
            updateVipView(false, null);
            backBuyItemView.setDescriptionText("");
            collectItemView.setDescriptionText("");
            couponItemView.setDescriptionText("");
            returnGoodsItemView.setDescriptionText("");
            waitPayItemView.setShowTip(false);
            waitDeliverItemView.setShowTip(false);
            waitReceiveItemView.setShowTip(false);
            waitCompletedItemView.setShowTip(false);
            reviewStatusTextView.setText("立即申请");
        }
    }

    /**
     * Member data reloads on every resume; loadMineInfo does nothing while signed out.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadMineInfo();
    }

    /**
     * A count of zero sets empty text, which MineFunctionItemView hides while keeping its space.
     * For example, a coupon count of 3 is shown through format_mine_coupon_number with 3. Order
     * badges show for any non-zero count.
     */
    private void bindMineInfo(MineData data) {
        bindAvatar(data);
        waitPayItemView.setShowTip(data.getNoPayCount() != 0);
        waitDeliverItemView.setShowTip(data.getWaitDeliveredCount() != 0);
        waitReceiveItemView.setShowTip(data.getWaitReceiveCount() != 0);
        waitCompletedItemView.setShowTip(data.getSuccessCount() != 0);
        int repurchaseGoodsNum = data.getRepurchaseGoodsNum();
        if (repurchaseGoodsNum == 0) {
            backBuyItemView.setDescriptionText("");
        } else {
            backBuyItemView.setDescriptionText(getString(R.string.format_goods_quantity, repurchaseGoodsNum));
        }
        updateVipView(data.isVip(), data.getVipExpenses());
        int couponNumber = data.getCouponNum();
        if (couponNumber == 0) {
            couponItemView.setDescriptionText("");
        } else {
            couponItemView.setDescriptionText(getString(R.string.format_mine_coupon_number, couponNumber));
        }
        int returnGoodsNum = data.getRefundsGoodsNum();
        if (returnGoodsNum == 0) {
            returnGoodsItemView.setDescriptionText("");
        } else {
            returnGoodsItemView.setDescriptionText(getString(R.string.format_goods_quantity, returnGoodsNum));
        }
        // Only status 2 sets a different review label. The stored value also decides where a tap
        // on the promotion entry goes.
        distributionStatus = data.getReviewStatus();
        if (distributionStatus == 2) {
            reviewStatusTextView.setText("立即进入");
        } else {
            reviewStatusTextView.setText("立即申请");
        }
    }

    /**
     * The session check comes before isVip, so signed out always shows the login prompt and the
     * offer, whatever isVip says. When signed in, VIP hides the offer and shows the VIP header;
     * otherwise the offer and the non-VIP header show.
     */
    private void updateVipView(boolean isVip, VipExpenses vipExpenses) {
        if (!DomainProvider.isLoggedIn(getContext())) {
            superMemberContainer.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.VISIBLE);
            loginNoVipLayout.setVisibility(View.GONE);
            loginVipLayout.setVisibility(View.GONE);
        } else if (isVip) {
            superMemberContainer.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.GONE);
            loginNoVipLayout.setVisibility(View.GONE);
            loginVipLayout.setVisibility(View.VISIBLE);
        } else {
            superMemberContainer.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
            loginNoVipLayout.setVisibility(View.VISIBLE);
            loginVipLayout.setVisibility(View.GONE);
        }
        // A null price leaves the offer texts unchanged, so a call from refreshUserState keeps the
        // last price set by loadVipExpenses or bindMineInfo.
        if (vipExpenses != null) {
            superMemberTextView.setText(String.format(Locale.CANADA, "限时优惠开通仅需 ¥ %s", vipExpenses.getCost()));
            superMemberPrivilegeView.setText("开通立赠108香蕉，次月起赠9香蕉/月");
        }
    }

    /**
     * Fills only the header that matches data.isVip, the same split updateVipView uses, so the
     * hidden header keeps older values. The not-logged-in drawable is shown both while loading and
     * on failure.
     */
    private void bindAvatar(MineData data) {
        if (data.isVip()) {
            vipNickTextView.setText(data.getNickName());
            Glide.with(this)
                    .load(ImageUrls.resolve(data.getAvatar()))
                    .apply(new RequestOptions()
                            .circleCrop()
                            .error(R.drawable.ic_mine_not_login)
                            .placeholder(R.drawable.ic_mine_not_login))
                    .into(vipHeadImageView);
        } else {
            nickNoVipTextView.setText(data.getNickName());
            Glide.with(this)
                    .load(ImageUrls.resolve(data.getAvatar()))
                    .apply(new RequestOptions()
                            .circleCrop()
                            .error(R.drawable.ic_mine_not_login)
                            .placeholder(R.drawable.ic_mine_not_login))
                    .into(headNoVipImageView);
        }
    }

    /**
     * Works like bindAvatar, but from the cached entity. It picks the VIP header when the entity's
     * isLoggedIn flag is set, which matches the layout refreshUserState selects from that flag.
     */
    private void bindUserInfo(LocalUserInfoEntity userInfo) {
        if (userInfo.isLoggedIn()) {
            vipNickTextView.setText(userInfo.getNickname());
            Glide.with(this)
                    .load(ImageUrls.resolve(userInfo.getAvatar()))
                    .apply(new RequestOptions()
                            .circleCrop()
                            .error(R.drawable.ic_mine_not_login)
                            .placeholder(R.drawable.ic_mine_not_login))
                    .into(vipHeadImageView);
        } else {
            nickNoVipTextView.setText(userInfo.getNickname());
            Glide.with(this)
                    .load(ImageUrls.resolve(userInfo.getAvatar()))
                    .apply(new RequestOptions()
                            .circleCrop()
                            .error(R.drawable.ic_mine_not_login)
                            .placeholder(R.drawable.ic_mine_not_login))
                    .into(headNoVipImageView);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible while already resumed reloads member data and reapplies the transparent
        // status bar set in onCreate. A hint that arrives before resume is ignored, and the reload
        // is left to onResume.
        if (isResumed() && isVisibleToUser) {
            loadMineInfo();
            StatusBarSupport.setStatusBarStyle(getActivity(), Color.TRANSPARENT);
        }
    }

    private void loadMineInfo() {
        // Does nothing without a session. The disposable is recorded under mineView for
        // cancellation in onDestroyView, and a failed request leaves the views as they are.
        if (DomainProvider.isLoggedIn(getContext())) {
            mineService.getMineData().subscribe(new ResultCallback<MineData>() {
                @Override
                public void onSuccess(MineData data) {
                    bindMineInfo(data);
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    requestTracker.record("mineView", disposable);
                }

                @Override
                public void onFailure(ApiError error) {
                    // failures are ignored here
                }
            });

        }
    }

    /**
     * Runs whether or not there is a session. The request is recorded under getVipExpenses, so
     * onDestroyView can cancel it.
     */
    private void loadVipExpenses() {
        vipExpenseService.getVipExpenses()
                .subscribe(new ResultCallback<VipExpenses>() {
                    @Override
                    public void onSuccess(VipExpenses vipExpenses) {
                        // Visibility keeps the VIP state currently shown, while updateVipView itself
                        // first checks DomainProvider's session.
                        updateVipView(loginVipLayout.getVisibility() == View.VISIBLE, vipExpenses);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        requestTracker.record("getVipExpenses", disposable);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // failures are ignored here
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops a late response from calling the bind methods after the view has
        // been destroyed.
        requestTracker.cancelAll();
    }
}
