/*
 * Hosts the five-tab home screen: a ViewPager with one fragment per tab, tab views whose selected
 * state follows the page, and a badge with the shop cart count. The count is fetched from the
 * server at start, after login and whenever a bus event reports -1. It arrives through
 * SimpleEventBus, which the activity joins before its view is built and leaves on destroy.
 * onViewCreated relies on bindView having filled the view fields. The cart tab sends logged-out
 * users to login, and the return comes back through onActivityResult. The activity also shows a
 * one-time newcomer dialog and an upgrade dialog, and needs two back presses within two seconds to
 * exit.
 */
package com.briraria.buy.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.ShopCartNumberBean;
import com.obbemex.shop.repository.local.config.AppConfigManager;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteShopCartRepository;
import com.obbemex.shop.uicore.UIDesign;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.UserCenter;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.module.goods.category.GoodsCategoryFragment;
import com.briraria.buy.module.home.community.CommunityFragment;
import com.briraria.buy.module.home.index.IndexFragment;
import com.briraria.buy.module.home.mine.MineFragment;
import com.briraria.buy.module.home.shopcart.ShopCartFragment;
import com.briraria.buy.module.update.AppUpgradeManager;
import com.briraria.buy.module.update.UpdateObserver;
import com.briraria.buy.module.update.UpgradeDialog;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.util.observer.OnLoginChangedListener;
import com.briraria.buy.util.observer.OnShopcartNumberChangedListener;
import com.briraria.buy.util.observer.SimpleEventBus;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.dialog.DialogFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.flight.Flight;
import org.utils.base.view.StatusBar;

