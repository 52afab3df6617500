/*
 * Builds the user's page: either a profile header or a login prompt, then favourite and browsing
 * counters, plus shortcuts that each open a routed screen through Flight. The displayed state
 * lives in one MineFragmentViewBean, which updateMineView draws. observeMineView refreshes that
 * state by fetching the profile, then the user page for that profile's user id, and combining both
 * for the main thread. Refreshes run when the fragment first becomes visible and on later visits,
 * when a started screen returns certain result codes, and when login or profile events arrive
 * through SimpleEventBus. Without a login, the state is cleared and the login prompt shown.
 */
package com.briraria.buy.module.home.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.data.UserPageBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteCommunityRepository;
import com.obbemex.shop.repository.remote.RemoteMineRepository;
import com.obbemex.shop.uicore.UIDesign;
import com.obbemex.shop.uicore.toolbar.MenuItem;
import com.obbemex.shop.uicore.toolbar.MenuView;
import com.obbemex.shop.uicore.toolbar.UIToolbar;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.UserCenter;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.module.im.IMService;
import com.briraria.buy.util.observer.OnLoginChangedListener;
import com.briraria.buy.util.observer.OnProfileChangedListener;
import com.briraria.buy.util.observer.SimpleEventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.flight.Flight;
import org.utils.base.view.StatusBar;

public class MineFragment extends BaseV2Fragment implements OnLoginChangedListener, OnProfileChangedListener {

