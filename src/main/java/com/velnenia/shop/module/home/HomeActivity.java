/*
 * Hosts the home screen's five tabs. A SingleFragmentManager shows one fragment per tab in the
 * content container. Tab clicks, the "index" extra of a new intent and the TabController calls all
 * go through selectTab, which moves the selected flag between the tab views and switches
 * fragments. initData relies on the manager created in initView, and leaving via back takes two
 * presses within two seconds.
 */
package com.velnenia.shop.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.velnenia.core.fragment.SingleFragmentManager;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.shop.module.home.banana.BananaFragmentV3;
import com.velnenia.shop.module.home.category.SearchFragment;
import com.velnenia.shop.module.home.index.IndexFragment;
import com.velnenia.shop.module.home.mine.MineFragment;
import com.velnenia.shop.module.shopcart.ShopCartFragment;
import com.velnenia.shop.update.UpdateManager;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.widget.StatusBarSupport;

public class HomeActivity extends AbstractControlActivity implements TabController {
    private View tabViews[];

    private ImageView homeIconView;
    private ImageView categoryIconView;
    private ImageView discoverIconView;
    private ImageView shopCartIconView;
    private ImageView mineIconView;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (fragmentAdapter != null) {
            int index = intent.getIntExtra("index", 0);
            if (index < fragmentAdapter.getCount() && index >= 0) {
                selectTab(index);
            } else {
                selectTab(0);
            }
        }
    }

    /**
     * Maps each tab view's id to its position. These positions must match the order of tabViews
     * and of createFragment.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.indexTabView: {
                    selectTab(0);
                    break;
                }
                case R.id.categoryTabView: {
                    selectTab(1);
                    break;
                }
                case R.id.discoverTabView: {
                    selectTab(2);
                    break;
                }
                case R.id.shopCartTabView: {
                    selectTab(3);
                    break;
                }
                case R.id.mineTabView: {
                    selectTab(4);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        StatusBarSupport.apply(this);
        setContentView(R.layout.activity_home);

        homeIconView = (ImageView) findViewById(R.id.homeIconView);
        categoryIconView = (ImageView) findViewById(R.id.categoryIconView);
        discoverIconView = (ImageView) findViewById(R.id.discoverIconView);
        shopCartIconView = (ImageView) findViewById(R.id.shopCartIconView);
        mineIconView = (ImageView) findViewById(R.id.mineIconView);

        // Positions 0 to 4 produce the five tab fragments, each tagged with its class name.
        // getCount limits valid positions to five; any other position yields null.
        fragmentAdapter = new SingleFragmentManager(getSupportFragmentManager(), R.id.contentContainer) {
            @Override
            public Fragment createFragment(int pos) {
                if (pos == 0) {
                    return new IndexFragment();
                } else if (pos == 1) {
                    return new SearchFragment();
                } else if (pos == 2) {
                    return new BananaFragmentV3();
                } else if (pos == 3) {
                    return new ShopCartFragment();
                } else if (pos == 4) {
                    return new MineFragment();
                } else {
                    return null;
                }
            }

            @Override
            public String getFragmentTag(int pos) {
                if (pos == 0) {
                    return IndexFragment.class.getName();
                } else if (pos == 1) {
                    return SearchFragment.class.getName();
                } else if (pos == 2) {
                    return BananaFragmentV3.class.getName();
                } else if (pos == 3) {
                    return ShopCartFragment.class.getName();
                } else if (pos == 4) {
                    return MineFragment.class.getName();
                } else {
                    return null;
                }
            }

            @Override
            public int getCount() {
                return 5;
            }
        };
        UpdateManager.getInstance(this).observe(this, getSupportFragmentManager());
        // Passes this activity as the lifecycle source, so the bar is restyled when the activity
        // resumes.
        BottomNavigateBinder binder = new BottomNavigateBinder(findViewById(R.id.bottomNavigate), this);
        binder.bind();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Array order defines the tab positions: 0 index, 1 category, 2 discover, 3 shop cart, 4
        // mine.
        tabViews = new View[]{
                findViewById(R.id.indexTabView),
                findViewById(R.id.categoryTabView),
                findViewById(R.id.discoverTabView),
                findViewById(R.id.shopCartTabView),
                findViewById(R.id.mineTabView),
        };

        for (View view : tabViews) {
            view.setOnClickListener(tabClickListener);
        }

        // Restores saved fragment state before selecting tab 0, so the selection is applied on top
        // of the restored state.
        fragmentAdapter.restoreState(savedInstanceState);
        selectTab(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the manager's state so that restoreState in initData can read it after the
        // activity is recreated.
        fragmentAdapter.saveState(outState);
    }


    private long lastBackPressedTime;

    @Override
    public void onBackPressed() {
        // The first press, or any press more than 2000 ms after the last recorded one, only shows
        // a toast and records its time. For example, presses at 0 ms and 1500 ms exit, while
        // presses at 0 ms and 2500 ms show the toast twice. lastBackPressedTime starts at 0, so
        // the first press always shows the toast.
        if (System.currentTimeMillis() - lastBackPressedTime > 2000) {
            ToastUtils.showToast(getApplicationContext(), R.string.msg_app_exit);
            lastBackPressedTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private SingleFragmentManager fragmentAdapter;

    /**
     * Does nothing when the index is already current. Otherwise it clears the selected flag of the
     * current tab, unless none is shown yet (-1), marks the new tab and switches the fragment. The
     * index must be 0 to 4 or -1, since it indexes tabViews.
     */
    private void selectTab(int index) {
        int current = fragmentAdapter.getCurrentIndex();
        if (index != fragmentAdapter.getCurrentIndex()) {
            if (current != -1) {
                tabViews[current].setSelected(false);
            }
            if (index != -1) {
                tabViews[index].setSelected(true);
            }
            fragmentAdapter.switchTo(index);
        }
    }

    @Override
    public void showHome() {
        selectTab(0);
    }

    @Override
    public void showDiscover() {
        selectTab(2);
    }

    @Override
    @Nullable
    public View getDiscoverTabView() {
        // Returns the discover tab view at position 2; tabViews is assigned in initData.
        return tabViews[2];
    }
}