public class HomeActivity extends BaseV2Activity implements OnShopcartNumberChangedListener, OnLoginChangedListener {
    private ViewPager mViewPager;
    /**
     * -1 means no tab is selected yet, so the first updateTabView call only selects and has no old
     * tab to clear.
     */
    private int selectedPosition = -1;
    private View[] tabs;
    private TextView tvShopCartQuantity;
    /**
     * Time of the back press that last showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;
    /**
     * Holds only the latest cart-count subscription; each new request overwrites it, and onDestroy
     * disposes whatever is held then.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        // UserCenter is initialized before any view or listener calls isLogin.
        UserCenter.initialize(this);
        SimpleEventBus.getInstance().register(this);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // ViewPager keeps this many pages on each side of the current one, so with five pages
        // every tab fragment stays alive once created.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(new HomePageAdapter(getSupportFragmentManager()));
        // Selects the first tab, moving selectedPosition from -1 to 0 and applying the default
        // status bar.
        updateTabView(0);
        if (AppConfigManager.getInstance(getApplicationContext()).getBasicConfig().isFirstInstall()){
            new DialogFactory.CommonBuilder(this)
                    .target(new NewerActivityDialog())
                    .show();
            // The first-install flag is cleared right after the dialog is requested, so it appears
            // only on the first launch, however the user leaves it.
            AppConfigManager.getInstance(getApplicationContext()).getBasicConfig().firstInstallComplete();
        }
        setOnIndexClickListener();
        setOnCategoryClickListener();
        setOnCommunityClickListener();
        setOnShopCartClickListener();
        setOnMineClickListener();
        observeShopCartNumber();

        AppUpgradeManager.getInstance(this).register(new UpdateObserver() {
            @Override
            public void onUpdate() {
                // Any upgrade reported by the manager opens UpgradeDialog through the support
                // fragment manager under the tag "updateDialog".
                com.obbemex.shop.uicore.dialog.DialogFactory.showDialog(new UpgradeDialog(),getSupportFragmentManager(),null,"updateDialog");
            }
        });
    }

    private void setOnIndexClickListener() {
        tabs[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabView(0);
            }
        });
    }

    private void setOnCategoryClickListener() {
        tabs[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabView(1);
            }
        });
    }

    private void setOnCommunityClickListener() {
        tabs[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabView(2);
            }
        });
    }

    private void setOnShopCartClickListener() {
        tabs[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user is sent to login with request code 1. onActivityResult matches
                // that code and opens this tab when the result is 204.
                if (UserCenter.isLogin()) {
                    updateTabView(3);
                } else {
                    Flight.with(HomeActivity.this).path("/passport/login")
                            .out(1);
                }

            }
        });
    }

    private void setOnMineClickListener() {
        tabs[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabView(4);
            }
        });
    }

    private void updateTabView(int position) {
        // Tapping the tab that is already selected does nothing, which also skips the status bar
        // update.
        if (selectedPosition != position){
            if (selectedPosition == -1){
                tabs[position].setSelected(true);
            } else {
                tabs[selectedPosition].setSelected(false);
                tabs[position].setSelected(true);
            }
            selectedPosition = position;
            mViewPager.setCurrentItem(position);
            // Tabs 0 to 3 always use the default status bar. Tab 4 uses it only when logged in;
            // for example, a logged-out user on tab 4 gets the primary color.
            if (selectedPosition < 4) {
                UIDesign.setDefaultStatusBar(this);
            } else {
                if (UserCenter.isLogin()) {
                    UIDesign.setDefaultStatusBar(this);
                } else {
                    StatusBar.setColorResource(this, R.color.v2_app_primary);
                }
            }

        }

    }

    @Override
    public void onShopCartNumberChanged(int number) {
        // -1 asks for a fresh count from the server, 0 hides the badge, and any other number is
        // shown, formatted by StringFormat.quantity with 99 as the limit.
        if (number == -1) {
            observeShopCartNumber();
        } else if (number == 0) {
            tvShopCartQuantity.setVisibility(View.GONE);
        } else {
            tvShopCartQuantity.setVisibility(View.VISIBLE);
            tvShopCartQuantity.setText(StringFormat.quantity(number, 99));
        }

    }


    @Override
    public void onLoginChanged() {
        // Logging out clears the badge locally without a request; logging in fetches the real
        // count.
        if (!UserCenter.isLogin()) {
            onShopCartNumberChanged(0);
        } else {
            observeShopCartNumber();
        }
    }

    private void observeShopCartNumber() {
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where the badge can be changed. A failure is ignored, so the badge keeps its last state.
        HttpHandler.create(RemoteShopCartRepository.class).getShopCartNumber(ServerField.getAuthorizationHeader())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<ShopCartNumberBean>() {
                    @Override
                    public void onStart(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onSuccess(ShopCartNumberBean result) {
                        // The server total goes through the same path as bus events, so a total of
                        // 0 hides the badge.
                        onShopCartNumberChanged(result.getTotalCount());
                    }

                    @Override
                    public void onFailure(FailureBean failure) {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Example: a press at time t shows the toast, a press at t+1500 ms exits, and a press at
        // t+2500 ms shows the toast again and restarts the window.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            GlobalToast.show(R.string.msg_app_exit);
            mExitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // returning from login (request 1) with result 204 opens the shop cart tab
        if (requestCode == 1 && resultCode == 204) {
            updateTabView(3);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void bindView() {
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        // The order of this array sets the tab indices used by the click handlers, updateTabView
        // and the pager positions.
        tabs = new View[]{findViewById(R.id.tab_index), findViewById(R.id.tab_category)
                , findViewById(R.id.tab_community), findViewById(R.id.tab_shopcart),
                findViewById(R.id.tab_mine)};
        tvShopCartQuantity = (TextView) findViewById(R.id.tv_shop_cart_quantity);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the latest request stops its callback from reaching destroyed views, and
        // unregistering stops the bus from delivering to this activity.
        DisposableUtils.dispose(mDisposable);
        SimpleEventBus.getInstance().unregister(this);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * Positions 0 to 4 map to the fragments in the same order as the tabs array. The category tab
     * gets type 0 and isShowBack false as arguments. getCount is 5, so the null branch is never
     * reached by the pager.
     */
    static class HomePageAdapter extends FragmentPagerAdapter {
        public HomePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new IndexFragment();
            } else if (position == 1) {
                GoodsCategoryFragment fragment = new GoodsCategoryFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putBoolean("isShowBack", false);
                fragment.setArguments(bundle);
                return fragment;
            } else if (position == 2) {
                return new CommunityFragment();
            } else if (position == 3) {
                return new ShopCartFragment();
            } else if (position == 4) {
                return new MineFragment();
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            return 5;
        }
    }
}