    private UIToolbar mToolbar;
    private View containerLogin;
    private View containerProfile;
    private ImageView ivAvatar;
    private TextView tvUserName;
    private TextView tvFavouriteGoodsQuantity;
    private TextView tvFavouriteGoodsPost;
    private TextView tvFavouriteBrowseRecordQuantity;
    private TextView tvCouponDescription;
    private TextView tvZhimaDescription;
    private Disposable mDisposable;
    /**
     * The state last drawn. It is seeded from UserCenter.profile() in onViewCreated, replaced
     * whole on each successful fetch, and cleared on the logout paths. Its userPageBean starts
     * null, so the counters show dashes until the first fetch succeeds.
     */
    private MineFragmentViewBean mineFragmentViewBean;


    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_home_mine;
    }

    @Override
    protected void bindView() {
        mToolbar = (UIToolbar) findViewById(R.id.mToolbar);
        containerLogin = findViewById(R.id.container_login);
        containerProfile = findViewById(R.id.container_profile);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvFavouriteGoodsQuantity = (TextView) findViewById(R.id.tv_favourite_goods_quantity);
        tvFavouriteGoodsPost = (TextView) findViewById(R.id.tv_favourite_goods_post);
        tvFavouriteBrowseRecordQuantity = (TextView) findViewById(R.id.tv_favourite_browse_record_quantity);
        tvCouponDescription = (TextView) findViewById(R.id.tv_coupon_description);
        tvZhimaDescription = (TextView) findViewById(R.id.tv_zhima_description);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with each new view, as onDestroyView unregisters, so that login and profile
        // changes reach this fragment through onLoginChanged and onProfileChanged.
        SimpleEventBus.getInstance().register(this);
        // The ids set here are what the toolbar listener below switches on to tell the two image
        // menus apart.
        mToolbar.addImageMenu(R.mipmap.ic_message).setMenuId(R.id.menu_message);
        mToolbar.addImageMenu(R.mipmap.ic_settings).setMenuId(R.id.menu_settings);

        mToolbar.setOnMenuItemClickListener(new MenuView.OnMenuItemClickListener() {
            @Override
            public void onItemClick(MenuItem menuItem) {
                switch (menuItem.getMenuId()) {
                    case R.id.menu_message:
                        Flight.with(MineFragment.this).path("/mine/message").out();
                        break;
                    case R.id.menu_settings:
                        Flight.with(MineFragment.this).path("/mine/settings").out(50);
                        break;

                }
            }

        });
        mineFragmentViewBean = new MineFragmentViewBean();
        mineFragmentViewBean.setPersonalProfileBean(UserCenter.profile());
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.container_profile:
                        // The 1 matches the requestCode that onActivityResult checks, reloading
                        // when this screen returns 201.
                        Flight.with(MineFragment.this).path("/mine/profile").out(1);
                        break;
                    case R.id.action_login:
                        Flight.with(MineFragment.this).path("/passport/login").out(50);
                        break;

                    case R.id.action_favourite_goods:
                        Flight.with(MineFragment.this).path("/mine/favourite/goods").out();
                        break;

                    case R.id.action_favourite_post:
                        Flight.with(MineFragment.this).path("/mine/favourite/post").out();
                        break;

                    case R.id.action_back_buy_order:
                        Flight.with(MineFragment.this).path("/order/buyback/list").out();
                        break;

                    case R.id.action_rent_order:
                        Flight.with(MineFragment.this).path("/order/rent/list").withInt("type",0).out();
                        break;

                    case R.id.action_sale_order:
                        Flight.with(MineFragment.this).path("/order/sale/list").out();
                        break;

                    case R.id.action_after_sales_refund:
                        Flight.with(MineFragment.this).path("/afterMarket/main").out();
                        break;

                    case R.id.action_wallet:
                        Flight.with(MineFragment.this).path("/wallet/index").out();
                        break;

                    case R.id.action_coupon:
                        Flight.with(MineFragment.this).path("/mine/coupon/list").out();
                        break;

                    case R.id.action_bonus_shop:
                        Flight.with(MineFragment.this).path("/bonus/shop").out();
                        break;


                    case R.id.action_per_day_task:
                        Flight.with(MineFragment.this).path("/mine/bonus_point").out();
                        break;

                    case R.id.action_invite_register:
                        Flight.with(MineFragment.this).path("/mine/invite").out();
                        break;
                    case R.id.action_zhima_credit:
                        // The 2 matches the requestCode 2 branch of onActivityResult, which
                        // reloads on result 200.
                        Flight.with(MineFragment.this).path("service://zhima").out(2);
                        break;

                    case R.id.action_community:
                        Flight.with(MineFragment.this).path("/mine/community").out();
                        break;

                    case R.id.action_delivery_address:
                        Flight.with(MineFragment.this).path("/mine/address/list").withInt("type",0).out();
                        break;

                    case R.id.action_help_customer_service:
                        Flight.with(MineFragment.this).path("/im/chat")
                                .withParcelable("extra_agent_info", IMService.createAgentIdentity(""))
                                .withParcelable("extra_queue_info", IMService.createQueueIdentityInfo(""))
                                .withParcelable("extra_visitor_info", IMService.createVisitorInfo())
                                .withBoolean("extra_show_nick", true)
                                .out();
                        break;

                    case R.id.action_feedback:
                        Flight.with(MineFragment.this).path("/feedback").out();
                        break;

                }
            }
        };

        // Each case handled in the listener above also needs its view registered here. An id that
        // appears in the switch but not in this list never receives taps.
        findViewById(R.id.container_profile).setOnClickListener(onClickListener);
        findViewById(R.id.action_login).setOnClickListener(onClickListener);
        findViewById(R.id.action_favourite_goods).setOnClickListener(onClickListener);
        findViewById(R.id.action_favourite_post).setOnClickListener(onClickListener);
        findViewById(R.id.action_back_buy_order).setOnClickListener(onClickListener);
        findViewById(R.id.action_rent_order).setOnClickListener(onClickListener);
        findViewById(R.id.action_sale_order).setOnClickListener(onClickListener);
        findViewById(R.id.action_after_sales_refund).setOnClickListener(onClickListener);
        findViewById(R.id.action_wallet).setOnClickListener(onClickListener);
        findViewById(R.id.action_coupon).setOnClickListener(onClickListener);
        findViewById(R.id.action_bonus_shop).setOnClickListener(onClickListener);
        findViewById(R.id.action_per_day_task).setOnClickListener(onClickListener);
        findViewById(R.id.action_invite_register).setOnClickListener(onClickListener);
        findViewById(R.id.action_zhima_credit).setOnClickListener(onClickListener);
        findViewById(R.id.action_community).setOnClickListener(onClickListener);
        findViewById(R.id.action_delivery_address).setOnClickListener(onClickListener);
        findViewById(R.id.action_help_customer_service).setOnClickListener(onClickListener);
        findViewById(R.id.action_feedback).setOnClickListener(onClickListener);
    }

    @Override
    protected void onFirstUserVisible() {
        // The cached state is drawn first, so the stored profile shows before the network result
        // arrives. Later visits skip this step and only refetch.
        updateMineView(mineFragmentViewBean);
        observeMineView();
    }

    @Override
    protected void onUserVisible() {
        observeMineView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches are tested in this order: requestCode 1 reloads only on 201, requestCode 2
        // reloads only on 200, and any other request returning 205 clears the state to the
        // logged-out view. For example, requestCode 1 with 205 matches the first branch and does
        // nothing, while requestCode 50 with 205 clears the state.
        if (requestCode == 1) {
            if (resultCode == 201) {
                observeMineView();
            }
        } else if (requestCode == 2 && resultCode == 200) {
            observeMineView();
        } else if (resultCode == 205) {
            mineFragmentViewBean.setPersonalProfileBean(null);
            mineFragmentViewBean.setUserPageBean(null);
            updateMineView(mineFragmentViewBean);
        }
    }

    /**
     * Holds the subscription of the latest observeMineView call, handed over in onStart. It is
     * disposed after a successful result and in onDestroy.
     */
    private Disposable statisticsDisposable;

    /**
     * The profile half and the user page half are drawn independently. A null profile switches to
     * the login container on the primary colour. A null user page shows dashes and an empty coupon
     * hint, whatever the profile state.
     */
    private void updateMineView(MineFragmentViewBean mineFragmentViewBean) {
        PersonalProfileBean personalProfileBean = mineFragmentViewBean.personalProfileBean;
        if (personalProfileBean == null) {
            StatusBar.setColorResource(getActivity(), R.color.v2_app_primary);
            mToolbar.setBackgroundResource(R.color.v2_app_primary);
            containerProfile.setVisibility(View.GONE);
            containerLogin.setVisibility(View.VISIBLE);
        } else {
            mToolbar.setBackgroundResource(R.color.white);
            UIDesign.setDefaultStatusBar(getActivity());
            containerProfile.setVisibility(View.VISIBLE);
            containerLogin.setVisibility(View.GONE);
            Glide.with(this).load(personalProfileBean.getAvatar()).apply(GlideUtils.avatarOptions().circleCrop()).into(ivAvatar);
            // An empty or null nick name shows the not_set string instead.
            tvUserName.setText(TextUtils.isEmpty(personalProfileBean.getNick_name()) ? getString(R.string.not_set) : personalProfileBean.getNick_name());
            tvZhimaDescription.setHint(ServerField.getZhimaAuthDiscountLabelText(getContext(), personalProfileBean));
        }

        UserPageBean userPageBean = mineFragmentViewBean.userPageBean;
        if (userPageBean != null) {
            tvFavouriteGoodsQuantity.setText(String.valueOf(userPageBean.getCollect_goods_num())); //收藏商品
            tvFavouriteGoodsPost.setText(String.valueOf(userPageBean.getCollect_posts_num())); //收藏文章
            tvFavouriteBrowseRecordQuantity.setText(String.valueOf(userPageBean.getBrowsing_num())); //最近浏览
            // The coupon count fills a format string and is set as the hint, not as the text.
            tvCouponDescription.setHint(getString(R.string.format_coupon_quantity, userPageBean.getCoupon_num()));
        } else {
            tvFavouriteGoodsQuantity.setText("-"); //收藏商品
            tvFavouriteGoodsPost.setText("-"); //收藏文章
            tvFavouriteBrowseRecordQuantity.setText("-"); //最近浏览
            tvCouponDescription.setHint("");
        }
    }

    /**
     * When logged in, the chain runs on the io scheduler and delivers on the main thread, so
     * results reach updateMineView on the UI thread.
     */
    private void observeMineView() {
        if (UserCenter.isLogin()) {
            // The user page request needs the profile's user id, so flatMap makes it wait for the
            // profile. Page 1 is requested.
            HttpHandler.create(RemoteMineRepository.class).getLoginUserProfile(ServerField.getAuthorizationHeader())
                    .flatMap(new Function<PersonalProfileBean, ObservableSource<MineFragmentViewBean>>() {
                        @Override
                        public ObservableSource<MineFragmentViewBean> apply(final PersonalProfileBean personalProfileBean) throws Exception {
                            // combineLatest pairs each user page result with the single profile
                            // from Observable.just. This builds a fresh bean rather than altering
                            // the one on screen.
                            return Observable.combineLatest(HttpHandler.create(RemoteCommunityRepository.class).getUserPage(ServerField.getAuthorizationHeader(), 1, personalProfileBean.getUser_id()), Observable.just(personalProfileBean), new BiFunction<UserPageBean, PersonalProfileBean, MineFragmentViewBean>() {
                                @Override
                                public MineFragmentViewBean apply(UserPageBean userPageBean, PersonalProfileBean personalProfileBean) throws Exception {
                                    MineFragmentViewBean mineFragmentViewBean = new MineFragmentViewBean();
                                    mineFragmentViewBean.setPersonalProfileBean(personalProfileBean);
                                    mineFragmentViewBean.setUserPageBean(userPageBean);
                                    return mineFragmentViewBean;
                                }
                            });
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServerTaskObserver<MineFragmentViewBean>() {
                @Override
                public void onSuccess(MineFragmentViewBean data) {
                    // The fetched profile is stored in UserCenter before the field is replaced and
                    // the view redrawn.
                    UserCenter.saveProfile(getContext(), data.personalProfileBean);
                    mineFragmentViewBean = data;
                    updateMineView(mineFragmentViewBean);
                    // Disposing after the first success stops any further emission from this
                    // chain.
                    DisposableUtils.dispose(statisticsDisposable);
                }

                @Override
                public void onStart(Disposable d) {
                    statisticsDisposable = d;
                }

                // On failure, the previous state stays on screen and nothing is retried here.
                @Override
                public void onFailure(FailureBean failureBean) {

                }
            });
        } else {
            // Without a login, no request is made: both halves are cleared, and the login prompt
            // and dashes are drawn at once.
            mineFragmentViewBean.setUserPageBean(null);
            mineFragmentViewBean.setPersonalProfileBean(null);
            updateMineView(mineFragmentViewBean);
        }
    }

    /**
     * Login and profile events both trigger a full refetch. Logout is handled the same way,
     * through the not-logged-in branch.
     */
    @Override
    public void onLoginChanged() {
        observeMineView();
    }

    @Override
    public void onProfileChanged() {
        observeMineView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with each destroyed view balances the registration made in onViewCreated.
        SimpleEventBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposal here is tied to the fragment's own destruction, not to its view.
        DisposableUtils.dispose(mDisposable);
        DisposableUtils.dispose(statisticsDisposable);
    }


}
