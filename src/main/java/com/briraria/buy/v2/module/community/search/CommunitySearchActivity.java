/*
 * Hosts the search flow by swapping two fragments in fl_container: PrepareSearchFragment for
 * entering a query and CommunitySearchFragment for results. It acts as their SearchCallBack, so
 * onBeginSearch shows the entry fragment and onSearch shows the results. Fragments are looked up
 * by tag first, so instances that already exist in the fragment manager are reused instead of
 * duplicated.
 */
package com.briraria.buy.v2.module.community.search;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.v2.module.search.PrepareSearchFragment;
import com.briraria.buy.v2.module.search.SearchCallBack;

public class CommunitySearchActivity extends BaseV2Activity implements SearchCallBack {

    private PrepareSearchFragment prepareSearchFragment;

    private CommunitySearchFragment searchFragment;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_search;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        FragmentManager manager = getSupportFragmentManager();
        prepareSearchFragment = (PrepareSearchFragment) manager.findFragmentByTag("PrepareSearchFragment");
        searchFragment = (CommunitySearchFragment) manager.findFragmentByTag("CommunitySearchFragment");
        if (prepareSearchFragment == null) {
            prepareSearchFragment = new PrepareSearchFragment();
            prepareSearchFragment.setArguments(new Bundle());
        }
        if (searchFragment == null) {
            searchFragment = new CommunitySearchFragment();
            searchFragment.setArguments(new Bundle());
        }
        // Adds the entry fragment only when neither fragment is attached yet, so a screen whose
        // fragments were reused keeps its current one.
        if (!prepareSearchFragment.isAdded() && !searchFragment.isAdded()) {
            showPrepareSearchFragment("");
        }
    }

    private void showPrepareSearchFragment(String text) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        boolean isNeedSearch = true;
        // A fragment added for the first time gets the text as its "searchText" argument, and
        // isNeedSearch stays false so it is not searched twice. An already-added fragment is
        // instead called directly after the commit.
        if (!prepareSearchFragment.isAdded()) {
            isNeedSearch = false;
            Bundle bundle = new Bundle();
            bundle.putString("searchText", text);
            prepareSearchFragment.setArguments(bundle);
            transaction.add(R.id.fl_container, prepareSearchFragment, "PrepareSearchFragment");
        }
        if (searchFragment.isAdded()) {
            transaction.hide(searchFragment);
        }
        transaction.show(prepareSearchFragment);
        // commitNow applies the show and hide at once, so the fragment is visible before
        // onBeginSearch reaches it.
        transaction.commitNow();
        if (isNeedSearch) {
            prepareSearchFragment.onBeginSearch(text);
        }
    }

    /**
     * Mirrors showPrepareSearchFragment for the results fragment, finishing with onSearch when the
     * fragment was already added.
     */
    private void showSearchFragment(String text) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        boolean isNeedSearch = true;
        if (!searchFragment.isAdded()) {
            isNeedSearch = false;
            Bundle bundle = new Bundle();
            bundle.putString("searchText", text);
            searchFragment.setArguments(bundle);
            transaction.add(R.id.fl_container, searchFragment, "CommunitySearchFragment");
        }
        if (prepareSearchFragment.isAdded()) {
            transaction.hide(prepareSearchFragment);
        }
        transaction.show(searchFragment);
        transaction.commitNow();
        if (isNeedSearch) {
            searchFragment.onSearch(text);
        }
    }

    @Override
    public void onSearch(String text) {
        showSearchFragment(text);
    }

    @Override
    public void onBeginSearch(String text) {
        showPrepareSearchFragment(text);
    }

    @Override
    public boolean isShowSearch() {
        // True once the results fragment has been added, even while it is hidden behind the entry
        // fragment.
        return searchFragment.isAdded();
    }

    @Override
    public void onBackSearch() {
        // Returns to existing results by hiding the entry fragment; it does nothing before any
        // search has been shown.
        if (isShowSearch()) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if (prepareSearchFragment.isAdded()) {
                transaction.hide(prepareSearchFragment);
            }
            transaction.show(searchFragment);
            transaction.commitNow();
        }
    }
}
