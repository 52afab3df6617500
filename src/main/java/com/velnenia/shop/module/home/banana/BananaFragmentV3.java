/*
 * Builds the banana tab of the home screen. It shows a header with the user's banana balance or a
 * login prompt, a stack of five task cards, and a tab pager of exchange pages. initView wires the
 * views, puts the status layout into status 2 and registers for login and logout broadcasts, which
 * return it to status 2. loadBananaInfo is started from the refresh view's callback and picks one
 * of two MemberService summaries according to firstLoad. showBananaInfo stores the result, fills
 * the header, rebuilds the cards and, when exchange headers arrive, builds the pager. onResume
 * later refreshes only the balance text through ContentService, and onDestroyView clears the
 * tracked subscriptions.
 */
package com.velnenia.shop.module.home.banana;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.core.BroadcastHelper;
import com.velnenia.core.RequestTracker;
import com.velnenia.core.format.NumberUtils;
import com.velnenia.domain.ContentService;
import com.velnenia.domain.MemberService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.viewmodel.HelpPageData;
import com.velnenia.integration.AbstractControlFragment;
import com.velnenia.repository.remote.data.BananaExchangeHeaderEntity;
import com.velnenia.shop.R;
import com.velnenia.shop.module.home.TabController;
import com.velnenia.shop.router.RouterUtils;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.status.DefaultRefreshStatusViewV2;
import com.velnenia.uicore.status.NetworkFailureStatusView;
import com.velnenia.uicore.status.PageRefreshListener;
import com.velnenia.uicore.toolbar.UIToolbar;
import com.velnenia.uicore.widget.StatusBarSupport;
import com.velnenia.uicore.widget.UIButton;
import com.velnenia.uicore.widget.UIConstraintLayout;
import com.velnenia.uicore.widget.UIImage;
import com.velnenia.uicore.widget.UITabLayout;
import com.velnenia.uicore.widget.UIText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.StatusLayout;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.AdaptableViewGroup;
import org.dalmemex.widget.StackLayout;
import io.reactivex.disposables.Disposable;

/**
 * A tab fragment that depends on its activity being a TabController and on the services looked up
 * in onAttach, so it only works attached to such a host.
 */
public class BananaFragmentV3 extends AbstractControlFragment {
    /**
     * The hosting activity, cast in onAttach; the order card's button calls its showHome to switch
     * tabs.
     */
    private TabController host;
    private UIToolbar toolbar;
    private StatusLayout statusView;
    private AdaptableViewGroup sourceListView;
    /**
     * Adapter for the stacked task cards; showBananaInfo replaces its whole list through setCards
     * after each summary arrives.
     */
    private CardAdapter cardAdapter;

    private UITabLayout tabLayout;
    private ViewPager viewPager;

    private MemberService dataSource;
    private ContentService bananaService;
    /**
     * Selects getBalanceSummary when true and getPointsSummary when false in loadBananaInfo;
     * initView sets it to true and showBananaInfo clears it once exchange tabs are built.
     */
    private boolean firstLoad;
    /**
     * Replaced by a fresh list in every buildCards call, so the adapter never sees cards from an
     * earlier summary mixed with new ones.
     */
    private List<BananaHomeCard> cards;

    private UIText loginText;
    private UIText bananaNumText;
    private UIConstraintLayout headLoginLayout;
    private UIConstraintLayout headNoLoginLayout;
    private UIImage bananaRuleIcon;
    private UIText bananaDetailsText;
    private TextView signInText;
    private TextView luckDrawText;
    /**
     * The last summary passed to showBananaInfo, which may be null; onResume only refreshes the
     * balance once this is non-null.
     */
    private HelpPageData bananaInfo;

