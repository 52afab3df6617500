/*
 * Hosts five tab fragments in one container and switches between them by hiding the current one
 * and showing the chosen one, so each fragment is added at most once and keeps its state while
 * hidden. bindView fills the parallel fragments and tabs arrays, where index n of each belongs to
 * the same tab. onViewCreated then selects tab 0 and wires each tab view to updateTabView with its
 * index. selectedPosition is the only shared state, and -1 means no tab has been shown yet.
 */
package com.briraria.buy.v2.module.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.v2.module.home.category.CategoryFragment;
import com.briraria.buy.v2.module.home.community.CommunityFragment;
import com.briraria.buy.v2.module.home.index.IndexFragment;
import com.briraria.buy.module.home.mine.MineFragment;
import com.briraria.buy.v2.module.home.shopcart.ShopCartFragment;

public class HomeActivity extends BaseV2Activity{

    /**
     * Stays -1 until the first tab is shown; after that it is the index, into both fragments and
     * tabs, of the visible tab.
     */
    private int selectedPosition = -1;
    private Fragment[] fragments;
    private View[] tabs;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_home;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Needs bindView to have filled tabs and fragments already; this first call takes the
        // initial-selection path.
        updateTabView(0);
        setOnIndexClickListener();
        setOnCategoryClickListener();
        setOnCommunityClickListener();
        setOnShopCartClickListener();
        setOnMineClickListener();
    }

    private void setOnIndexClickListener() {
        tabs[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabView(0);
            }
        });
    }

    private void setOnCategoryClickListener() {
        tabs[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabView(1);
            }
        });
    }

    private void setOnCommunityClickListener() {
        tabs[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabView(2);
            }
        });
    }

    private void setOnShopCartClickListener() {
        tabs[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabView(3);
            }
        });
    }

    private void setOnMineClickListener() {
        tabs[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabView(4);
            }
        });
    }

    /**
     * Switches to the tab at position and does nothing when that tab is already selected. Example:
     * going from 0 to 3 deselects tab 0, hides fragments[0], adds fragments[3] because it was
     * never added, then selects and shows tab 3. Going back from 3 to 0 only hides and shows,
     * because fragments[0] is already added.
     */
    private void updateTabView(int position) {
        if (selectedPosition != position) {
            //前面没有一个是选中的
            if (selectedPosition == -1) {
                selectedPosition = position;
                tabs[selectedPosition].setSelected(true);
                // The initial path clears restored fragments and adds the first fragment to the
                // container.
                FragmentTransaction firstTransaction = getSupportFragmentManager().beginTransaction();
                // Fragments restored into the container after recreation are dropped, since new
                // instances take their place.
                for (Fragment restored : getSupportFragmentManager().getFragments()) {
                    if (restored != null && restored.getId() == R.id.container_home) {
                        firstTransaction.remove(restored);
                    }
                }
                // The commit runs at once, so the fragment already counts as added before any tab
                // click reaches the switching branch below.
                firstTransaction
                        .add(R.id.container_home, fragments[0])
                        .show(fragments[0])
                        .commitNowAllowingStateLoss();
            } else {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                tabs[selectedPosition].setSelected(false);
                // The old fragment is hidden before selectedPosition moves, because its index is
                // lost after that.
                fragmentTransaction.hide(fragments[selectedPosition]);
                selectedPosition = position;
                // Only a fragment that was never added is added here; adding an already-added
                // fragment again is rejected by the fragment manager.
                if (!fragments[selectedPosition].isAdded()) {
                    fragmentTransaction.add(R.id.container_home, fragments[selectedPosition]);
                }
                tabs[selectedPosition].setSelected(true);
                fragmentTransaction.show(fragments[selectedPosition]);
                // Committing now rather than later keeps isAdded accurate for the very next click.
                fragmentTransaction.commitNowAllowingStateLoss();
            }


        }
    }

    @Override
    protected void bindView() {
        // This order must match the tabs array below and the indices 0 to 4 that the click
        // listeners pass.
        fragments = new Fragment[]{new IndexFragment(), new CategoryFragment(), new CommunityFragment(), new ShopCartFragment(), new MineFragment()};
        tabs = new View[]{
                findViewById(R.id.tab_index), findViewById(R.id.tab_category),
                findViewById(R.id.tab_community), findViewById(R.id.tab_shopcart), findViewById(R.id.tab_mine)};
    }
}