    /**
     * Keeps the balance-refresh subscription under a name so onDestroyView can clear it.
     */
    private RequestTracker disposables = new RequestTracker();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException unless the activity implements TabController.
        host = (TabController) context;
        // Both services are fetched here, before initView runs, so loadBananaInfo and onResume can
        // use them without further null checks.
        dataSource = DomainProvider.from(context).getMemberService();
        bananaService = DomainProvider.from(context).getContentService();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_banana_v2, container, false);
    }

    @Override
    public void initView(@NonNull View parent, @Nullable Bundle savedInstanceState) {
        super.initView(parent, savedInstanceState);
        // The status bar is made transparent when the view is set up; setUserVisibleHint repeats
        // this each time the tab becomes visible.
        StatusBarSupport.setStatusBarColor(getActivity(), Color.TRANSPARENT);
        this.toolbar = parent.findViewById(R.id.mToolbar);
        this.toolbar.setTitleTextStyle(Typeface.defaultFromStyle(Typeface.BOLD));
        loginText = parent.findViewById(R.id.mLoginTv);
        bananaNumText = parent.findViewById(R.id.mBananaNum);
        headLoginLayout = parent.findViewById(R.id.mHeadLoginCl);
        headNoLoginLayout = parent.findViewById(R.id.mHeadNoLoginCl);
        bananaRuleIcon = parent.findViewById(R.id.mBananaRuleIv);
        bananaDetailsText = parent.findViewById(R.id.mBananaDetailsTv);
        signInText = parent.findViewById(R.id.mActivitySignInTv);
        luckDrawText = parent.findViewById(R.id.mActivityLuckDraw);

        // The header's login text and the register card both open the login screen through
        // RouterUtils.
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.openLogin(v.getContext());
            }
        });
        signInText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sign-in and lucky-draw routes are started from the fragment itself, while
                // the balance-detail and card routes start from the clicked view's context.
                Flight.from(BananaFragmentV3.this)
                        .path("activity/SignIn")
                        .navigate();
            }
        });
        luckDrawText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.from(BananaFragmentV3.this)
                        .path("activity/LuckDraw")
                        .navigate();
            }
        });
        bananaDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.from(v.getContext())
                        .path("banana/balanceDetail")
                        .navigate();
            }
        });

        // StackLayout is the card list's layout manager; the list stays empty until setCards
        // supplies data, because getItemCount reports 0 for a null list.
        sourceListView = parent.findViewById(R.id.sourceListView);
        this.cardAdapter = new CardAdapter();
        sourceListView.setLayoutManager(new StackLayout());
        sourceListView.setAdapter(cardAdapter);

        tabLayout = parent.findViewById(R.id.mTabLayout);
        viewPager = parent.findViewById(R.id.viewPager);
        // This is reset on every view creation, so a recreated view requests getBalanceSummary
        // again and can rebuild the exchange tabs.
        this.firstLoad = true;

        // Status views are added in a fixed order: the network-failure view first, then the
        // refresh view.
        this.statusView = new StatusLayout(parent.findViewById(R.id.mParentView));
        this.statusView.addStatusView(new NetworkFailureStatusView(getContext()));

        DefaultRefreshStatusViewV2 refreshView = new DefaultRefreshStatusViewV2(getContext());
        // This callback is the only place in this class that calls loadBananaInfo.
        refreshView.setOnPageRefreshListener(new PageRefreshListener() {
            @Override
            public void onPageRefresh() {
                loadBananaInfo();
            }
        });

        statusView.addStatusView(refreshView);
        // No request is issued here directly; data is loaded only through the refresh callback
        // above.
        this.statusView.showStatus(2);

        // Either broadcast, login or logout, puts the page back into status 2, the same status
        // initView sets. While that status holds, onResume skips its balance refresh.
        BroadcastHelper.register(this.getContext(), this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statusView.showStatus(2);
            }
        },"login","logout");
    }

    @Override
    public void onResume() {
        super.onResume();
        //需要去获取最新的香蕉数
        if(statusView!= null && statusView.getCurrentStatus() != 2 && bananaInfo != null && DomainProvider.isLoggedIn(getContext())){

            bananaService.getBananaNum()
                    .subscribe(new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String balance) {
                            updateBananaNum(balance);
                        }

                        @Override
                        public void onSubscribe(Disposable subscription) {
                            // Registered under a fixed key so that onDestroyView clears this
                            // request along with the rest.
                            disposables.add("getBananaQuantity",subscription);
                        }

                        // On failure the balance text keeps its previous value.
                        @Override
                        public void onFailure(ApiError e) {

                        }

                        public void updateBananaNum(String balance) {
                            // A null balance leaves the current text as it is; otherwise the value
                            // goes through NumberUtils.trimDecimalZeros before it is displayed.
                            if(balance != null){
                                bananaNumText.setText(NumberUtils.trimDecimalZeros(balance));
                            }
                        }
                    });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers this; hiding the tab leaves the status bar untouched.
        if (isVisibleToUser) {
            StatusBarSupport.setStatusBarColor(getActivity(), Color.TRANSPARENT);
        }
    }

    /**
     * A static adapter with no reference to the fragment; each card's click action travels inside
     * its BananaHomeCard.
     */
    private static class CardAdapter extends AdaptableViewGroup.Adapter<CardViewHolder> {

        private List<BananaHomeCard> cards;

        @NonNull
        @Override
        public CardViewHolder createViewHolder(ViewGroup parent, int viewType) {
            return new CardViewHolder(parent);
        }

        @Override
        public void bindViewHolder(@NonNull CardViewHolder holder, int position) {
            // position is always below getItemCount, which is 0 while cards is null, so cards is
            // non-null here.
            BananaHomeCard data = cards.get(position);
            holder.icon.setImageResource(data.icon);
            holder.titleText.setText(data.title);
            holder.descriptionText.setText(data.description);
            holder.button.setText(data.buttonText);
            // A disabled button marks a finished task, such as being registered or a VIP. The
            // listener is still attached, but a disabled button does not deliver clicks.
            holder.button.setEnabled(data.enabled);
            holder.button.setOnClickListener(data.clickListener);
        }

        @Override
        public int getItemCount() {
            return cards != null ? CollectionUtils.size(cards) : 0;
        }

        void setCards(List<BananaHomeCard> cards) {
            // The list reference is stored as given, not copied, and notifyDataSetChanged rebinds
            // every card.
            this.cards = cards;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the icon, the two texts and the button of one inflated card row, looked up once per
     * holder.
     */
    static class CardViewHolder extends AdaptableViewGroup.ItemHolder {
        private UIImage icon;
        private UIText titleText;
        private UIText descriptionText;
        private UIButton button;

        CardViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_banana_home_source_v2, parent, false));
            this.icon = itemView.findViewById(R.id.menuIconView);
            this.titleText = itemView.findViewById(R.id.menuNameTextView);
            this.descriptionText = itemView.findViewById(R.id.menuDescriptionTextView);
            this.button = itemView.findViewById(R.id.menuButton);
        }
    }

    /**
     * A value holder for one card: a drawable resource id, three texts, the click action and
     * whether the button is enabled.
     */
    private static class BananaHomeCard {
        int icon;
        String title;
        String description;
        View.OnClickListener clickListener;
        String buttonText;
        boolean enabled;

        public BananaHomeCard(
                int icon,
                String title,
                String description,
                View.OnClickListener clickListener,
                String buttonText,
                boolean enabled
        ) {
            this.icon = icon;
            this.title = title;
            this.description = description;
            this.clickListener = clickListener;
            this.buttonText = buttonText;
            this.enabled = enabled;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the tracked balance request so its callback cannot write into views of a
        // destroyed layout.
        disposables.clear();
    }

    private void loadBananaInfo() {
        // firstLoad stays true until a response with exchange headers arrives. Until then the
        // summary with the exchange headers is requested; after that, the one without.
        if (firstLoad) {
            dataSource.getBalanceSummary()
                    .subscribe(new io.reactivex.functions.Consumer<HelpPageData>() {
                        @Override
                        public void accept(HelpPageData data) {
                            showBananaInfo(data);
                            statusView.showContent();
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            //加载失败时
                            statusView.showStatus(3);
                            // A failure in either branch shows status 3 and toasts the ApiError
                            // message.
                            ToastUtils.showToastText(getAppContext(), error.getErrorMessage());
                        }
                    });
        } else {
            dataSource.getPointsSummary()
                    .subscribe(new io.reactivex.functions.Consumer<HelpPageData>() {
                        @Override
                        public void accept(HelpPageData data) {
                            showBananaInfo(data);
                            statusView.showContent();
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // The same failure handling as the first branch.
                            statusView.showStatus(3);
                            ToastUtils.showToastText(getAppContext(), error.getErrorMessage());
                        }
                    });
        }
    }

    /**
     * 展示香蕉相关数据信息
     *
     * @param data HelpPageData
     */
    private void showBananaInfo(HelpPageData data) {
        //记录香蕉信息
        this.bananaInfo = data;
        // The data == null branch shows "0", and the exchange tabs further down are skipped for
        // null data.
        if (data != null) {
            //展示香蕉数量
            bananaNumText.setText(NumberUtils.trimDecimalZeros(data.getBananaNum()));
        } else {
            // A null summary shows a balance of 0, and buildCards falls back to its fixed texts.
            bananaNumText.setText("0");
        }
        //更新 HeadView 中的登录/未登陆显示
        updateHeaderLogin(DomainProvider.isLoggedIn(getContext()));

        // The listener is set again on every call. It opens BananaUserRuleWindow2 as a child
        // dialog under the tag BananaUserRuleWindow.
        bananaRuleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showDialogFragment(new BananaUserRuleWindow2(),
                        getChildFragmentManager(),
                        new Bundle(),
                        "BananaUserRuleWindow");
            }
        });
        //展示香蕉卡片信息
        this.buildCards(data);
        // buildCards has to run first because it replaces this.cards, which is then handed to the
        // adapter.
        cardAdapter.setCards(cards);
        // Tabs are built only when headers exist; an empty or missing list leaves any earlier
        // pager adapter in place.
        if (data != null && CollectionUtils.size(data.getBananaHeaders()) > 0) {
            // After this, later refreshes take the getPointsSummary branch.
            this.firstLoad = false;
            List<BananaExchangeHeaderEntity> bananaExchangeHeaders = data.getBananaHeaders();
            List<Fragment> bananaExchangeFragments = new ArrayList<>();
            // Creates one BananaExchangeFragment per header, in header order, each receiving its
            // header as the BananaExchange parcelable. The adapter gets both lists with matching
            // indices.
            for (BananaExchangeHeaderEntity header : bananaExchangeHeaders) {
                Bundle args = new Bundle();
                args.putParcelable("BananaExchange", header);
                bananaExchangeFragments.add(
                        BananaExchangeFragment.newInstance(args)
                );
            }
            viewPager.setAdapter(new BananaExchangeAdapter(
                    getChildFragmentManager(),
                    bananaExchangeFragments,
                    bananaExchangeHeaders
            ));
            // Keeps up to five pages on each side of the current one alive, so with six or fewer
            // headers no exchange page is destroyed while swiping.
            viewPager.setOffscreenPageLimit(5);
            // The tabs are bound after the new adapter is set, and the selection is then reset to
            // the first page.
            tabLayout.setViewPager(viewPager);
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * 登录后，显示头部香蕉数
     * Header 部分 登录/ 未登录显示 ....
     *
     * @param isLogin 是否已经登录
     */
    private void updateHeaderLogin(boolean isLogin) {
        // Exactly one of the two header layouts is visible; GONE also removes the other from
        // layout.
        if (isLogin) {
            //显示登录后信息
            headLoginLayout.setVisibility(View.VISIBLE);
            headNoLoginLayout.setVisibility(View.GONE);
        } else {
            //显示未登录时信息
            headLoginLayout.setVisibility(View.GONE);
            headNoLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always produces five cards in a fixed order: register, VIP, order, invite, buy-back. The
     * first three use summary values when data is present and fixed texts otherwise, and the last
     * two never depend on data. The initial capacity of 6 is only a size hint.
     */
    public void buildCards(HelpPageData helpPageData) {
        this.cards = new ArrayList<>(6);
        //注册送香蕉
        if (helpPageData != null) {
            // isLoggedIn marks the user as registered. The button then reads "已注册" and is disabled,
            // and getRegisterReward supplies the banana count.
            this.cards.add(
                    new BananaHomeCard(
                            R.drawable.ic_banana_home_register,
                            "注册送香蕉",
                            String.format(Locale.CHINA, "新用户注册送%s根香蕉", helpPageData.getRegisterReward()),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The register card opens login, the same route as the
                                    // header's login text.
                                    RouterUtils.openLogin(v.getContext());
                                }
                            },
                            helpPageData.isLoggedIn() ? "已注册" : "去注册",
                            !helpPageData.isLoggedIn()
                    )
            );
        } else {
            // Without data, the register card shows fixed text and an enabled 去注册 button, the same
            // state a logged-out user gets in the data branch.
            this.cards.add(
                    new BananaHomeCard(
                            R.drawable.ic_banana_home_register,
                            "注册送香蕉",
                            "新用户注册送200根香蕉",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RouterUtils.openLogin(v.getContext());
                                }
                            },
                            "去注册",
                            true
                    )
            );
        }
        //开通超级会员
        if (helpPageData != null) {
            // isVip marks an active membership, which disables the button. getVipPeriods fills in
            // the number of periods.
            this.cards.add(
                    new BananaHomeCard(
                            R.drawable.ic_banana_home_open_member,
                            "开通超级会员",
                            String.format(Locale.CHINA, "每月赠送香蕉作为购物津贴，共%s期", helpPageData.getVipPeriods()),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The VIP card opens member/OpenMember through Flight, using
                                    // the clicked view's context.
                                    Flight.from(v.getContext())
                                            .path("member/OpenMember")
                                            .navigate();
                                }
                            },
                            helpPageData.isVip() ? "已开通" : "去开通",
                            !helpPageData.isVip()
                    )
            );
        } else {
            // The fallback VIP card shows a fixed 12 periods and an enabled 去开通 button.
            this.cards.add(
                    new BananaHomeCard(
                            R.drawable.ic_banana_home_open_member,
                            "开通超级会员",
                            "每月赠送香蕉作为购物津贴，共12期",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Flight.from(v.getContext())
                                            .path("member/OpenMember")
                                            .navigate();
                                }
                            },
                            "去开通",
                            true
                    )
            );
        }
        //下单送香蕉
        if (helpPageData != null) {
            // The doubled %% gives a literal percent sign, so a reward percent of 40 formats as
            // 最高赠送商品金额40%的香蕉, matching the fallback text. With or without data, this card reads
            // 去购物 and stays enabled.
            this.cards.add(
                    new BananaHomeCard(
                            R.drawable.ic_banana_home_order,
                            "下单送香蕉",
                            String.format(Locale.CHINA, "最高赠送商品金额%s%%的香蕉", helpPageData.getOrderRewardPercent()),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Switches the hosting activity to its home tab instead of
                                    // opening a new screen.
                                    host.showHome();
                                }
                            },
                            "去购物",
                            true
                    )
            );
        } else {
            this.cards.add(
                    new BananaHomeCard(
                            R.drawable.ic_banana_home_order,
                            "下单送香蕉",
                            "最高赠送商品金额40%的香蕉",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    host.showHome();
                                }
                            },
                            "去购物",
                            true
                    )
            );
        }
        //邀请新人下单
        this.cards.add(
                new BananaHomeCard(
                        R.drawable.ic_banana_home_invite_newer,
                        "邀请新人下单",
                        "邀请新用户下单最高可得50根香蕉",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The invite and buy-back cards carry fixed texts and are always
                                // enabled, whatever the summary holds.
                                Flight.from(v.getContext())
                                        .path("inviteNewer")
                                        .navigate();
                            }
                        },
                        "去邀请",
                        true
                )
        );
        //申请回购
        this.cards.add(
                new BananaHomeCard(
                        R.drawable.ic_banana_home_back_buy,
                        "申请回购",
                        "支持回购的商品闲置之后可回购换香蕉",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Flight.from(v.getContext())
                                        .path("backBuy/home")
                                        .navigate();
                            }
                        },
                        "去申请",
                        true
                )
        );
    }
}
